package com.raltazo.iweight.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.raltazo.iweight.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Small weight history curve: the values as a polyline scaled between their minimum and maximum,
 * a dot on the latest value, and the first and last dates under the left and right ends.
 */
public class HistoryCurveView extends View {
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private List<Float> valueList = new ArrayList<>();
    private String leftText;
    private String rightText;
    private float pointRadius;

    public HistoryCurveView(Context context) {
        this(context, null);
    }

    public HistoryCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistoryCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pointRadius = dp2px(3);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp2px(1.5f));
        linePaint.setColor(ContextCompat.getColor(context, R.color.theme_color));
        textPaint.setTextSize(dp2px(10));
        textPaint.setColor(ContextCompat.getColor(context, R.color.gray));
    }

    public void setValueList(List<Float> valueList, String leftText, String rightText) {
        this.valueList = valueList == null ? new ArrayList<Float>() : valueList;
        this.leftText = leftText;
        this.rightText = rightText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + pointRadius;
        float right = getWidth() - getPaddingRight() - pointRadius;
        float textBaseline = getHeight() - getPaddingBottom() - textPaint.descent();
        float top = getPaddingTop() + pointRadius;
        float bottom = textBaseline + textPaint.ascent() - pointRadius * 2;

        if (leftText != null) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(leftText, getPaddingLeft(), textBaseline, textPaint);
        }
        if (rightText != null) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(rightText, getWidth() - getPaddingRight(), textBaseline, textPaint);
        }
        int size = valueList.size();
        if (size == 0 || bottom <= top) {
            return;
        }

        float min = valueList.get(0);
        float max = min;
        for (float value : valueList) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        path.reset();
        float x = 0, y = 0;
        for (int i = 0; i < size; i++) {
            x = size == 1 ? (left + right) / 2 : left + (right - left) * i / (size - 1);
            // Equal values are drawn on the middle line.
            y = max == min ? (top + bottom) / 2 : bottom - (bottom - top) * (valueList.get(i) - min) / (max - min);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, linePaint);
        linePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, pointRadius, linePaint);
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
