/*
 * Shows a confirmation dialog for deleting a device, with no title, the delete tip text and
 * cancel/OK buttons. OK notifies the listener and closes the dialog; cancel only closes it.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.ui.dialog.base.SetBaseDialog;

/**
 * 删除设备确认对话框
 */
public class DeleteDeviceDialog extends SetBaseDialog {

    /**
     * deviceData is stored here, but it is not passed to the listener, so callers must know which
     * device is meant.
     */
    private CustomDeviceData deviceData;
    private OnDeleteDeviceListener listener;

    public DeleteDeviceDialog(Context context, CustomDeviceData deviceData, OnDeleteDeviceListener listener) {
        super(context);
        this.deviceData = deviceData;
        this.listener = listener;
    }  

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate, which sets up the base dialog's views that these setters
        // change.
        setWidthPercentage(0.8f);
        setTvTitleGone();//没有标题
        setTvDialogTips(context.getString(R.string.edit_device_delete_tips));
        setBtnCancelText(R.string.cancel);
        setBtnOkText(R.string.ok);
    }  

    @Override
    protected void ok() {
        // A null listener is allowed; the dialog still closes.
        if (listener != null)
            listener.onDeleteDevice();
        dismiss();
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    public interface OnDeleteDeviceListener{
        void onDeleteDevice();
    }
}
