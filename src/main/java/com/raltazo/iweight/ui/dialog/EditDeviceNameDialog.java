/*
 * Shows a dialog with a text field for renaming a device, prefilled from the device's custom name
 * and name. OK reads the field and checks it. An empty or illegal name shows a short toast and
 * leaves the dialog open; a valid name goes to the listener, then the dialog closes.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.ui.dialog.base.SetBaseDialog;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.DensityUtils;
import com.raltazo.iweight.utils.T;

/**
 * 修改设备名称对话框
 */
public class EditDeviceNameDialog extends SetBaseDialog {

    private CustomDeviceData deviceData;
    private OnEditDeviceNameListener listener;

    public EditDeviceNameDialog(Context context, CustomDeviceData deviceData, OnEditDeviceNameListener listener) {
        super(context);
        this.deviceData = deviceData;
        this.listener = listener;
    }  

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWidthPercentage(0.8f);
        // The width is four fifths of the screen width in pixels from DensityUtils, and the height
        // is MATCH_PARENT.
        setLayoutParams(DensityUtils.getScreenWidth(getContext())*4/5, ViewGroup.LayoutParams.MATCH_PARENT);
        setTvTitle(R.string.edit_device_name_title);
        // The edit field is filled from getCustomName and getName of the device passed to the
        // constructor.
        setEtDialogTips(deviceData.getCustomName(),deviceData.getName());
        setBtnCancelText(R.string.cancel);
        setBtnOkText(R.string.ok);
    }  

    @Override
    protected void ok() {
        // etDialogTips is the base dialog's edit field, filled in onCreate.
        String newName = etDialogTips.getText().toString();
        // The checks run in order: first empty, then DataUtils.isLegal. Each failure shows its own
        // message and returns without dismissing.
        if(TextUtils.isEmpty(newName)){
            T.showShort(getContext(),R.string.device_name_null);
        }else if(!DataUtils.isLegal(newName)){
            T.showShort(getContext(),R.string.device_name_error);
        }else {
            // The listener gets only the new name; saving it is up to the caller.
            if (listener != null)
                listener.onEditDeviceName(newName);
            dismiss();
        }
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    public interface OnEditDeviceNameListener{
        void onEditDeviceName(String name);
    }

}
