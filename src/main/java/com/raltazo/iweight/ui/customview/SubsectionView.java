/*
 * Draws a horizontal bar split into equal-width coloured segments, with dashed dividers labelled
 * above, a label under each segment, and an optional icon marking where a value falls. The
 * thresholds, segment labels, divider labels, unit and value come through the setters and must be
 * set before the first draw, because drawLine reads them unchecked. onMeasure caches width,
 * padding and height, which every drawing step uses for its coordinates. The icon's position maps
 * the value piecewise-linearly: each threshold interval fills one segment, the first running from
 * 0 and the last up to 1.5 times the last threshold.
 */
package com.raltazo.iweight.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.raltazo.iweight.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 划分体脂等级的view
 */
public class SubsectionView extends View {

    private int width;
    private int height;

    private String unit;
    private float value;
    private String[] textArr;

    /**
     * 0 means no icon, and drawLine then skips drawIcon.
     */
    private int iconRes = 0;//icon
    private float lineHeight = 4;// view的线高
    private float padding = 8;// 线和线之间的间隙
    private float dividerWidth = 1;// 刻度一横的宽度
    private float textSize = 14;// 刻度文字大小
    private float iconSize = 10;// icon的大小
    private String[] dividerLabelArr;
    private int dividerColor; // 颜色
    private int textColor; //刻度文字颜色

    /**
     * Ascending thresholds. The drawing lines up when textArr has one more entry than this:
     * divider i sits at the right end of segment i, and getValueIndex can return this array's
     * length as a segment index.
     */
    private float[] subsectionArr; // 临界值
    /**
     * Indexed by segment, so it needs at least as many colours as textArr has entries.
     */
    private int[] subsectionColor = {
            Color.parseColor("#3d94ff"), Color.parseColor("#9fff52"), Color.parseColor("#00ff06"),
            Color.parseColor("#eed750")};

    private float paddingLeft;
    private float paddingRight;

    private boolean showInteger;
    /**
     * With 0 the first segment spans from 0 up to the first threshold.
     */
    private final static float MIN_MULTIPLE = 0.0f; // 最小值是第一个临界值的多少倍
    private final static float MAX_MULTIPLE = 1.5f; // 最大值是最后一个临界值的多少倍

    private Paint subsectionPaint;

    public SubsectionView(Context context) {
        this(context, null);
    }

    public SubsectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubsectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // getDimension and getColor take positions in the SubsectionView styleable array, so these
        // indexes must follow its attribute order; each default is first converted from dp or sp
        // to pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SubsectionView);
        lineHeight = typedArray.getDimension(4, dp2px(context, lineHeight));
        padding = typedArray.getDimension(2, dp2px(context, padding));
        dividerWidth = typedArray.getDimension(3, dp2px(context, dividerWidth));
        textSize = typedArray.getDimension(6, sp2px(context, textSize));
        iconSize = typedArray.getDimension(1, sp2px(context, iconSize));
        dividerColor = typedArray.getColor(0, Color.parseColor("#A8E3E6"));
        textColor = typedArray.getColor(5, Color.parseColor("#A8E3E6"));
        typedArray.recycle();

        init();

    }

    private void init() {
        initDividerPaint();
        initTextPaint();
        initSubsectionPaint();
    }

    private Paint dividerPaint;

    private void initDividerPaint() {
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(dividerWidth);
        dividerPaint.setColor(dividerColor);
        // Dash lengths are raw pixels: 12 drawn, 10 skipped.
        PathEffect effects = new DashPathEffect(new float[]{12, 10}, 0f);
        dividerPaint.setPathEffect(effects);
    }

    private Paint textPaint;

    private void initTextPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void initSubsectionPaint() {
        subsectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subsectionPaint.setStyle(Paint.Style.FILL);
        // Canvas.drawLine strokes whatever the style, so this width is the bar's thickness.
        subsectionPaint.setStrokeWidth(lineHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        measureHeight(heightMeasureSpec);

        // Padding is read only here, so a padding change takes effect at the next measure.
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
    }

    private void measureHeight(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec); //取出测量模式
        int size = MeasureSpec.getSize(heightMeasureSpec); //取出测量值
        // 精确值
        if (mode == MeasureSpec.EXACTLY) {
            height = size;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas);
    }

    private void drawLine(Canvas canvas) {
        float lineWidth = width - paddingLeft - paddingRight;
        float minValue = subsectionArr[0] * MIN_MULTIPLE;
        float maxValue = subsectionArr[subsectionArr.length - 1] * MAX_MULTIPLE;

        // Every segment gets the same width whatever its value range.
        float eachWidth = lineWidth / textArr.length;
        // Integer division: an odd height puts the bar half a pixel above centre.
        float y = height / 2;

        drawDivider(canvas, eachWidth);

        for (int i = 0; i < textArr.length; i++) {
            subsectionPaint.setColor(subsectionColor[i]);

            // Label x is the segment centre; the end segments' labels move outward by half a gap
            // below.
            float x = paddingLeft + i * eachWidth + eachWidth / 2f;
            if (i == 0) {
                // End segments also cover their outer half-gap so the bar meets the padding edges,
                // while inner boundaries keep a full gap.
                float endX = paddingLeft + eachWidth - padding / 2f;
                canvas.drawLine(paddingLeft, y, endX, y, subsectionPaint);
                x -= padding / 2f;
            }
            if (i == textArr.length - 1) {
                float startX = width - paddingRight - eachWidth + padding / 2f;
                float endX = width - paddingRight;
                canvas.drawLine(startX, y, endX, y, subsectionPaint);
                x += padding / 2f;
            }

            // 绘制底部刻度数字
            drawBottomLabelText(canvas, textArr[i], x);

            // Each segment is inset by padding/2 on both sides, leaving a gap of padding centred
            // on each boundary.
            float startX = paddingLeft + (i * eachWidth) + padding / 2f;
            float endX = paddingLeft + ((i + 1) * eachWidth) - padding / 2f;
            canvas.drawLine(startX, y, endX, y, subsectionPaint);
        }

        float iconX = -1;
        // 画小三角位置
        if (value <= minValue) {
            // Values at or past either end pin the icon one iconSize inside the padding so its
            // whole square stays visible.
            iconX = paddingLeft + iconSize;
        } else if (value >= maxValue) {
            iconX = width - paddingRight - iconSize;
        } else {
            int index = getValueIndex(value, subsectionArr);

            if (index != -1) {
                // 开始的，三角在最左侧
                float currentLineLength;// 当前线的起始点到终点距离
                float p;
                // Example with thresholds {18.5, 24, 28}: value 21 gives index 1, length 5.5, p
                // 2.5, offset about 0.45 segment, iconX about paddingLeft + 1.45 × eachWidth;
                // value 30 gives index 3, length 42 - 28 = 14, p 2, offset eachWidth / 7.
                if (index == 0) {
                    // The first interval starts at minValue, which is 0, so p is the raw value.
                    currentLineLength = subsectionArr[index];
                    p = value;
                } else if (index == subsectionArr.length) {
                    // 结束的, 三角在最右侧
                    currentLineLength = maxValue - subsectionArr[index - 1];
                    p = value - subsectionArr[index - 1];
                } else {
                    currentLineLength = subsectionArr[index] - subsectionArr[index - 1];
                    p = value - subsectionArr[index - 1];
                }
                float offset = p / currentLineLength * eachWidth;

                iconX = paddingLeft + index * eachWidth + offset;
                // Clamping keeps the icon square inside the padding when the value sits near an
                // end.
                if (iconX - iconSize < paddingLeft) {
                    iconX = paddingLeft + iconSize;
                }
                if (iconX + iconSize > width - paddingRight) {
                    iconX = width - paddingRight - iconSize;
                }
            }
        }

        if (iconRes != 0) {
            drawIcon(canvas, iconX);
        }
    }

    /**
     * 获取value处于哪个临界值区间（index := index, 左开右闭）
     *
     * @return -1: 未定义
     */
    private int getValueIndex(float value, float[] subsectionArr) {
        // Above the last threshold means the extra last segment. Otherwise the first threshold not
        // below the value wins, so a value equal to a threshold belongs to the interval it closes:
        // with {18.5, 24}, 24 gives 1 and 24.1 gives 2.
        if (value > subsectionArr[subsectionArr.length - 1]) {
            return subsectionArr.length;
        }
        for (int i = 0; i < subsectionArr.length; i++) {
            if (value <= subsectionArr[i]) {
                return i;
            }
        }
        // Reached only when no comparison holds, as for NaN; drawLine then leaves iconX at -1 and
        // drawIcon draws nothing.
        return -1;
    }


    private void drawDivider(Canvas canvas, float each) {
        for (int i = 0; i < subsectionArr.length; i++) {
            float x = paddingLeft + each * (i + 1);
            Path path = new Path();
            // The dash spans the middle third of the height, e.g. 40 to 80 for a height of 120.
            path.moveTo(x, height / 2 - height / 6);
            path.lineTo(x, height / 2 + height / 6);
            canvas.drawPath(path, dividerPaint);
            // 绘制上部刻度数字
            if (showInteger) {
                // DecimalFormat rounds half-even by default, so "18.5" shows as 18; each label
                // must parse as a float in this mode.
                drawDividerLabelText(canvas, keepDecimal(Float.parseFloat(dividerLabelArr[i]), 0), x);
            } else {
                drawDividerLabelText(canvas, dividerLabelArr[i], x);
            }
        }
    }

    // 上部刻度数字
    private void drawDividerLabelText(Canvas canvas, String text, float x) {
        // 计算文字基线
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Centres the text in the band above the dashed line: for height 120 the band is 0 to 40,
        // so the text's vertical centre goes at 20, and subtracting half the text height and the
        // negative top gives the baseline.
        float baseline = (height / 2 - height / 6) / 2 - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawText(text + unit, x, baseline, textPaint);
    }

    // 底部刻度数字
    private void drawBottomLabelText(Canvas canvas, String text, float x) {
        // 计算文字基线
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Same centring, around three quarters of the height, below the bar; height 120 centres
        // the text at 90.
        float baseline = (float) (height * 3 / 4) - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawText(text, x, baseline, textPaint);
    }

    private void drawIcon(Canvas canvas, float x) {
        if (x == -1) return;
        RectF rect = new RectF();
        // The icon is scaled into a square of side 2 × iconSize centred on the bar; the bitmap is
        // decoded again on every draw.
        rect.top = height / 2 - iconSize;
        rect.left = x - iconSize;
        rect.right = x + iconSize;
        rect.bottom = height / 2 + iconSize;

        // A null source rectangle draws the whole bitmap into rect.
        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), iconRes), null, rect, null);
    }

    /**
     * These setters only store values; a view already on screen shows them after its next draw.
     */
    public void setSubsectionArr(float[] val) {
        this.subsectionArr = val;
    }

    public void setTextArr(String[] val) {
        this.textArr = val;
    }

    public void setValue(float val) {
        this.value = val;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setShowInteger(boolean val) {
        this.showInteger = val;
    }

    public void setSubsectionColor(int[] colors) {
        this.subsectionColor = colors;
    }

    public void setDividerLabelArr(String[] val) {
        this.dividerLabelArr = val;
    }

    /**
     * 工具方法 dp 转换为 px
     *
     * @param context context
     * @param data    需要转换的data
     * @return px值
     */
    public int dp2px(Context context, float data) {
        // The cast truncates: 4dp at a density of 2.625 is 10.5 and becomes 10.
        int value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, data, context.getResources().getDisplayMetrics());
        return value;
    }

    /**
     * 工具方法 sp 转换为 px
     *
     * @param context context
     * @param data    需要转换的data
     * @return px值
     */
    public int sp2px(Context context, float data) {
        int value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, data, context.getResources().getDisplayMetrics());
        return value;
    }

    public static String keepDecimal(float f, int p) {
        String formatTemplate = "#####0";
        // p decimal places become a fixed ".00…" suffix: p = 2 gives "#####0.00", and 3.14159
        // formats as "3.14"; p of 0 or less gives whole numbers.
        if (p > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < p; i++) {
                if (i == 0) {
                    sb.append(".");
                }
                sb.append("0");
            }
            formatTemplate += sb.toString();
        }

        // Locale.US keeps the decimal separator a '.' whatever the device locale.
        DecimalFormat decimalFormat = new DecimalFormat(formatTemplate, new DecimalFormatSymbols(Locale.US));
        return decimalFormat.format(f);
    }
}
