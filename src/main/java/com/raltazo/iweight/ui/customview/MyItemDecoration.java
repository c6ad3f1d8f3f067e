/*
 * Reserves a gap after every item except the adapter's last one (getItemOffsets) and paints the
 * drawable into that gap for each attached child (onDraw). Both methods use the same isLast test
 * and the same thickness helpers, so the painted strip always matches the space reserved for it.
 */
package com.raltazo.iweight.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView divider drawn from a drawable between neighbouring items. Orientation 0
 * (LinearLayoutManager.HORIZONTAL) draws horizontal lines under each row of a vertical list;
 * orientation 1 (VERTICAL) draws vertical lines after each item of a horizontal list.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Drawable divider;
    private int orientation;

    public MyItemDecoration(Context context, int orientation, int drawableRes) {
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, drawableRes);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, so dividers are drawn just for the items currently
        // laid out on screen.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == HORIZONTAL) {
                // The divider starts below the child's bottom margin and adds translationY, so it
                // moves with the child while item animations shift it.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                divider.setBounds(child.getLeft(), top, child.getRight(), top + dividerHeight());
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, child.getTop(), left + dividerWidth(), child.getBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent, state)) {
            // The last item gets no gap, so the list ends without a trailing divider.
            outRect.set(0, 0, 0, 0);
        } else if (orientation == HORIZONTAL) {
            outRect.set(0, 0, 0, dividerHeight());
        } else {
            outRect.set(0, 0, dividerWidth(), 0);
        }
    }

    private boolean isLast(View child, RecyclerView parent, RecyclerView.State state) {
        // This compares the adapter position, not the child index, so only the data set's final
        // item counts as last, wherever the list is scrolled.
        return parent.getChildAdapterPosition(child) == state.getItemCount() - 1;
    }

    private int dividerHeight() {
        // A drawable with no intrinsic size reports -1, which is raised to 1 px. For example, a
        // plain color drawable gives a 1 px line.
        return Math.max(1, divider.getIntrinsicHeight());
    }

    private int dividerWidth() {
        return Math.max(1, divider.getIntrinsicWidth());
    }
}
