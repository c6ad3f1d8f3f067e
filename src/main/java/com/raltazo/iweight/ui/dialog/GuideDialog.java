/*
 * Shows a full-screen guide over the status bar with the user's photo, and closes when the user
 * taps the confirm button. onCreate makes the status bar translucent on API 19 and up, sizes the
 * window to the screen, inflates the layout, binds the views through Butter Knife and then shows
 * the bitmap passed to the constructor. The button removes the "SHOW_GUIDE" preference, dismisses
 * the dialog and then notifies the optional listener.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.customview.CircleImageView;
import com.raltazo.iweight.ui.dialog.base.BaseDialog;
import com.raltazo.iweight.utils.DensityUtils;
import com.raltazo.iweight.utils.SPUtils;

public class GuideDialog extends BaseDialog{

    @BindView(R.id.civ_user_photo)
    CircleImageView civUserPhoto;
    @BindView(R.id.btn_got_it)
    Button btnGotIt;

    private Bitmap photo;

    /**
     * Optional callback run after the dialog closes; when null, the button only closes the dialog.
     */
    private View.OnClickListener dismissListener;

    public void setDismissListener(View.OnClickListener listener){
        this.dismissListener = listener;
    }


    @OnClick(R.id.btn_got_it)
    void onClick(View view){
        // Removes the key, then closes the dialog, then passes the same clicked view to the
        // listener, so the listener runs after the dialog is already gone.
        SPUtils.remove(getContext(),"SHOW_GUIDE");
        dismiss();
        if (dismissListener != null)
            dismissListener.onClick(view);
    }


    public GuideDialog(Context context, Bitmap photo) {
        super(context);
        this.photo = photo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older devices keep an opaque
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Window window  = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setWidthPercentage(1.0f);
        setContentView(R.layout.activity_guide);
        // The full-width percentage is followed by explicit pixel sizes equal to the screen width
        // and height reported by DensityUtils.
        setLayoutParams(DensityUtils.getScreenWidth(getContext()),DensityUtils.getScreenHeight(getContext()));
        // Binding must come after setContentView because the views are looked up in the inflated
        // window; civUserPhoto is null until then.
        ButterKnife.bind(this);
        civUserPhoto.setImageBitmap(photo);
    }
}
