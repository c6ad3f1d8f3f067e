package com.raltazo.iweight.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.NewLoadingDialog;

/**
 * Starts a login: checks the network and the input, then shows the NewLoadingDialog that logs in
 * (index 1 e-mail, 4 after registering, 6 third-party account with an empty password).
 */
public class Network {

    public static void login(Activity activity, String email, String password, int tips, int index) {
        // The checks run in order, and only the first failure is shown as a toast.
        if (!NetUtils.isConnected(activity)) {
            T.showShort(activity, R.string.network_not_available);
        } else if (TextUtils.isEmpty(email)) {
            T.showShort(activity, R.string.email_is_null);
        } else if (index != 6 && TextUtils.isEmpty(password)) {
            T.showShort(activity, R.string.pwd_is_null);
        } else {
            new NewLoadingDialog(activity, R.style.MyDialog, tips, email, password, true, index).show();
        }
    }
}
