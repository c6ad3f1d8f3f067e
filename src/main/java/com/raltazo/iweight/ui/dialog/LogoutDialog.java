/*
 * Logout confirmation with no title, a tip and default-colored cancel and OK buttons. OK notifies
 * the listener and then closes; cancel only closes.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.SetBaseDialog;

public class LogoutDialog extends SetBaseDialog {

    private OnLogoutListener listener;

    private Context mContext;
    public LogoutDialog(Context context, OnLogoutListener listener) {
        super(context);
        mContext=context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWidthPercentage(0.8f);
        // The title view is hidden, so only the tip text and the two buttons show.
        setTvTitleGone();
        setTvDialogTips(context.getString(R.string.logout_tips));
        setBtnCancelText(R.string.cancel);
        setBtnOkText(R.string.ok);
    }

    @Override
    protected void ok() {
        // A null listener is allowed; the callback runs before dismiss, while the dialog is still
        // showing.
        if(listener!=null)
            listener.onLogout();
        dismiss();
    }

    @Override
    protected void onCancel() {
        dismiss();
    }


    public interface OnLogoutListener{
        void onLogout();
    }
}
