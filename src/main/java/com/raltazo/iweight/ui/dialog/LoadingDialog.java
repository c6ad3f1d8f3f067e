/*
 * Progress dialog that spins an image with loading_animation and can show a tip string under it.
 * The views are bound in onCreate, and dismiss stops the animation after the dialog closes.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.BaseDialog;

public class LoadingDialog extends BaseDialog {

    @BindView(R.id.iv_loading_progress)
    ImageView ivLoadingProgress;
    @BindView(R.id.tv_loading_tip)
    TextView tvLoadingTip;

    /**
     * 加载提示
     */
    private int loadingTips;

    /**
     * loadingTips is a string resource id; -1 keeps whatever text the layout already has.
     */
    public LoadingDialog(Context context, int loadingTips) {
        super(context);
        this.loadingTips = loadingTips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        ButterKnife.bind(this);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
        ivLoadingProgress.setAnimation(animation);
        // -1 is the sentinel for "no tip"; any other value goes to setText as a resource id.
        if (loadingTips != -1) {
            tvLoadingTip.setText(loadingTips);
        }
    }

    @Override
    public void dismiss() {
        // Any exception from closing or from clearing the animation is printed and swallowed. If
        // super.dismiss throws, clearAnimation is skipped.
        try {
            super.dismiss();
            ivLoadingProgress.clearAnimation();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
