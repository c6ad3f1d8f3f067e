/*
 * Confirmation dialog for the account-security action, built on SetBaseDialog. onCreate sets the
 * title, tip and button texts with their colors. Confirm notifies the listener and then closes;
 * cancel only closes.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.SetBaseDialog;

public class LogoutAccountDialog extends SetBaseDialog {

    private OnLogoutListener listener;

    private Context mContext;

    public LogoutAccountDialog(Context context, OnLogoutListener listener) {
        super(context);
        mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog takes 80% of the width.
        setWidthPercentage(0.8f);
        setTvTitle(context.getString(R.string.account_security_txt), R.color.grayTextColor);
        setTvDialogTips(context.getString(R.string.account_security_tips));
        setBtnCancelText(R.string.cancel, R.color.publicWarningRed);
        setBtnOkText(R.string.account_security_bt, R.color.blackTextColor);
    }

    @Override
    protected void ok() {
        // With a null listener, confirm only closes the dialog; otherwise the listener runs before
        // dismiss.
        if (listener != null)
            listener.onLogout();
        dismiss();
    }

    @Override
    protected void onCancel() {
        dismiss();
    }


    public interface OnLogoutListener {
        void onLogout();
    }
}
