/*
 * Draws a horizontally scrollable line or bar chart of one body-composition metric per UserCodes
 * record, with a date strip along the bottom and a selectable item kept at the centre.
 * setValueList turns each value into a pixel height against a reference FatData, sizes bars from
 * sample label widths and stores points in valueList. onDraw repositions every point from the
 * shared scroll offset mOffset and rebuilds displayValueList for hit testing. Touch drags,
 * Scroller flings and computeScroll all move mOffset, and countMoveEnd snaps it so the selected
 * index sits at the horizontal centre, reporting the selection to an OnValueChangeListener.
 * setFatData must come before setValueList because the scale is derived while the list is set.
 */
package com.raltazo.iweight.ui.customview;

import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.utils.ParseData;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.LineChartValue;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.DensityUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Point.y in valueList holds a height above the date strip, not a screen coordinate; the screen Y
 * is viewHeight - bottomHeight - y.
 */
public class LineChartView extends View {

    /**
     * Chart modes compared against chartType; any other value draws no lines, points or bars, only
     * the date labels.
     */
    public static final int TYPE_LINE = 0;
    public static final int TYPE_BAR = 1;
    /**
     * Unit codes are passed as a byte to DataUtils.getWeightStr when formatting weight and
     * bone-mass labels.
     */
    public static final int UNIT_KG = 0;
    public static final int UNIT_LB = 1;
    public static final int UNIT_ST = 2;
    public static final int UNIT_JIN = 3;
    private int chartType = TYPE_LINE;
    private int valueType = ValueType.VALUE_TYPE_WEIGHT;
    /**
     * Chart items keyed by their position 0..n-1 in the list given to setValueList; Point.x is
     * rewritten on every onDraw and Point.y is the scaled height in pixels.
     */
    private SparseArray<LineChartValue> valueList;
    /**
     * Rebuilt in each onDraw around the selected index; getClickValue searches only this subset
     * for taps.
     */
    private SparseArray<LineChartValue> displayValueList; //屏幕可显示的坐标

    /**
     * Multiplied and divided back out in every offset and index formula, so it cancels; e.g.
     * mTotalLine = 10 * 7 / 10 + 1 = 8 for eight items.
     */
    private final int perValue = 10;
    private float perHeightValue = 5;// Y轴每个值所占用多少像素
    /**
     * Scale maximum; setMaxData replaces it from fatData and adds 25% headroom before deriving
     * perHeightValue.
     */
    private float maxData = 80;
    private Paint chartPaint;
    private float lineWidth = 1f;

    /**
     * Half the bar width: bars are drawn from x - barChartWidth to x + barChartWidth.
     */
    private float barChartWidth = 20f;
    private FatData fatData;

    /**
     * Index pressed since ACTION_DOWN, or -1; drawn highlighted like the selected item until the
     * touch ends.
     */
    private int clickValue = -1;
    /**
     * Horizontal distance between neighbouring items: twice the bar half-width plus 4dp.
     */
    private float lineSpaceWidth = 25f;
    private int lineColor = Color.WHITE;
    private float mTextSize = 14f;
    private int mTextColor = 1;
    private int selectValue = 0;// 选中的index
    /**
     * Set to the last list index by setValueList; with minValue 0 it bounds the scroll range.
     */
    private int maxValue = 30;// 最大数值
    private int minValue = 0;// 最小数值
    private OnValueChangeListener mListener;
    private VelocityTracker velocityTracker;
    private int minVelocity; //最小滑动速率，低于该值不执行快速滑动，参考ViewConfiguration
    private Scroller scroller;
    /**
     * Finger or scroller X from the previous step; countMoveEnd resets it to 0, the X a fling's
     * scroller starts from.
     */
    private int mLastX;
    private float bottomHeight = 24f;
    private int bottomBgColor = Color.GRAY;
    private float bottomTextSize = 12f;
    private int bottomTextColor = Color.WHITE;
    private int bottomTextSelectColor = Color.parseColor("#3F51B5");
    private Paint bottomPaint;
    private RectF bottomRectF;
    private Paint bottomTextPaint;
    private Paint selectTextPaint;
    private TextPaint noDataPaint;
    private float selectTextSize = 12f;
    /**
     * Height of the box the selected value's label is centred in.
     */
    private float valueRectFHeight = 30f;
    /**
     * Half-size of the square tap area around a line point.
     */
    private float lineClickSpace = 10f;
    private int selectTextColor = Color.BLACK;
    private int dateType = DateType.TYPE_DAY;
    private int preDateType = DateType.TYPE_DAY;
    private int unitType = UNIT_KG;
    private int pointCenterColor = Color.parseColor("#3F51B5");
    private int pointStrokeColor = Color.WHITE;
    private float pointWidth = 8f;
    private float pointSelectWidth = 14f;
    private int barColor = Color.LTGRAY;
    private int barSelectColor = Color.WHITE;
    private int pointSelectCenterColor = Color.WHITE;
    private int pointSelectStrokeColor = Color.parseColor("#50FFFFFF");
    /**
     * Number of items, used only to derive mMaxOffset.
     */
    private int mTotalLine;
    /**
     * Size of the notch drawn at the base of the selected bar.
     */
    private float triangleHeight =5f;
    /**
     * Items are laid out from half this width, so offset 0 puts index 0 at the middle.
     */
    private int viewWidth;
    /**
     * Most negative allowed mOffset, reached when the last item is centred: -(n - 1) *
     * lineSpaceWidth.
     */
    private int mMaxOffset;
    /**
     * Scroll offset in pixels, kept within [mMaxOffset, 0]; item i is drawn at viewWidth / 2 +
     * mOffset + i * lineSpaceWidth, so centring index k means mOffset = -k * lineSpaceWidth.
     */
    private float mOffset;
    /**
     * Pending horizontal delta, previous X minus current X, subtracted from mOffset; a rightward
     * drag gives a negative value and so moves items right.
     */
    private int mMove;
    /**
     * Position of the pressed point captured at ACTION_DOWN, so ACTION_UP tests the release
     * against where the point was when pressed.
     */
    private int clickValueX;
    private int clickValueY;
    /**
     * Height used for every drawing coordinate; the date strip occupies its bottom bottomHeight
     * pixels.
     */
    private int viewHeight;

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads styled attributes by raw index, then converts the remaining defaults from dp or sp to
     * pixels; paints are built last because they take the converted sizes, and bottomTextPaint
     * must exist before setValueList measures labels with it.
     */
    protected void init(Context context, AttributeSet attrs) {
        scroller = new Scroller(context);
        valueList = new SparseArray<>();
        displayValueList = new SparseArray<>();

        // 下标对应 R.styleable.LineChartView 中的属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineChartView);
        lineWidth = typedArray.getDimension(9, DensityUtils.dp2px(context, lineWidth));
        lineColor = typedArray.getColor(6, lineColor);
        mTextSize = typedArray.getDimension(8, DensityUtils.sp2px(context, mTextSize));
        mTextColor = typedArray.getColor(7, mTextColor);
        selectValue = typedArray.getInt(12, selectValue);
        selectTextColor = typedArray.getColor(11, selectTextColor);
        chartType = typedArray.getInt(5, TYPE_LINE);
        barColor = typedArray.getColor(0, barColor);
        barSelectColor = typedArray.getColor(1, barSelectColor);
        pointCenterColor = typedArray.getColor(10, pointCenterColor);
        bottomBgColor = typedArray.getColor(2, bottomBgColor);
        bottomTextColor = typedArray.getColor(3, bottomTextColor);
        bottomTextSelectColor = typedArray.getColor(4, bottomTextSelectColor);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        minVelocity = configuration.getScaledMinimumFlingVelocity();

        // These sizes are not styleable, so only the converted defaults apply; pointWidth and
        // pointSelectWidth are left as raw pixel values.
        bottomHeight = DensityUtils.dp2px(context, bottomHeight);
        bottomTextSize = DensityUtils.sp2px(context, bottomTextSize);
        selectTextSize = DensityUtils.sp2px(context, selectTextSize);
        valueRectFHeight = DensityUtils.dp2px(context, valueRectFHeight);
        lineClickSpace = DensityUtils.dp2px(context, lineClickSpace);
        barChartWidth = DensityUtils.dp2px(context, barChartWidth);
        // Recomputed once barChartWidth is in pixels; setValueList recomputes both again from
        // measured label text.
        lineSpaceWidth = getLineSpaceWidth();
        triangleHeight = DensityUtils.dp2px( context, triangleHeight);

        typedArray.recycle();
        initLinePaint();
        initBottomPaint();
        initValuePaint();
        initNoDataPaint();
    }

    private void initNoDataPaint() {
        noDataPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        noDataPaint.setTextAlign(Paint.Align.CENTER);
        noDataPaint.setColor(lineColor);
        noDataPaint.setTextSize(DensityUtils.dp2px(getContext(), 12f));
    }

    /**
     * One paint shared by lines, points and bars; drawChart and onDrawLine set its colour and
     * style before each use.
     */
    private void initLinePaint() {
        chartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        chartPaint.setStrokeWidth(lineWidth);
        chartPaint.setColor(lineColor);
    }

    private void initValuePaint() {
        selectTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectTextPaint.setTextAlign(Paint.Align.CENTER);
        selectTextPaint.setTextSize(selectTextSize);
        selectTextPaint.setColor(selectTextColor);
    }

    private void initBottomPaint() {
        bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomPaint.setStyle(Paint.Style.FILL);
        bottomPaint.setColor(bottomBgColor);

        // Its colour is overwritten per label in drawBottomText, and its text size also drives
        // getBarChartWidth.
        bottomTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomTextPaint.setColor(Color.WHITE);
        bottomTextPaint.setTextAlign(Paint.Align.CENTER);
        bottomTextPaint.setTextSize(bottomTextSize);
    }

    /**
     * Only redraws; bar widths and spacing from the last setValueList are kept.
     */
    public void setChartType(@ChartType int chartType) {
        this.chartType = chartType;
        invalidate();
    }

    /**
     * Changes which value is labelled, but point heights stay as computed by the last
     * setValueList, so a new metric needs setValueList to rescale.
     */
    public void setValueType(@ValueType int valueType) {
        this.valueType = valueType;
        invalidate();
    }

    /**
     * Affects only the weight and bone-mass labels drawn by drawValue.
     */
    public void setUnitType(int unitType) {
        this.unitType = unitType;
        invalidate();
    }

    /**
     * Does not redraw; read only on ACTION_UP, where a value of 0 lets a tap move the selection to
     * the tapped item.
     */
    public void setPreDateType(int preDateType) {
        this.preDateType = preDateType;
    }

    /**
     * Reference record for the vertical scale; setMaxData reads it during setValueList.
     */
    public void setFatData(FatData fatData) {
        this.fatData = fatData;
    }

    /**
     * Takes the metric chosen by valueType from fatData as the top of the scale, adds 25% headroom
     * and divides the plot height by it. Example: a reference weight of 80 kg gives maxData 100;
     * with 352 px of plot height each kg takes 3.52 px, so an 80 kg point is about 281 px tall.
     * When fatData is null the previous maxData is the base.
     */
    private void setMaxData(@ValueType int valueType) {
        if (fatData != null) {
            switch (valueType) {
                case ValueType.VALUE_TYPE_WEIGHT:
                    maxData = DataUtils.getKgWeight( fatData);
                    break;
                case ValueType.VALUE_TYPE_BMI:
                    maxData = fatData.getBmi();
                    break;
                case ValueType.VALUE_TYPE_BFR:
                    maxData = fatData.getBfr();
                    break;
                case ValueType.VALUE_TYPE_ROM:
                    maxData = fatData.getRom();
                    break;
                case ValueType.VALUE_TYPE_VWC:
                    maxData = fatData.getVwc();
                    break;
                case ValueType.VALUE_TYPE_BM:
                    maxData = fatData.getBm();
                    break;
                case ValueType.VALUE_TYPE_BMR:
                    maxData = fatData.getBmr();
                    break;
                case ValueType.VALUE_TYPE_UVI:
                    maxData = fatData.getUvi();
                    break;
                case ValueType.VALUE_TYPE_SFR:
                    maxData = fatData.getSfr();
                    break;
                case ValueType.VALUE_TYPE_PP:
                    maxData = fatData.getPp();
                    break;
                case ValueType.VALUE_TYPE_BODY_AGE:
                    maxData = fatData.getBodyAge();
                    break;

            }
        }

        maxData = maxData + maxData * 0.25f;
        // Computed from 200dp rather than viewHeight, so it works before onMeasure has run; it
        // matches the height onMeasure assigns.
        float height = (DensityUtils.dp2px( getContext(),200f) - bottomHeight);
        perHeightValue = height / maxData;
        // The negated test also catches NaN, which fails every comparison, as well as zero and
        // negative scales.
        if (!(perHeightValue > 0)){
            perHeightValue =0.5f;
        }
    }

    /**
     * @param position  选中的位置
     */
    public void setValueList(List<UserCodes> valueList, @DateType int dateType, @ValueType int valueType, int position) {
        // Order matters: the scale must exist before the private overload converts values to
        // heights, and lineSpaceWidth must follow barChartWidth before offsets are derived.
        this.valueType = valueType;
        setMaxData(valueType);
        // Clearing first means an unrecognised valueType leaves the list empty and onDraw shows
        // the no-data message.
        this.valueList.clear();
        // Bar half-width comes from the widest label expected for the date type; month and year
        // widen it by 12/11 and 13/11. Example at density 2: a 60 px sample label gives 30 + 3 =
        // 33 px, so bars are 66 px wide and items 74 px apart.
        switch (dateType) {
            case DateType.TYPE_DAY:
            default:
                barChartWidth = getBarChartWidth("9999kcal");
                break;
            case DateType.TYPE_WEEK:
                barChartWidth = getBarChartWidth("00/00-00/00");
                break;
            case DateType.TYPE_MONTH:
                barChartWidth = getBarChartWidth("00/00-00/00") * 12f / 11f;
                break;
            case DateType.TYPE_YEAR:
                barChartWidth = getBarChartWidth("00/00-00/00") * 13f / 11f;
                break;
        }
        lineSpaceWidth = getLineSpaceWidth();
        // A negative position selects the last item; any other position is taken as given.
        if (position < 0){
            selectValue = valueList.size()-1;
        }else {
            selectValue = position;
        }
        // With an empty list maxValue is -1 and mTotalLine 0; onDraw returns after the no-data
        // message, so these offsets are not used for drawing.
        maxValue = valueList.size() - 1;
        // Integer arithmetic: 10 * (n - 1) / 10 + 1 equals the item count n.
        mTotalLine = perValue * (maxValue - minValue) / perValue + 1;
        this.dateType = dateType;

        mMaxOffset = (int) (-(mTotalLine - 1) * lineSpaceWidth);
        // Integer division truncates here, e.g. (0 - 23) / 10 is -2; this value only seeds the
        // stored X positions, and countMoveEnd below recomputes mOffset as -selectValue *
        // lineSpaceWidth in float.
        mOffset = (minValue - selectValue) / perValue * lineSpaceWidth * perValue;

        // Points are built after mOffset and lineSpaceWidth are set; onDraw overwrites their X
        // values anyway.
        setValueList(valueList, valueType);
        invalidate();
        // Snaps the offset so the selected item is centred and reports it to the listener, posting
        // its own redraw.
        countMoveEnd(selectValue);
    }


    private void setValueList(List<UserCodes> valueList, @ValueType int valueType) {
        // Before the first measure viewWidth is 0, so initial X values start at the left edge;
        // onDraw recomputes them from the measured width.
        int startX = viewWidth / 2;
        // Each branch stores metric * perHeightValue as the point's height; weight goes through
        // DataUtils.getKgWeight, the same call setMaxData uses for the scale, so both sides match.
        switch (valueType) {
            case ValueType.VALUE_TYPE_WEIGHT:
                for (int i = 0; i < valueList.size(); i++) {
                    float kgWeight = DataUtils.getKgWeight(valueList.get(i).getFatData());
                    this.valueList.put(i, new LineChartValue(new Point((int) (startX + mOffset + i * lineSpaceWidth),
                            (int) ((kgWeight) * perHeightValue)), valueList.get(i)));
                }
                break;
            case ValueType.VALUE_TYPE_BMI:
                for (int i = 0; i < valueList.size(); i++) {
                    double bmi = valueList.get(i).getFatData().getBmi();
                    this.valueList.put(i, new LineChartValue(new Point((int) (startX + mOffset + i * lineSpaceWidth), (int) (bmi * perHeightValue)), valueList.get(i)));
                }
                break;
            case ValueType.VALUE_TYPE_BFR:
                for (int i = 0; i < valueList.size(); i++) {
                    double bfr = valueList.get(i).getFatData().getBfr();
                    this.valueList.put(i, new LineChartValue(new Point((int) (startX + mOffset + i * lineSpaceWidth), (int) (bfr * perHeightValue)), valueList.get(i)));
                }
                break;
            case ValueType.VALUE_TYPE_ROM:
                for (int i = 0; i < valueList.size(); i++) {
                    double rom = valueList.get(i).getFatData().getRom();
                    this.valueList.put(i, new LineChartValue(new Point((int) (startX + mOffset + i * lineSpaceWidth), (int) (rom * perHeightValue)), valueList.get(i)));
                }
                break;
            case ValueType.VALUE_TYPE_VWC:
                for (int i = 0; i < valueList.size(); i++) {
                    double vwc = valueList.get(i).getFatData().getVwc();
                    this.valueList.put(i, new LineChartValue(new Point((int) (startX + mOffset + i * lineSpaceWidth), (int) (vwc * perHeightValue)), valueList.get(i)));
                }
                break;
            case ValueType.VALUE_TYPE_BM:
                for (int i = 0; i < valueList.size(); i++) {
                    double bm = valueList.get(i).getFatData().getBm();
                    this.valueList.put(i, new LineChartValue(new Point((int) (startX + mOffset + i * lineSpaceWidth), (int) (bm * perHeightValue)), valueList.get(i)));
                }
                break;
            case ValueType.VALUE_TYPE_BMR:
                for (int i = 0; i < valueList.size(); i++) {
                    // BMR is truncated to an int before scaling, so fractional kcal do not change
                    // the height.
                    int bmr = (int) (valueList.get(i).getFatData().getBmr());
                    this.valueList.put(i, new LineChartValue(new Point((int) (startX + mOffset + i * lineSpaceWidth), (int) (bmr * perHeightValue)), valueList.get(i)));
                }
                break;
            case ValueType.VALUE_TYPE_UVI:
                for (int i = 0; i < valueList.size(); i++) {
                    int uvi = valueList.get(i).getFatData().getUvi();
                    this.valueList.put(i, new LineChartValue(new Point((int) (startX + mOffset + i * lineSpaceWidth), (int) (uvi * perHeightValue)), valueList.get(i)));
                }
                break;
            case ValueType.VALUE_TYPE_SFR:
                for (int i = 0; i < valueList.size(); i++) {
                    double sfrValue = valueList.get(i).getFatData().getSfr();
                    this.valueList.put(i, new LineChartValue(new Point((int) (startX + mOffset + i * lineSpaceWidth), (int) (sfrValue * perHeightValue)), valueList.get(i)));
                }
                break;
            case ValueType.VALUE_TYPE_PP:
                for (int i = 0; i < valueList.size(); i++) {
                    double ppValue = valueList.get(i).getFatData().getPp();
                    this.valueList.put(i, new LineChartValue(new Point((int) (startX + mOffset + i * lineSpaceWidth), (int) (ppValue * perHeightValue)), valueList.get(i)));
                }
                break;
            case ValueType.VALUE_TYPE_BODY_AGE:
                for (int i = 0; i < valueList.size(); i++) {
                    int bodyAge = valueList.get(i).getFatData().getBodyAge();
                    this.valueList.put(i, new LineChartValue(new Point((int) (startX + mOffset + i * lineSpaceWidth), (int) (bodyAge * perHeightValue)), valueList.get(i)));
                }
                break;
        }
    }

    /**
     * 算出柱状图所占的宽度
     */
    private float getBarChartWidth(String str) {
        // Half the measured text width plus 1.5dp, because bars extend this far on each side of
        // the item's X.
        return bottomTextPaint.measureText(str) / 2 + DensityUtils.dp2px(getContext(), 1.5f);
    }

    /**
     * 算出每个折线点所占的宽度
     */
    private float getLineSpaceWidth() {
        // Two half-widths make a full bar; the extra 4dp is the gap between neighbours.
        return barChartWidth * 2 + DensityUtils.dp2px(getContext(), 4f);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度为精确值且不小于200dp时才使用父类的测量结果
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // viewHeight stays 200dp in both branches; a larger exact height only enlarges the view,
        // and the chart is still drawn in its top 200dp.
        viewHeight = DensityUtils.dp2px(getContext(),200f);
        if (mode != MeasureSpec.EXACTLY || height < viewHeight) {
            setMeasuredDimension(viewWidth, viewHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The strip is drawn first, also when empty, and it creates bottomRectF, which
        // drawBottomText needs later in the same pass.
        drawBottomBg(canvas);
        if (valueList.size() == 0) {
            drawNoData(canvas);
            return;
        }
        int tmpStartX = (viewWidth / 2);

        // Scrolling changes only mOffset; every frame re-derives each X from it here. Example:
        // width 720, mOffset -148 and spacing 74 put index 2 at 360 - 148 + 148 = 360, the centre.
        for (int i = 0; i < valueList.size(); i++) {
            int x = (int) (tmpStartX + mOffset + i * lineSpaceWidth);
            LineChartValue lineChartValue = valueList.get(i);
            lineChartValue.getPoint().set(x, lineChartValue.getPoint().y);
        }

        // Rebuilt after the X update so hit testing on the next ACTION_DOWN uses the positions
        // just drawn.
        setDisplayValueList();
        // Segments are drawn before points so each point covers the line ends.
        if (chartType == TYPE_LINE) {
            for (int i = 0; i < valueList.size(); i++) {
                if (valueList.get(i).getPoint().x >= 0 && valueList.get(i).getPoint().x <= viewWidth) {
                    onDrawLine(canvas, i);
                }
            }
        }

        // Only items whose centre lies within [0, viewWidth] are drawn, so a bar whose centre has
        // crossed an edge disappears rather than being clipped.
        for (int i = 0; i < valueList.size(); i++) {
            if (valueList.get(i).getPoint().x >= 0 && valueList.get(i).getPoint().x <= viewWidth) {
                drawChart(canvas, i);
                drawBottomText(canvas, i);
            }
        }


    }

    private void drawNoData(Canvas canvas) {
        String content = getResources().getString(R.string.meiyoufaxianshuju);
        // Centres the message in the area above the date strip.
        canvas.drawText(content, viewWidth / 2f, (viewHeight - bottomHeight) / 2f, noDataPaint);
    }

    private void setDisplayValueList() {
        displayValueList.clear();
        // Walks left from the selected index until a point's X drops below 0, and right until one
        // passes viewWidth, collecting the on-screen run that contains the selection.
        for (int i = selectValue; i >= 0; i--) {
            LineChartValue lineChartValue = valueList.get(i);
            if (lineChartValue != null) {
                if (lineChartValue.getPoint().x < 0) {
                    break;
                } else {
                    displayValueList.put(i, lineChartValue);
                }
            }
        }

        // Adds the selected item even when it lies off-screen to the left, where the left walk
        // stops before storing it.
        displayValueList.put(selectValue, valueList.get(selectValue));

        for (int i = selectValue; i < valueList.size(); i++) {
            LineChartValue lineChartValue = valueList.get(i);
            if (lineChartValue != null) {
                if (lineChartValue.getPoint().x > viewWidth) {
                    return;
                } else {
                    displayValueList.put(i, lineChartValue);
                }
            }
        }
    }

    /**
     * 绘制底部的灰色区域
     *
     * @param canvas
     */
    private void drawBottomBg(Canvas canvas) {
        // A new rect each frame; bottomRectF stays null until the first onDraw.
        bottomRectF = new RectF(0, viewHeight - bottomHeight, viewWidth, viewHeight);
        canvas.drawRect(bottomRectF, bottomPaint);
    }

    private void drawBottomText(Canvas canvas, int i) {
        Paint.FontMetricsInt fontMetricsInt = bottomTextPaint.getFontMetricsInt();
        // Centres text vertically: baseline = (top + bottom - fm.bottom - fm.top) / 2. Example: a
        // strip from 352 to 400 with fm.top -20 and fm.bottom 5 gives (752 + 20 - 5) / 2 = 383.5.
        float baseLine = (bottomRectF.bottom + bottomRectF.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        // The paint is shared, so the colour is set for every label, not only the selected one.
        if (i == selectValue) {
            bottomTextPaint.setColor(bottomTextSelectColor);
        } else {
            bottomTextPaint.setColor(bottomTextColor);
        }
        String str = valueList.get(i).getUserCodes().getFatData().getDate();
        // Day labels drop the first five characters of the date; a date shorter than five
        // characters makes substring throw.
        if (dateType == DateType.TYPE_DAY) {
            str = str.substring(5, str.length());
        }
        canvas.drawText(str, valueList.get(i).getPoint().x, baseLine, bottomTextPaint);
    }

    /**
     * 绘制
     *
     * @param canvas
     * @param i      index
     */
    private void drawChart(Canvas canvas, int i) {
        float currentX = valueList.get(i).getPoint().x;
        float currentHeight = valueList.get(i).getPoint().y;
        // Point.y is a height, so it is flipped to a screen Y measured up from the top of the date
        // strip.
        float currentY = viewHeight - bottomHeight - currentHeight;
        if (chartType == TYPE_LINE) {
            // A pressed item is highlighted alongside the selected one while the finger is down.
            if (i == selectValue || i == clickValue) {
                chartPaint.setStyle(Paint.Style.FILL);
                chartPaint.setColor(pointSelectStrokeColor);
                // Selected point: a translucent outer disc with a solid centre 6 px smaller in
                // radius, then the value label.
                canvas.drawCircle(currentX, currentY, pointSelectWidth, chartPaint);
                chartPaint.setColor(pointSelectCenterColor);
                canvas.drawCircle(currentX, currentY, pointSelectWidth - 6, chartPaint);
                drawValue(canvas, currentX, i, currentY);
            } else {
                chartPaint.setColor(pointStrokeColor);
                chartPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(currentX, currentY, pointWidth, chartPaint);
                chartPaint.setStyle(Paint.Style.FILL);
                chartPaint.setColor(pointCenterColor);
                canvas.drawCircle(currentX, currentY, pointWidth - 2, chartPaint);
            }
        }
        if (chartType == TYPE_BAR) {
            if (i == selectValue || i == clickValue) {
                chartPaint.setColor(barSelectColor);
                // Bars run from the value's Y down to the top of the date strip, spanning 2 *
                // barChartWidth.
                canvas.drawRect(currentX - barChartWidth, currentY, currentX + barChartWidth, viewHeight - bottomHeight, chartPaint);
                // The selected bar gets a small triangle in the strip colour at its base, pointing
                // up into the bar.
                Path path = new Path();
                path.moveTo(currentX,viewHeight - bottomHeight - triangleHeight);
                path.lineTo(currentX-triangleHeight,viewHeight - bottomHeight);
                path.lineTo(currentX+triangleHeight,viewHeight - bottomHeight);
                path.close();
                canvas.drawPath(path,bottomPaint);
                drawValue(canvas, currentX, i, currentY);
            } else {
                chartPaint.setColor(barColor);
                canvas.drawRect(currentX - barChartWidth, currentY, currentX + barChartWidth, viewHeight - bottomHeight, chartPaint);
            }
        }
    }

    private void drawValue(Canvas canvas, float currentX, int i, float currentY) {
        // Picks a box of height valueRectFHeight for the label and centres the text in it with the
        // same baseline formula as drawBottomText.
        float rectTop = 0, rectBottom = 0;
        // Bars put the label inside the bar below its top, moving it above when the box would
        // reach the date strip; lines put it above the point, moving it below when it would leave
        // the top of the view.
        if (chartType == TYPE_BAR) {
            selectTextPaint.setColor(selectTextColor);
            if (currentY + valueRectFHeight > viewHeight - bottomHeight) {
                rectBottom = currentY;
                rectTop = currentY - valueRectFHeight;
            } else {
                rectTop = currentY;
                rectBottom = currentY + valueRectFHeight;
            }
        } else {
            selectTextPaint.setColor(lineColor);
            if (currentY - valueRectFHeight < 0) {
                rectTop = currentY;
                rectBottom = currentY + valueRectFHeight;
            } else {
                rectTop = currentY - valueRectFHeight;
                rectBottom = currentY;
            }
        }

        Paint.FontMetricsInt fontMetricsInt = selectTextPaint.getFontMetricsInt();
        float baseLine = (rectBottom + rectTop - fontMetricsInt.bottom
                - fontMetricsInt.top) / 2;
        UserCodes userCodes = valueList.get(i).getUserCodes();
        // Labels show the record's own values, independent of the scale from setMaxData; an
        // unrecognised valueType draws no label.
        switch (valueType) {
            case ValueType.VALUE_TYPE_WEIGHT:
                // Weight is formatted by DataUtils in the chosen unit with the record's decimal
                // info.
                String weightStr = DataUtils.getWeightStr(userCodes.getFatData().getWeight(), (byte)unitType,
                        userCodes.getFatData().getDecInfo(), getContext());
                canvas.drawText(weightStr, currentX, baseLine, selectTextPaint);
                break;
            case ValueType.VALUE_TYPE_BMI:
                canvas.drawText(String.valueOf(userCodes.getFatData().getBmi()), currentX, baseLine, selectTextPaint);
                break;
            case ValueType.VALUE_TYPE_BFR:
                canvas.drawText(userCodes.getFatData().getBfr() + "%", currentX, baseLine, selectTextPaint);
                break;
            case ValueType.VALUE_TYPE_ROM:
                canvas.drawText(userCodes.getFatData().getRom() + "%", currentX, baseLine, selectTextPaint);
                break;
            case ValueType.VALUE_TYPE_VWC:
                canvas.drawText(userCodes.getFatData().getVwc() + "%", currentX, baseLine, selectTextPaint);
                break;
            case ValueType.VALUE_TYPE_BM:
                // Bone mass has no stone display, so stone falls back to pounds for this label only.
                int bmUnitType = unitType;
                if (bmUnitType == UNIT_ST){
                    bmUnitType =UNIT_LB;
                }
                // The bone-mass value is multiplied by 10 before formatting and passed without
                // decimal info; a null or empty result becomes an empty string so drawText still
                // gets text.
                String bmstr = DataUtils.getWeightStr(userCodes.getFatData().getBm()*10f, (byte)bmUnitType, null, getContext());
                if (TextUtils.isEmpty(bmstr)){
                    bmstr="";
                }
                canvas.drawText(bmstr, currentX, baseLine, selectTextPaint);
                break;
            case ValueType.VALUE_TYPE_BMR:
                // BMR is rounded to no decimal places and suffixed with kcal.
                canvas.drawText(ParseData.keepDecimal(userCodes.getFatData().getBmr(),0)+"kcal" , currentX, baseLine, selectTextPaint);
                break;
            case ValueType.VALUE_TYPE_UVI:
                canvas.drawText(String.valueOf(userCodes.getFatData().getUvi()), currentX, baseLine, selectTextPaint);
                break;
            case ValueType.VALUE_TYPE_SFR:
                canvas.drawText(userCodes.getFatData().getSfr() + "%", currentX, baseLine, selectTextPaint);
                break;
            case ValueType.VALUE_TYPE_PP:
                canvas.drawText(userCodes.getFatData().getPp() + "%", currentX, baseLine, selectTextPaint);
                break;
            case ValueType.VALUE_TYPE_BODY_AGE:
                canvas.drawText(String.valueOf(userCodes.getFatData().getBodyAge()), currentX, baseLine, selectTextPaint);
                break;
        }
    }


    /**
     * 连接线
     *
     * @param canvas
     * @param i
     */
    private void onDrawLine(Canvas canvas, int i) {
        // Draws segments to both neighbours, so a segment between two visible points is drawn
        // twice and one reaching an off-screen neighbour still runs to the edge; the first and
        // last items skip the missing side.
        chartPaint.setColor(lineColor);
        Point currentPoint = valueList.get(i).getPoint();
        if (i!=0){
            Point prePoint = valueList.get(i-1).getPoint();
            canvas.drawLine(prePoint.x, viewHeight-bottomHeight-prePoint.y, currentPoint.x, viewHeight-bottomHeight-currentPoint.y, chartPaint);
        }
        if (i != valueList.size()-1){
            Point nextPoint = valueList.get(i + 1).getPoint();
            canvas.drawLine(nextPoint.x, viewHeight-bottomHeight-nextPoint.y, currentPoint.x, viewHeight-bottomHeight-currentPoint.y, chartPaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (velocityTracker == null) {// 设置一个用于计算手指速率的计算器,测试垂直方向上的速率、水平方向上的速率、线条移动方向
            velocityTracker = VelocityTracker.obtain();// 获得VelocityTracker类实例 velocityTracker
        }
        // Every event is added so the tracker can compute the release velocity in
        // countVelocityTracker.
        velocityTracker.addMovement(event); // 将event添加到velocityTracker中去
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Touching stops a running fling, leaving mOffset where it was.
                scroller.forceFinished(true);
                mLastX = x; // 记录当前手指X坐标
                mMove = 0;// 移动偏移量

                // Hit-tests against displayValueList from the last draw; a hit redraws at once so
                // the point shows highlighted while pressed.
                clickValue = getClickValue(x,y);
                if (clickValue != -1) {
                    Point currentPoint = displayValueList.get(clickValue).getPoint();
                    clickValueX = currentPoint.x;
                    clickValueY = currentPoint.y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // mMove 就是代表X轴方向移动的距离,mLastX是上次onTouchEvent()执行的时候的event.getX(),
                // event.getX() - mLastX > 0代表手指 向右滑动, <0代表向左滑动
                mMove = mLastX - x;

                // Applies the delta immediately; mLastX is updated after the switch, so each MOVE
                // contributes only the distance since the previous event.
                changeMoveAndValue();
                break;
            case MotionEvent.ACTION_UP:
                // A tap counts only if the release is still within the pressed point's hit area;
                // otherwise the gesture is treated as a drag that snaps and may fling.
                if (clickValue != -1 && valueContainsPoint(clickValueX, clickValueY, x, y)) {
                    if (mListener != null) {
                        mListener.onValueClick(clickValue);
                    }
                    // Tapping moves the selection only when preDateType is 0; for other values the
                    // listener gets the click but the chart stays put.
                    if (preDateType == 0){
                        countMoveEnd(clickValue);
                    }
                } else {
                    // countMoveEnd resets mLastX to 0 before the fling starts, matching the
                    // scroller's start X that computeScroll measures from.
                    countMoveEnd(-1);
                    countVelocityTracker();
                }
                clickValue = -1;
                // UP and CANCEL return false and skip the mLastX update below.
                return false;
            case MotionEvent.ACTION_CANCEL:
                countMoveEnd(-1);
                countVelocityTracker();
                clickValue = -1;
                return false;
        }
        mLastX = x;
        return true;
    }

    /**
     * 判断触摸点是否落在指定值的点击范围内
     */
    public boolean valueContainsPoint(int valueX, int valueY, int x, int y) {
        // valueY is a height, so it is flipped to screen Y first. Bars accept any touch within the
        // bar's width from its top to the bottom of the view; both chart types also accept a
        // square of plus or minus lineClickSpace around the value point.
        int currentY = (int) (viewHeight - bottomHeight - valueY);
        if (chartType == TYPE_BAR) {
            if (x <= valueX + barChartWidth && x >= valueX - barChartWidth && y <= viewHeight && y >= currentY) {
                return true;
            }
        }
        if (x <= valueX + lineClickSpace && x >= valueX - lineClickSpace && y <= currentY + lineClickSpace && y >= currentY - lineClickSpace) {
            return true;
        }
        return false;
    }


    /**
     * 获取点击的点的index，没有点中时返回-1
     */
    private int getClickValue(int x, int y) {
        // When hit areas overlap the last match wins; SparseArray iterates keys in ascending
        // order, so the highest matching index is returned.
        int tmpClick = -1;
        if (chartType==TYPE_BAR){
            for (int i = 0; i < displayValueList.size(); i++) {
                int index = displayValueList.keyAt(i);
                LineChartValue lineChartValue = displayValueList.get(index);
                if (lineChartValue != null) {
                    Point point = lineChartValue.getPoint();
                    int valueY = (int) (viewHeight - bottomHeight - point.y);
                    // The bar hit area includes the date strip below the bar.
                    if (x <= point.x + barChartWidth && x >= point.x - barChartWidth && y <= viewHeight && y >= valueY) {
                        tmpClick = index;
                    }
                }
            }

        }else {
            for (int i = 0; i < displayValueList.size(); i++) {
                int index = displayValueList.keyAt(i);
                LineChartValue lineChartValue = displayValueList.get(index);
                if (lineChartValue != null) {
                    Point point = lineChartValue.getPoint();
                    int valueY = (int) (viewHeight - bottomHeight - point.y);
                    if (x <= point.x + lineClickSpace && x >= point.x - lineClickSpace) {
                        if (y <= valueY + lineClickSpace && y >= valueY - lineClickSpace) {
                            tmpClick = index;
                        }
                    }
                }
            }
        }

        return tmpClick;
    }

    /**
     * 根据手指速率执行快速滑动
     */
    private void countVelocityTracker() {
        // Units of 1000 give pixels per second, the unit of the scaled minimum fling velocity.
        velocityTracker.computeCurrentVelocity(1000);// 初始化速率的单位
        float xVelocity = velocityTracker.getXVelocity();// 当前的速率
        if (Math.abs(xVelocity) > minVelocity) {// 达到了最小滑动速率阈值
            // The fling starts at X 0 with no bounds; computeScroll turns each step of currX into
            // mMove, and changeMoveAndValue clamps the offset and stops the scroller at either
            // end.
            scroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);// 执行快速滑动
        }
    }

    /**
     * 滑动结束时
     * @param clickValue 为-1时按偏移量计算选中的位置
     */
    private void countMoveEnd(int clickValue) {
        // Applies the stored delta and clamps to [mMaxOffset, 0], then snaps: with clickValue -1
        // the nearest index is |mOffset| / lineSpaceWidth rounded. Example: mOffset -130 with
        // spacing 50 gives 2.6, so index 3 and mOffset -150.
        mOffset -= mMove;
        if (mOffset <= mMaxOffset) {
            mOffset = mMaxOffset;
        } else if (mOffset >= 0) {
            mOffset = 0;
        }
        // Zeroed so a following fling, which starts at 0, measures its deltas from the same
        // origin.
        mLastX = 0;
        mMove = 0;
        if (clickValue != -1){
            selectValue = clickValue;
        }else {
            int value = (int) (minValue + Math.round(Math.abs(mOffset) * 1f / lineSpaceWidth) * perValue / (float) perValue);
            selectValue = value;
        }
        // The float cast avoids integer truncation; this realigns the offset so the selected item
        // sits at the centre.
        mOffset = ((float) (minValue - selectValue) * perValue / perValue) * lineSpaceWidth;
        notifyValueChange();
        postInvalidate();
    }

    /**
     * 在滑动过程中所调用
     */
    private void changeMoveAndValue() {
        // Like countMoveEnd but without snapping: the selection follows the nearest item while the
        // content moves freely, and reaching either end clears mMove and stops any fling.
        mOffset -= mMove;
        if (mOffset <= mMaxOffset) {
            mOffset = mMaxOffset;
            mMove = 0;
            scroller.forceFinished(true);
        } else if (mOffset >= 0) {
            mOffset = 0;
            mMove = 0;
            mMove = 0;
            scroller.forceFinished(true);
        }
        int value = (int) (minValue + Math.round(Math.abs(mOffset) * 1f / lineSpaceWidth) * perValue / (float) perValue);
        selectValue = value;

        // Called on every drag and fling step, so the listener can receive the same position many
        // times.
        notifyValueChange();
        postInvalidate();
    }

    private void notifyValueChange() {
        if (mListener != null) {
            mListener.onValueChange(selectValue);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Runs on each frame while the scroller is active; the postInvalidate in
        // changeMoveAndValue requests the next frame.
        if (scroller.computeScrollOffset()) {
            if (scroller.getCurrX() == scroller.getFinalX()) { // 判断是否已经停止滚动,如果停止滚动, 就纠正一下.
                countMoveEnd(-1);
            } else {
                // currX counts from 0, the origin countMoveEnd left in mLastX, so mMove is the
                // step since the previous frame.
                int MoveX = scroller.getCurrX();
                mMove = mLastX - MoveX;
                changeMoveAndValue();
                mLastX = MoveX;
            }
        }
    }


    /**
     * 改变值的监听
     */
    public interface OnValueChangeListener {
        /**
         * Receives the selected index after drags, flings and snaps.
         */
        void onValueChange(int position);

        /**
         * Receives a tapped index when the release lands within its hit area.
         */
        void onValueClick(int position);
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface DateType {
        int TYPE_DAY = 0, TYPE_WEEK = 1, TYPE_MONTH = 2, TYPE_YEAR = 3;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ValueType {
        int VALUE_TYPE_WEIGHT = 0, VALUE_TYPE_BMI = 1, VALUE_TYPE_BFR = 2,
                VALUE_TYPE_ROM = 3, VALUE_TYPE_VWC = 4, VALUE_TYPE_BM = 5, VALUE_TYPE_BMR = 6,
                VALUE_TYPE_UVI = 7, VALUE_TYPE_SFR = 8, VALUE_TYPE_PP = 9, VALUE_TYPE_BODY_AGE = 10;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface UnitType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ChartType {
    }
}
