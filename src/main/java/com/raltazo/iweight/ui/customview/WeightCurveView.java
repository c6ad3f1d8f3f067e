/*
 * Draws a weight chart: setWeightData keeps the entries and their largest weight, and after a
 * layout pass turns each entry into a point, spaced across the width and scaled against the x
 * axis. On its first run it also paints a gradient bitmap with vertical grid lines. onDraw then
 * draws the axis, a date under each point, a bubble with the converted weight above it, the filled
 * area under the polyline textured by that bitmap, and the dots. onSizeChanged must run before the
 * layout listener, because the point math reads width, pointGap and xAxisY. One Paint and two
 * Paths are shared by every stage and reset between them.
 */
package com.raltazo.iweight.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import com.raltazo.iweight.R;
import com.raltazo.iweight.utils.UtilsSundry;

import java.util.ArrayList;

public class WeightCurveView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); //抗锯齿画笔
    private Path path = new Path();
    private Path pathText = new Path();
    private RectF rectF = new RectF();
    private int width;
    private int height;
    /**
     * Set to width / 8 in onSizeChanged; point i is centred at an odd multiple of it, so four
     * points fill the width evenly.
     */
    private int pointGap;//点的间距
    private int pointRadius; //点的半径
    private int rectFLength;//圆角矩形的长
    private ArrayList<PointF> pointList;
    private float maxWeight;//最大体重
    private int weightUtil;
    private float maxWeightY; // 最大体重对应的高度，为x轴高度的6/9
    private ArrayList<WeightBean> weightBeenList;
    private PointF pointF;
    private Paint.FontMetrics fm = paint.getFontMetrics();
    private float textBaseLine;
    private int xAxisY;//x轴坐标，即底部线段y坐标
    /**
     * Built once, on the first layout after data arrives; it covers the area above the axis and is
     * used as the fill texture in onDraw.
     */
    private Bitmap bgBitmap;//渐变bitmap

    public WeightCurveView(Context context) {
        this(context, null);
    }

    public WeightCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeightCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Centre alignment makes the x passed to drawText the middle of each date and weight
        // label.
        paint.setTextSize(dp2px(10));
        paint.setTextAlign(Paint.Align.CENTER);
        pointList = new ArrayList<>();
        weightBeenList = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightS = MeasureSpec.getSize(heightMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int widthS = MeasureSpec.getSize(widthMeasureSpec);
        // Either a non-exact height (for example wrap_content) or an exact height under 200dp
        // gives a height of 200dp; the width is always the spec size.
        int heightNeed = dp2px(200);
        if (heightModel != MeasureSpec.EXACTLY || heightS < heightNeed){
            setMeasuredDimension(widthS, heightNeed);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setWeightData(ArrayList<WeightBean> weightData, int unit){
        if (weightData == null) {
            return;
        }
        // The unit is passed to UtilsSundry.unitConversion_cwArr when each weight label is drawn.
        this.weightUtil = unit;
        this.weightBeenList = weightData;
        // The largest weight is taken from this data alone.
        maxWeight = 0;
        for (WeightBean weightBean : weightData){
            if(weightBean.weight > maxWeight){
                maxWeight = weightBean.weight;
            }
        }
        // An empty list, or one whose weights are all zero or less, returns here, so no points are
        // computed and no layout is requested.
        if (maxWeight <= 0) {
            return;
        }
        // Point positions need width, pointGap and xAxisY from onSizeChanged, so the work waits
        // for a layout, requested below in case the view is already laid out; the listener
        // removes itself so it runs once per call.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Integer division runs before the multiply, so for xAxisY = 570 this gives 570 /
                // 9 = 63, then 63 * 6 = 378 pixels for the heaviest entry.
                maxWeightY = (xAxisY/9)*6;
                pointList.clear();
                for (int i = 0; i < weightBeenList.size(); i++) {
                    // weightData and weightBeenList are the same list, so the index is valid for
                    // both.
                    WeightBean weightBean = weightData.get(i);
                    float x = 0;
                    // With width 800 and pointGap 100, the points fall at x = 100, 300, 500 and
                    // 700; the last entry is always pinned to width - pointGap, whatever its
                    // index.
                    if (i == 0){
                        x = pointGap;
                    }else if (i == weightBeenList.size() - 1){
                        x = width - pointGap;
                    }else {
                        x = pointGap * i * 2 + pointGap;
                    }
                    // For example, weight 60 with maxWeight 80 and maxWeightY 378 gives y = 283.5,
                    // so the point is drawn 283.5 pixels above the axis.
                    float y = (weightBean.weight / maxWeight) * maxWeightY;
                    // A floor of three radii keeps very small weights lifted off the axis line
                    // instead of sitting on it.
                    if (y < pointRadius * 3) {
                        y = pointRadius * 3;
                    }
                    PointF pointF = new PointF(x, xAxisY - y);
                    pointList.add(pointF);
                }
                drawBgBitmap();
                invalidate();
            }
        });
        requestLayout();
    }

    /**
     * 绘制渐变bitmap
     */
    private void drawBgBitmap() {
        // Later calls reuse the first bitmap, so its size stays the one it was built at.
        if (bgBitmap == null) {
            bgBitmap = Bitmap.createBitmap(width, xAxisY, Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(bgBitmap);
            // The vertical gradient goes from theme_color_30 at the top to white at the axis;
            // CLAMP holds the end colours outside that range.
            paint.setShader(new LinearGradient(0, 0, 0, xAxisY, new int[]{getResources().getColor(R.color.theme_color_30), Color.WHITE}, null, Shader.TileMode.CLAMP));
            canvas1.drawRect(0, 0, width, xAxisY, paint);
            // The shader is cleared because the same paint is used for the grid lines next and
            // later in onDraw.
            paint.setShader(null);

            paint.setStrokeWidth(1);
            path.reset();
            paint.setColor(getResources().getColor(R.color.theme_color_30));
            paint.setStyle(Paint.Style.STROKE);
            // One line is drawn at pointGap / 2, and then 12 more, each shifted another pointGap /
            // 2 to the right. With pointGap 100 that gives 13 lines, at x = 50, 100, …, 650.
            path.moveTo(pointGap / 2, 0);
            path.lineTo(pointGap / 2, xAxisY);
            canvas1.drawPath(path, paint);
            canvas1.save();
            for (int i = 0; i < 12; i++) {
                canvas1.translate(pointGap / 2, 0);//把canvas坐标系原点向右移动pointGap/2的距离
                canvas1.drawPath(path, paint);//每移动一次原点画一条竖线
            }
            // restore undoes the 12 translations, so the bitmap canvas returns to its own origin.
            canvas1.restore();

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        pointGap = width / 8;
        pointRadius = dp2px(3);
        // The 30dp strip below the axis holds the date labels, whose baselines sit 10dp above the
        // bottom.
        xAxisY = height - dp2px(30);
        rectFLength = dp2px(30);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setWeightData has produced points after a layout.
        if (pointList.isEmpty()) {
            return;
        }
        canvas.drawColor(Color.WHITE);
        path.reset();
        //绘制x轴
        paint.setStrokeWidth(dp2px(1));
        paint.setColor(getResources().getColor(R.color.theme_color));
        paint.setStyle(Paint.Style.STROKE);
        path.moveTo(0, xAxisY );
        path.lineTo(width, xAxisY);
        canvas.drawPath(path, paint);
        path.reset();

        //画曲线路径和数值
        path.moveTo(pointList.get(0).x, xAxisY - dp2px(1));
        paint.setStyle(Paint.Style.FILL);

        for (int i = 0; i < pointList.size(); i++) {
            pointF = pointList.get(i);
            //绘制x轴日期标识
            paint.setColor(getResources().getColor(R.color.theme_color));
            // The labels are indexed by i in weightBeenList, which relies on that list having the
            // same order and size as pointList.
            canvas.drawText(weightBeenList.get(i).date, pointF.x, height - dp2px(10), paint);

            path.lineTo(pointF.x, pointF.y);
            paint.setColor(getResources().getColor(R.color.theme_color));
            //绘制文字背景颜色
            pathText.reset();
            // The bubble starts three radii above the point. Its rect is a rectFLength square
            // whose bottom is four radii above the point.
            pathText.moveTo(pointF.x, pointF.y - pointRadius * 3);
            rectF.set(pointF.x - rectFLength / 2, pointF.y - pointRadius * 4 - rectFLength, pointF.x + rectFLength / 2, pointF.y - pointRadius * 4);
            // The arc starts at 100° and sweeps 340°, which leaves a 20° gap around the bottom
            // centre (90°). Because forceMoveTo is false, a line joins the start point to the arc,
            // so the filled shape gets a tail pointing down at the dot.
            pathText.arcTo(rectF, 100, 340, false);
            canvas.drawPath(pathText, paint);

            paint.setColor(Color.WHITE);
            // The baseline centres the text in the rect: it starts from the rect's vertical
            // centre, adds half the font height and takes away fm.bottom.
            textBaseLine = rectF.bottom - rectFLength / 2 + (fm.bottom - fm.top) / 2 - fm.bottom;
            // Only the first element of the converted array is shown, as the bubble's number.
            canvas.drawText(UtilsSundry.unitConversion_cwArr(getContext(),weightUtil, weightBeenList.get(i).weight)[0], pointF.x, textBaseLine, paint);
        }
        paint.setColor(getResources().getColor(R.color.theme_color));
        paint.setStyle(Paint.Style.FILL);
        path.lineTo(pointList.get(pointList.size() - 1).x, xAxisY - dp2px(1));
        path.close();
        if (bgBitmap != null) {
            // The bitmap is drawn from the view origin and clamped, so the fill shows the gradient
            // and grid lines only where the closed path covers them.
            paint.setShader(new BitmapShader(bgBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        canvas.drawPath(path, paint);
        paint.setShader(null);

        //绘制点
        for (int i = 0; i < pointList.size(); i++) {
            pointF = pointList.get(i);
            paint.setColor(getResources().getColor(R.color.theme_color));
            canvas.drawCircle(pointF.x, pointF.y, pointRadius, paint);
            paint.setColor(getResources().getColor(R.color.theme_color_30));
            canvas.drawCircle(pointF.x, pointF.y, pointRadius * 2, paint);
        }
    }
    private int dp2px(int dp) {
        // The pixel value is truncated to int, so, for example, 3dp at a density of 1.5 gives 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * WeightBean is an inner class that is not static, so building one needs an enclosing
     * WeightCurveView instance. The view reads its date and weight fields directly.
     */
    public class WeightBean {
        String date;
        float weight;

        public WeightBean(String date, float weight) {
            this.date = date;
            this.weight = weight;
        }
    }
}
