/*
 * Inflates three text options and routes their clicks through one onClick. The dialog dismisses
 * itself before telling the listener, so the callback can open a camera or picker with the sheet
 * already closed.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.BaseDialog;

/**
 * Bottom sheet offering to take a photo or choose one from the album; every choice closes it.
 */
public class SetPhotoDialog extends BaseDialog implements View.OnClickListener {
    private OnSetPhotoListener listener;

    public interface OnSetPhotoListener {
        void onTakePhoto();

        void onChoosePhoto();
    }

    public SetPhotoDialog(Context context, OnSetPhotoListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_photo);
        findViewById(R.id.tv_set_photo_take).setOnClickListener(this);
        findViewById(R.id.tv_set_photo_choose).setOnClickListener(this);
        findViewById(R.id.tv_set_photo_cancel).setOnClickListener(this);
        // The dialog fills the window, leaving the layout to place the options.
        setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The back key also closes it, without calling the listener.
        setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        switch (v.getId()) {
            case R.id.tv_set_photo_take:
                listener.onTakePhoto();
                break;
            case R.id.tv_set_photo_choose:
                listener.onChoosePhoto();
                break;
            // Cancel and any other id only dismiss.
            default:
                break;
        }
    }
}
