/*
 * Draws a vertical picker wheel and turns touches into item changes. onMeasure and onDraw call
 * rebuildItems to fill itemsLayout with adapter views for a window around currentItem, reusing
 * views from recycledItems. onDraw then shifts the layout by the current item's position and
 * scrollingOffset. Drags change the offset directly through doScroll, while flings, animated
 * setCurrentItem calls and justify drive the Scroller, whose positions animationStep feeds to
 * doScroll each frame until justify finds the offset at rest. doScroll turns each whole item
 * height of offset into a change of currentItem, so changing listeners hear of every item passed.
 */
package com.raltazo.iweight.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import com.raltazo.iweight.R;
import com.raltazo.iweight.wheel.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel picker. The adapter's item views are stacked in an off-screen LinearLayout that
 * is drawn shifted so the current item sits between two lines in the middle; dragging or flinging
 * scrolls it, and on release it settles on the nearest item. Changing the current item notifies
 * the changing listeners; a drag, fling or animated move is framed by the scrolling listeners.
 * A cyclic wheel wraps from the last item to the first.
 */
public class WheelView extends View {
    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * Length in ms of animated item changes and of the settle animation after release.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * Delay in ms between animation steps, about one display frame.
     */
    private static final int ANIMATION_FRAME = 16;
    /**
     * Offsets of at most this many px are snapped to zero without animating.
     */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;

    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean isCyclic = false;
    private WheelViewAdapter viewAdapter;

    /** Holds the views of items firstItem .. firstItem + childCount - 1. */
    private LinearLayout itemsLayout;
    /**
     * Adapter index of the first child of itemsLayout; it may be negative, and indices outside the
     * items get empty views.
     */
    private int firstItem;
    /**
     * Views taken out of itemsLayout and handed back to the adapter as convertView by getItemView.
     */
    private List<View> recycledItems = new LinkedList<>();

    /** Vertical shift of the items in px; positive moves them down, towards earlier items. */
    private int scrollingOffset;
    /**
     * Set by startScrolling and cleared by justify, so each scroll sequence notifies start and end
     * once.
     */
    private boolean isScrollingPerformed;
    private GestureDetector gestureDetector;
    private Scroller scroller;
    /**
     * Last Scroller position seen by animationStep; reset to 0 before each fling or startScroll
     * because those start at 0.
     */
    private int lastScrollY;
    private Handler animationHandler = new Handler(Looper.getMainLooper());

    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private List<OnWheelChangedListener> changingListeners = new LinkedList<>();
    private List<OnWheelScrollListener> scrollingListeners = new LinkedList<>();

    /**
     * Adapter changes rebuild the items but keep their views for reuse.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(false);
        }
    };

    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            // The Scroller reports absolute positions, so only the change since the previous step
            // is applied.
            boolean running = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = currY - lastScrollY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // When the Scroller is done, justify snaps any remaining offset, which may start one
            // more short animation.
            if (running && !scroller.isFinished()) {
                animationHandler.postDelayed(this, ANIMATION_FRAME);
            } else {
                justify();
            }
        }
    };

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event is needed for the detector to report the following scroll
            // and fling.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is the old minus the new position, so it is negated: a finger moving down
            // gives a positive delta and moves towards earlier items.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            int itemHeight = getItemHeight();
            int count = viewAdapter.getItemsCount();
            // On a plain wheel the fling may move up by the items after currentItem and down by
            // those before it; with 10 items, current 3 and height 50 px this gives -300..150. A
            // cyclic wheel gets half-range bounds, large enough not to limit it.
            int min = isCyclic ? -Integer.MAX_VALUE / 2 : -(count - 1 - currentItem) * itemHeight;
            int max = isCyclic ? Integer.MAX_VALUE / 2 : currentItem * itemHeight;
            lastScrollY = 0;
            // velocityY has the same sign as doScroll's delta, so the Scroller positions are fed
            // to it unchanged.
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, min, max);
            startAnimation();
            return true;
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, gestureListener);
        // With long press on, the detector stops reporting scrolls once the finger has rested,
        // which would freeze the wheel.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        linePaint.setColor(ContextCompat.getColor(context, R.color.wheel_center_line));
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidateWheel(false);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            // Unregistering first keeps the old adapter from rebuilding this wheel after the
            // switch.
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Caches are cleared so views built by the previous adapter are never given to the new
        // one.
        invalidateWheel(true);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Called once per item passed, so a scroll over three items sends three events.
     */
    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * An index outside the items is ignored, or wrapped on a cyclic wheel. Animated, the wheel
     * scrolls there (the shorter way round when cyclic) and notifies as it passes each item.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // The double modulo keeps the result non-negative: with 10 items, -1 becomes 9 and 12
            // becomes 2.
            index = ((index % count) + count) % count;
        }
        if (index == currentItem) {
            return;
        }
        if (animated) {
            int itemsToScroll = index - currentItem;
            if (isCyclic) {
                // Length of the way round through the wrap point; with 10 items, current 8 and
                // target 1, the direct way is -7 and the wrapping way is 3, so the wheel scrolls
                // +3 through 9 and 0.
                int scroll = count + Math.min(index, currentItem) - Math.max(index, currentItem);
                if (scroll < Math.abs(itemsToScroll)) {
                    // The sign flips because the wrapping way runs opposite to the direct one.
                    itemsToScroll = itemsToScroll < 0 ? scroll : -scroll;
                }
            }
            scroll(itemsToScroll, SCROLL_DURATION);
        } else {
            // Dropping the offset makes the jump exact; doScroll restores its own leftover after
            // calling this.
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidateWheel(false);
    }

    /**
     * Scrolls by a number of items (negative towards the first item) over the given time.
     */
    private void scroll(int itemsToScroll, int time) {
        stopAnimation();
        startScrolling();
        lastScrollY = 0;
        // The scroll also cancels the current offset; 2 items of 50 px with offset 10 scroll by
        // -110, leaving -100, which doScroll turns into two items forward.
        scroller.startScroll(0, 0, 0, -(itemsToScroll * getItemHeight() + scrollingOffset), time);
        startAnimation();
    }

    /**
     * Rebuilds the item views; with clearCaches the recycled views are dropped too, as after an
     * adapter change.
     */
    private void invalidateWheel(boolean clearCaches) {
        if (itemsLayout != null) {
            // Without clearCaches the old views go to the recycle list for the next rebuild.
            if (!clearCaches) {
                for (int i = 0; i < itemsLayout.getChildCount(); i++) {
                    recycledItems.add(itemsLayout.getChildAt(i));
                }
            }
            itemsLayout.removeAllViews();
        }
        if (clearCaches) {
            recycledItems.clear();
            scrollingOffset = 0;
        }
        requestLayout();
        invalidate();
    }

    private boolean isValidItemIndex(int index) {
        return viewAdapter != null && viewAdapter.getItemsCount() > 0
                && (isCyclic || (index >= 0 && index < viewAdapter.getItemsCount()));
    }

    private int getItemHeight() {
        // The first measured child gives the height; before any measure, the view height split
        // over the rows is used instead.
        if (itemsLayout != null && itemsLayout.getChildCount() > 0
                && itemsLayout.getChildAt(0).getMeasuredHeight() > 0) {
            return itemsLayout.getChildAt(0).getMeasuredHeight();
        }
        return getHeight() / visibleItems;
    }

    /**
     * Makes itemsLayout hold the views of the visible items plus two on each side, reusing the
     * views already there.
     */
    private void rebuildItems() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        // The window spans the visible rows plus two spare items on each side so scrolling never
        // shows a gap; current 10 with 5 rows gives items 6 to 14.
        int rangeFirst = currentItem - visibleItems / 2 - 2;
        int rangeCount = visibleItems + 4;
        int rangeLast = rangeFirst + rangeCount - 1;
        int childCount = itemsLayout.getChildCount();
        // No overlap with the old window: recycle everything and start afresh at rangeFirst.
        if (childCount == 0 || firstItem > rangeLast || firstItem + childCount - 1 < rangeFirst) {
            for (int i = 0; i < childCount; i++) {
                recycledItems.add(itemsLayout.getChildAt(i));
            }
            itemsLayout.removeAllViews();
            firstItem = rangeFirst;
        } else {
            // Otherwise trim the children that left the window at either end and add the missing
            // ones above; the loop after this adds those missing below.
            while (firstItem < rangeFirst) {
                recycledItems.add(itemsLayout.getChildAt(0));
                itemsLayout.removeViewAt(0);
                firstItem++;
            }
            while (firstItem + itemsLayout.getChildCount() - 1 > rangeLast) {
                int last = itemsLayout.getChildCount() - 1;
                recycledItems.add(itemsLayout.getChildAt(last));
                itemsLayout.removeViewAt(last);
            }
            while (firstItem > rangeFirst) {
                firstItem--;
                itemsLayout.addView(getItemView(firstItem), 0);
            }
        }
        while (itemsLayout.getChildCount() < rangeCount) {
            itemsLayout.addView(getItemView(firstItem + itemsLayout.getChildCount()));
        }
    }

    private View getItemView(int index) {
        // A recycled view is taken even for an empty item, so the recycle list does not keep
        // growing.
        View cached = recycledItems.isEmpty() ? null : recycledItems.remove(0);
        if (!isValidItemIndex(index)) {
            // Positions outside a plain wheel's items get a blank view so the ends keep their
            // spacing.
            return viewAdapter.getEmptyItem(cached, itemsLayout);
        }
        int count = viewAdapter.getItemsCount();
        return viewAdapter.getItem(((index % count) + count) % count, cached, itemsLayout);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        rebuildItems();
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = resolveSize(Math.max(itemsLayout.getMeasuredWidth(), getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(getItemHeight() * visibleItems, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        rebuildItems();
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
        int itemHeight = getItemHeight();
        // Top edge of the middle row, between the two lines drawn below.
        float top = (getHeight() - itemHeight) / 2f;

        canvas.save();
        // Puts the current item's child at top, shifted by the scroll; with height 250, items of
        // 50 and current 4 children after firstItem, top is 100 and the shift -100, so the child
        // at 200 lands at 100.
        canvas.translate(0, top - (currentItem - firstItem) * itemHeight + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();

        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    /**
     * Without an adapter the wheel takes no touches, so they reach any view beneath it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A touch stops any animation so the finger catches the wheel where it is.
            stopAnimation();
            // Stops a scrolling parent from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // When the release is not taken as a fling, the wheel settles here; a fling settles when
        // its animation ends.
        if (!gestureDetector.onTouchEvent(event)
                && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            justify();
        }
        return true;
    }

    /**
     * Moves the items by delta px; every whole item passed changes the current item. A non-cyclic
     * wheel stops at its ends, where it can be pulled by at most one item height.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int itemHeight = getItemHeight();
        int count = viewAdapter.getItemsCount();
        // Rounding changes the item once the offset passes half an item; with height 50, an offset
        // of 30 gives one step back and leaves an offset of -20.
        int steps = Math.round((float) scrollingOffset / itemHeight);
        int pos = currentItem - steps;
        if (isCyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            // Past an end the steps are capped at the end item, and the offset keeps the
            // overshoot.
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        int offset = scrollingOffset - steps * itemHeight;
        if (!isCyclic) {
            if (pos == 0) {
                // A plain wheel can be pulled past its end by at most one item height; current 1
                // with offset 120 at 50 px ends on item 0 with offset 50.
                offset = Math.min(offset, itemHeight);
            }
            if (pos == count - 1) {
                offset = Math.max(offset, -itemHeight);
            }
        }
        if (pos != currentItem) {
            // setCurrentItem resets scrollingOffset, so the computed offset is assigned
            // afterwards.
            setCurrentItem(pos, false);
        }
        scrollingOffset = offset;
        invalidate();
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            notifyScrollingListenersAboutStart();
        }
    }

    /**
     * Settles the wheel on the current item, ending the scrolling once it is in place.
     */
    private void justify() {
        // A larger offset animates back to zero over SCROLL_DURATION; the animation's end calls
        // justify again, which then takes the other branch.
        if (Math.abs(scrollingOffset) > MIN_DELTA_FOR_SCROLLING) {
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, -scrollingOffset, SCROLL_DURATION);
            startAnimation();
        } else {
            scrollingOffset = 0;
            if (isScrollingPerformed) {
                isScrollingPerformed = false;
                notifyScrollingListenersAboutEnd();
            }
            invalidate();
        }
    }

    private void startAnimation() {
        // Removing first keeps a single chain of steps running.
        animationHandler.removeCallbacks(animationStep);
        animationHandler.postDelayed(animationStep, ANIMATION_FRAME);
    }

    private void stopAnimation() {
        animationHandler.removeCallbacks(animationStep);
        // Finishing the Scroller makes a pending check in animationStep end the chain.
        scroller.forceFinished(true);
    }
}
