/*
 * Tells the user that notifications are turned off and offers a button that leads to settings.
 * Both buttons only forward to the listener, which must be non-null; neither override closes the
 * dialog itself.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.SetBaseDialog;

public class NotifyDisableDialog extends SetBaseDialog {

    private OnSettingListener listener;

    private Context context;

    public NotifyDisableDialog(Context context, OnSettingListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void ok() {
        // The listener is called without a null check, so a null listener makes the OK button
        // throw.
        listener.toSettings();
    }

    @Override
    protected void onCancel() {
        listener.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog takes 80% of the width; the cancel button keeps the base dialog's default
        // text.
        setWidthPercentage(0.8f);
        setTvTitle(R.string.notify_dialog_title);
        setBtnOkText(R.string.to_settings);
        // The app name goes into the tip string as both format arguments.
        setTvDialogTips(context.getString(R.string.notify_dialog_tips, context.getString(R.string.app_name), context.getString(R.string.app_name)));
    }

    public interface OnSettingListener {
        void toSettings();

        void cancel();
    }
}
