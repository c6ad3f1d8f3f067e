package com.raltazo.iweight.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Day cell of the share calendar. Checked adds the checked drawable state (so a state-list
 * background marks the selected day); a day with records gets a dot under its number in the text
 * color.
 */
public class CalendarCellView extends AppCompatTextView implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;
    private boolean hasData;
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalendarCellView(Context context) {
        this(context, null);
    }

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setHasData(boolean hasData) {
        if (this.hasData != hasData) {
            this.hasData = hasData;
            invalidate();
        }
    }

    public boolean hasData() {
        return hasData;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasData) {
            float radius = getResources().getDisplayMetrics().density * 2;
            dotPaint.setColor(getCurrentTextColor());
            canvas.drawCircle(getWidth() / 2f, getHeight() - getPaddingBottom() / 2f, radius, dotPaint);
        }
    }
}
