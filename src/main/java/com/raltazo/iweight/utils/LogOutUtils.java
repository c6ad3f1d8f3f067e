package com.raltazo.iweight.utils;

import android.content.Context;
import android.content.Intent;

import com.raltazo.iweight.ui.LoginActivity;
import com.raltazo.iweight.utils.fitbit.FitbitUtils;
import com.raltazo.iweight.utils.fitbit.entity.FitbitInfo;

/**
 * Logs the account out: forgets the stored login and account id, third-party and Fit settings,
 * revokes and forgets the Fitbit token, then opens LoginActivity as a fresh task.
 */
public class LogOutUtils {

    public void onLogout(Context context) {
        // Login keys are removed before LoginActivity starts; apply() updates the in-memory values
        // at once, so the new screen no longer sees the old account.
        SPUtils.remove(context, "isLoginByThird");
        SPUtils.remove(context, StringConstant.SP_Login_ADDRESS);
        SPUtils.remove(context, StringConstant.SP_CurrentUserName);
        SPUtils.remove(context, "THIRD_TYPE_NAME");
        SPUtils.remove(context, "FIT_USER_NAME");
        SPUtils.remove(context, "ACCOUNT_ID");
        FitbitInfo fitbitInfo = FitbitUtils.getFitbitInfo();
        // Revoke runs only when isToken reports false, and is given no callback. The stored token
        // is cleared either way.
        if (!FitbitUtils.isToken(fitbitInfo)) {
            FitbitUtils.revokeToken(fitbitInfo.getAccess_token(), null);
        }
        FitbitUtils.clearFitbitToken();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is needed when context is not an Activity. CLEAR_TASK drops the back stack, so
        // Back cannot return to the old account's screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
