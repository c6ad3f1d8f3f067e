/*
 * Indicator implementation that shows an arrow icon and, when asked to animate, plays an animated
 * transition between the collapsed and expanded arrows. onInit must run before setExpandedState,
 * since it sets the image view that setExpandedState uses.
 */
package com.raltazo.iweight.ui.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.raltazo.iweight.R;

class ExpandableItemIndicatorImplAnim extends ExpandableItemIndicator.Impl {
    private AppCompatImageView mImageView;

    @Override
    public void onInit(Context context, AttributeSet attrs, int defStyleAttr,
                       ExpandableItemIndicator view) {

        // Attaching to the indicator makes inflate return the indicator itself, so the lookup
        // below searches its newly added children.
        final View inflatedView = LayoutInflater.from(context).inflate(R.layout.widget_expandable_item_indicator, view, true);

        mImageView = inflatedView.findViewById(R.id.image_view);
    }

    @Override
    public void setExpandedState(boolean isExpanded, boolean animate) {
        if (animate) {
            final int resId;

            if (isExpanded) {
                resId = R.drawable.ic_expand_more_to_expand_less;
            } else {
                resId = R.drawable.ic_expand_less_to_expand_more;
            }

            // For example, expanding with animation shows ic_expand_more_to_expand_less and starts
            // it; these drawables must be Animatable or the cast below throws.
            mImageView.setImageResource(resId);
            ((Animatable) mImageView.getDrawable()).start();
        } else {
            final int resId;

            if (isExpanded) {
                resId = R.drawable.ic_expand_less;
            } else {
                resId = R.drawable.ic_expand_more;
            }

            mImageView.setImageResource(resId);
        }
    }
}
