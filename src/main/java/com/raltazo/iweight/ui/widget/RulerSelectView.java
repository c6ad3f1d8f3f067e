/*
 * Keeps the ruler's pixel position in offsetPx and the chosen step in selectedIndex. During a
 * drag, offsetPx follows the finger and the index is rounded to the nearest step, with the
 * listener told only when the index changes; on release, offsetPx snaps to index × step width.
 * onDraw turns offsetPx into the range of ticks visible around the centre. setRulerRange clamps
 * the index to the new range without notifying anyone, while setSelectedValue reports the new
 * index to the listener.
 */
package com.raltazo.iweight.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.raltazo.iweight.R;

/**
 * Horizontal ruler dragged sideways under a fixed centre mark. Each whole unit between the minimum
 * and maximum is split into "decimal" selectable steps and drawn with "denominator" ticks, the
 * whole units labelled. The listener gets the step index counted from the minimum and the value
 * (minimum + index / decimal, rounded to one decimal place).
 */
public class RulerSelectView extends View {
    private static final int DEFAULT_DECIMAL = 10;
    private static final int DEFAULT_DENOMINATOR = 5;

    private float minValue = 0;
    private float maxValue = 100;
    /**
     * decimal is the number of selectable steps per whole unit; denominator is the number of drawn
     * ticks per unit.
     */
    private int decimal = DEFAULT_DECIMAL;
    private int denominator = DEFAULT_DENOMINATOR;

    private int selectedIndex;
    /** Scroll position in px from the minimum; follows the finger while dragging. */
    private float offsetPx;
    private float lastX;

    /**
     * One whole unit spans 60 dp.
     */
    private float unitWidth;
    private Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RulerSelectChangeListener listener;

    public interface RulerSelectChangeListener {
        void onChange(RulerSelectView rulerView, int which, float value);
    }

    public RulerSelectView(Context context) {
        this(context, null);
    }

    public RulerSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        unitWidth = dp2px(60);
        tickPaint.setColor(ContextCompat.getColor(context, R.color.gray));
        tickPaint.setStrokeWidth(dp2px(1));
        textPaint.setColor(ContextCompat.getColor(context, R.color.gray));
        textPaint.setTextSize(dp2px(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setStrokeWidth(dp2px(3));
        setSelectedColor(ContextCompat.getColor(context, R.color.theme_color));
    }

    public void setRulerSelectChangeListener(RulerSelectChangeListener listener) {
        this.listener = listener;
    }

    public void setRulerRange(float minValue, float maxValue) {
        setRulerRange(minValue, maxValue, DEFAULT_DECIMAL, DEFAULT_DENOMINATOR);
    }

    public void setRulerRange(float minValue, float maxValue, int decimal, int denominator) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.decimal = decimal;
        this.denominator = denominator;
        // Only an index above the new maximum is changed, and the listener is not told.
        selectedIndex = Math.min(selectedIndex, getMaxIndex());
        offsetPx = selectedIndex * getStepWidth();
        invalidate();
    }

    /**
     * Moves the ruler to the step nearest the value (kept inside the range) and reports it to the
     * listener.
     */
    public void setSelectedValue(float value) {
        // With min 30 and decimal 10, a value of 65.34 gives round(353.4) = 353, which is 65.3.
        int index = Math.round((value - minValue) * decimal);
        selectIndex(Math.max(0, Math.min(index, getMaxIndex())));
        offsetPx = selectedIndex * getStepWidth();
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    private void selectIndex(int index) {
        selectedIndex = index;
        if (listener != null) {
            // Min 30, index 353 and decimal 10 give 65.3. The one-decimal rounding hides float
            // error such as 65.29999.
            float value = minValue + (float) index / decimal;
            listener.onChange(this, index, Math.round(value * 10) / 10f);
        }
    }

    private int getMaxIndex() {
        // A range of 30 to 150 with decimal 10 gives 1200, so 1201 steps counting both ends.
        return Math.round((maxValue - minValue) * decimal);
    }

    private float getStepWidth() {
        // By default, 60 dp / 10 gives 6 dp per step.
        return unitWidth / decimal;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec; height is 60 dp unless the spec forces another size.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) dp2px(60), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Stops a parent such as a scroll view from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging to the left moves the ruler towards larger values.
                float maxOffset = getMaxIndex() * getStepWidth();
                // A finger moving from x=200 to x=170 raises the offset by 30 px, clamped between
                // 0 and the last step.
                offsetPx = Math.max(0, Math.min(offsetPx - (event.getX() - lastX), maxOffset));
                lastX = event.getX();
                // With a 6 px step, an offset of 95 px gives round(15.8) = 16.
                int index = Math.round(offsetPx / getStepWidth());
                if (index != selectedIndex) {
                    selectIndex(index);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the selected step.
                offsetPx = selectedIndex * getStepWidth();
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float top = getPaddingTop();
        float tickGap = unitWidth / denominator;
        int tickCount = Math.round((maxValue - minValue) * denominator);
        // Only ticks within half a view width of the centre are drawn. With a 24 px tick gap,
        // offset 600 and centreX 540, first = 2 and last = min(tickCount, 48).
        int first = Math.max(0, (int) ((offsetPx - centerX) / tickGap));
        int last = Math.min(tickCount, (int) ((offsetPx + centerX) / tickGap) + 1);
        for (int i = first; i <= last; i++) {
            // Tick i sits i × tickGap from the minimum, shifted so that offsetPx lands on the
            // centre mark.
            float x = centerX - offsetPx + i * tickGap;
            // Every denominator-th tick is a whole unit and gets a long tick and a label.
            if (i % denominator == 0) {
                canvas.drawLine(x, top, x, top + height * 0.45f, tickPaint);
                // The label uses the integer part of minValue; with min 30 and denominator 5, tick
                // 25 reads "35".
                String label = String.valueOf((int) minValue + i / denominator);
                // ascent is negative, so subtracting it drops the baseline by the text height,
                // placing the label 4 dp below the long tick.
                canvas.drawText(label, x, top + height * 0.45f - textPaint.ascent() + dp2px(4), textPaint);
            } else {
                canvas.drawLine(x, top, x, top + height * 0.25f, tickPaint);
            }
        }
        // The centre mark is drawn last, on top of the ticks.
        canvas.drawLine(centerX, top, centerX, top + height * 0.55f, selectedPaint);
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
