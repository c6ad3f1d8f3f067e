/*
 * Indicator implementation with a static arrow icon: onInit inflates the shared indicator layout
 * into the given view and keeps its image, and setExpandedState swaps the icon.
 */
package com.raltazo.iweight.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.raltazo.iweight.R;

class ExpandableItemIndicatorImplNoAnim extends ExpandableItemIndicator.Impl {
    private AppCompatImageView mImageView;

    @Override
    public void onInit(Context context, AttributeSet attrs, int defStyleAttr,
                       ExpandableItemIndicator view) {

        final View inflatedView = LayoutInflater.from(context).inflate(R.layout.widget_expandable_item_indicator, view, true);

        mImageView = inflatedView.findViewById(R.id.image_view);
    }

    @Override
    public void setExpandedState(boolean isExpanded, boolean animate) {

            // The animate flag is ignored, so the icon always jumps straight to its final state;
            // for example, an expanded item shows ic_expand_less.
            final int resId;

            if (isExpanded) {
                resId = R.drawable.ic_expand_less;
            } else {
                resId = R.drawable.ic_expand_more;
            }

            mImageView.setImageResource(resId);
        }

}
