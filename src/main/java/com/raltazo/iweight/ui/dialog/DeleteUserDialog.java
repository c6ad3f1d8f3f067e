/*
 * Shows a confirmation dialog for deleting a user, built like the device version. OK hands the
 * stored UserInfo back through the listener and closes the dialog; cancel only closes it.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.dialog.base.SetBaseDialog;

/**
 * 删除用户确认对话框
 */
public class DeleteUserDialog extends SetBaseDialog {

    private UserInfo userInfo;
    private OnDeleteUserListener listener;

    public DeleteUserDialog(Context context, UserInfo userInfo, OnDeleteUserListener listener) {
        super(context);
        // The userInfo is kept until OK, when it is passed back unchanged to onDeleteUser.
        this.userInfo = userInfo;
        this.listener = listener;
    }  

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWidthPercentage(0.8f);
        setTvTitleGone();//没有标题
        setTvDialogTips(context.getString(R.string.edit_user_delete_tips));
        setBtnCancelText(R.string.cancel);
        setBtnOkText(R.string.ok);
    }  

    @Override
    protected void ok() {
        // With no listener, OK still closes the dialog without reporting anything.
        if (listener != null)
            listener.onDeleteUser(userInfo);
        dismiss();
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    /**
     * The callback carries back the UserInfo given to the constructor, so one listener can handle
     * dialogs for different users.
     */
    public interface OnDeleteUserListener {
        void onDeleteUser(UserInfo userInfo);
    }
}
