/*
 * Horizontal row widget that shows a single-line title, a right-aligned hint that takes the
 * remaining width, and an optional trailing image. The constructor reads styled attributes with
 * defaults, builds the children in initView, and then applies colors, text, sizes and the image in
 * initData. The hint and image are hidden only with INVISIBLE, so they keep their space. getText
 * returns the hint's trimmed text, which makes the hint the row's value.
 */
package com.raltazo.iweight.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltazo.iweight.R;

public class MyTextHintImage extends LinearLayout {
    private TextView mTitleView;
    private ImageView mImgNext;
    private TextView mHintView;
    private Context mContext;
    private int mTextTitleColor;
    private float mTextTitleSize;
    private String mTextTitleStr;
    private int mTextHintColor;
    private float mTextHintSize;
    private String mTextHintStr;
    private final int defaultTitleSize = 18;
    private boolean isShowImg;
    private boolean isShowHint;
    private int mImageId;
    private final int padding = 12;

    public MyTextHintImage(@NonNull Context context) {
        this(context, null);
    }

    public MyTextHintImage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTextHintImage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Attributes are read by position in the styleable. Missing colors fall back to black,
        // missing strings to empty text, and missing flags to true.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTextHintImage);
        try {
            mTextTitleColor = typedArray.getColor(7, Color.BLACK);
            mTextHintColor = typedArray.getColor(1, Color.BLACK);
            mTextTitleStr = typedArray.getString(6);
            if(null==mTextTitleStr){
                mTextTitleStr = "";
            }
            mTextHintStr = typedArray.getString(0);
            if(null==mTextHintStr){
                mTextHintStr = "";
            }
            // Sizes arrive in pixels; the 18dp default becomes 36 px at density 2.0. initData
            // applies them with COMPLEX_UNIT_PX so they are not scaled again.
            mTextTitleSize = typedArray.getDimensionPixelSize(8, dp2px(defaultTitleSize));
            mTextHintSize = typedArray.getDimensionPixelSize(2, dp2px(defaultTitleSize));
            isShowImg = typedArray.getBoolean(4, true);
            isShowHint = typedArray.getBoolean(3, true);
            mImageId = typedArray.getResourceId(5, R.mipmap.arrow_down);

        } finally {
            // Recycling in finally releases the TypedArray even if a read throws.
            typedArray.recycle();
        }

        // initView must run before initData, because initData dereferences the title and hint
        // views that initView creates.
        initView(isShowImg, isShowHint);
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mTitleView.setTextColor(mTextTitleColor);
        mTitleView.setText(mTextTitleStr);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextTitleSize);

        mHintView.setTextColor(mTextHintColor);
        mHintView.setText(mTextHintStr);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextHintSize);

        if (null != mImgNext) {
            mImgNext.setImageResource(mImageId);
        }

    }


    private void initView(boolean isShowImg, boolean isShowHint) {

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        if (null == mTitleView) {
            mTitleView = new TextView(mContext);
            LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mTitleView.setLayoutParams(titleLp);
            mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            mTitleView.setMaxLines(1);
        }
        if (null == mHintView) {
            mHintView = new TextView(mContext);
            // Zero width with weight 1 lets the hint fill whatever the title and image leave. The
            // margins are 12dp on the left and 6dp (12 >> 1) on the right.
            LayoutParams hintLp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            hintLp.setMargins(dp2px(padding), 0, dp2px(padding >> 1), 0);
            mHintView.setLayoutParams(hintLp);
            mHintView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            mHintView.setMaxLines(1);
            mHintView.setEllipsize(TextUtils.TruncateAt.END);

        }
        // When the image is not shown at construction it is never created, so later image setters
        // only record the flag or do nothing.
        if (isShowImg) {
            if (null == mImgNext) {
                mImgNext = new ImageView(mContext);
                mImgNext.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }

        }
        addView(mTitleView);
        addView(mHintView);
        if (isShowImg) {
            if (null != mImgNext) {
                addView(mImgNext);
            }

        }
        if (isShowHint) {
            mHintView.setVisibility(VISIBLE);
        } else {
            mHintView.setVisibility(INVISIBLE);
        }
    }

    public boolean isShowImg() {
        return isShowImg;
    }

    public void setShowImg(boolean showImg) {
        isShowImg = showImg;
        if (mImgNext == null) {
            return;
        }
        if (showImg) {
            mImgNext.setVisibility(VISIBLE);

        } else {
            mImgNext.setVisibility(INVISIBLE);
        }
    }

    public void setShowImg(int isShow) {
        // Only VISIBLE records true; GONE and INVISIBLE both record false, while the image
        // receives the exact value passed.
        isShowImg = isShow == VISIBLE;
        if (mImgNext == null) {
            return;
        }
        mImgNext.setVisibility(isShow);
    }

    public boolean isShowHint() {
        return isShowHint;
    }

    public void setShowHint(boolean showHint) {
        isShowHint = showHint;
        if (showHint) {
            mHintView.setVisibility(VISIBLE);
        } else {
            mHintView.setVisibility(INVISIBLE);
        }

    }

    public void setTextTitle(CharSequence text) {
        if (null != mTitleView) {
            mTitleView.setText(text);
        }
    }

    public void setTextTitle(int stringId) {
        if (null != mTitleView) {
            mTitleView.setText(stringId);
        }
    }

    public void setTextHint(CharSequence text) {
        // A null hint is ignored and the old text is kept, whereas setTextTitle passes null on to
        // the TextView.
        if (null != mHintView && null != text) {
            mHintView.setText(text);
        }
    }

    public void setTextHint(int stringId) {
        if (null != mHintView) {
            mHintView.setText(stringId);
        }
    }

    public void setImageResource(int resourceId) {
        if (null != mImgNext) {
            mImgNext.setImageResource(resourceId);
        }

    }
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The image follows the row's visibility, so showing the row also shows the image even
        // after setShowImg(false), while isShowImg still reads false.
        if (null != mImgNext) {
            mImgNext.setVisibility(visibility);
        }

    }

    public String getText() {
        String strText = "";
        if (null != mHintView) {
            // This reads the hint, not the title, and trims it; the result stays empty only when
            // no hint view exists.
            strText = mHintView.getText().toString().trim();
        }
        return strText;
    }

    private int dp2px(float dpVal) {

        // The int cast truncates the result; for example, 12dp at density 2.625 is 31.5, which is
        // returned as 31.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                getResources().getDisplayMetrics());
    }

}
