/*
 * Base for the app's dialogs: it applies a default theme, removes the title bar, starts
 * non-cancelable, and on every show() stretches the window to a share of the screen width.
 * Subclasses call setLayoutParams from their own onCreate to choose a size. A full-width request
 * there also docks the window at the bottom with a slide animation. show() then overrides the
 * width again using widthPercentage.
 */
package com.raltazo.iweight.ui.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.StyleRes;

import com.raltazo.iweight.R;

public abstract class BaseDialog extends Dialog {

    /**
     * Fraction of the display width applied in show(); 1f fills the screen width. A change only
     * takes effect on a later show() call.
     */
    private float widthPercentage = 1f;

    /**
     * Kept so show() can look up the window service.
     */
    private Context mContext;

    protected BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);

        mContext = context;
    }

    protected BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        mContext = context;
    }

    protected BaseDialog(Context context) {
        this(context, R.style.SetDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This has to run before any setContentView, which is why subclasses call super.onCreate
        // before setting their layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Subclasses may turn cancelling back on after calling this.
        setCancelable(false);
    }

    protected void setLayoutParams(int width, int height) {
        //设置对话布局参数
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Only -1 is mapped here; other values, such as WRAP_CONTENT (-2), go to the window
        // unchanged.
        wlp.width = (width == -1) ? ViewGroup.LayoutParams.MATCH_PARENT : width;
        wlp.height = (height == -1) ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
        // A full-width request also pins the window to the bottom edge and uses the AnimBottom
        // animation.
        if (width == -1) {
            wlp.gravity = Gravity.BOTTOM;
            window.setWindowAnimations(R.style.AnimBottom);
        }
        window.setAttributes(wlp);
    }

    @Override
    public void show() {
        try {
            super.show();

            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null && getWindow() != null) {
                DisplayMetrics outMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics);
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                // Example: a 1080 px wide display with widthPercentage 0.8 gives 864 px, which
                // replaces any width set by setLayoutParams.
                layoutParams.width = (int) (outMetrics.widthPixels * widthPercentage);
                getWindow().setAttributes(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public float getWidthPercentage() {
        return widthPercentage;
    }

    public void setWidthPercentage(float widthPercentage) {
        this.widthPercentage = widthPercentage;
    }

    /**
     * Callback pair that carries an int type supplied by whoever fires it.
     */
    public interface OnSettingListener {

        void cancel(int type);

        void toSettings(int type);
    }
}
