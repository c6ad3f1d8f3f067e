/*
 * Second deactivation screen. It shows when the account will be closed, seven days from now. After
 * confirmation in a dialog, it asks the server to deactivate the account for the stored login
 * address and its saved password. The reason string and type from DisableAccountActivity go out as
 * feedback only after the server reports success, right after the local logout. A loading dialog
 * covers the request and is dismissed as soon as the callback runs.
 */
package com.raltazo.iweight.ui.account;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserDao;
import com.raltazo.iweight.ui.base.AppBaseActivity;
import com.raltazo.iweight.ui.dialog.LoadingDialog;
import com.raltazo.iweight.ui.dialog.LogoutAccountDialog;
import com.raltazo.iweight.utils.ConnectServerOkHttp;
import com.raltazo.iweight.utils.LogOutUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.VolleyConnectServer;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * @Description:注销帐号 第二页
 */

public class DisableAccountOkActivity extends AppBaseActivity implements View.OnClickListener {


    private TextView tv_stop_user_ok;
    private TextView tv_stop_user_title;
    private UserDao mUserDao;
    private String mEmail;
    private LoadingDialog mDialogFragment;
    private LogoutAccountDialog logoutDialog;
    private int mType;
    private String mData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_disable_account_ok;
    }

    @Override
    protected void uiHandlerMessage(Message msg) {

    }

    @Override
    protected void initListener() {
        tv_stop_user_ok.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (mTvTopTitle != null) {
            mTvTopTitle.setText(R.string.account_security_deactivate_account);
        }
        // 7*24*60*60*1000 is 604,800,000 ms, one week, which still fits in an int before it is
        // added to the current time.
        long longDate = System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000;
        String stopUserDate = getStopUserDate(longDate);
        String string = getString(R.string.account_security_closed_permanently_title);
        tv_stop_user_title.setText(string + "\n" + stopUserDate);
        Intent intent = getIntent();
        if (intent != null) {
            mData = intent.getStringExtra(DisableAccountActivity.DISABLE_ACCOUNT_DATA);
            // Without the extras, the type defaults to 0 and the data is null.
            mType = intent.getIntExtra(DisableAccountActivity.DISABLE_ACCOUNT_TYPE, 0);
        }
        mEmail = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
    }

    private String getStopUserDate(Long datetime) {
        // The time part of the pattern holds only digits, which SimpleDateFormat prints literally,
        // so the date always ends in 00:00:00; Locale.US fixes the digit style.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd  00:00:00", Locale.US);
        return sdf.format(datetime);
    }

    @Override
    protected void initView() {
        tv_stop_user_title = findViewById(R.id.tv_stop_user_title);
        tv_stop_user_ok = findViewById(R.id.tv_stop_user_ok);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_stop_user_ok:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * @Discript: 停用用户功能
     */
    private void stopUser() {
        showLoading();
        mUserDao = new UserDao(mContext);
        // The password comes from the local user store by email; if no login address is stored,
        // the email is empty.
        String  password = mUserDao.findPassword(mEmail);
        ConnectServerOkHttp.logoutAccount(mEmail, password, result -> {
            // The loading dialog is dismissed before any result is handled, so every outcome
            // clears it.
            dismissLoading();
            switch (result) {
                case "timeout":// 请求超时
                    T.showShort(mContext, getResources().getString(R.string.time_out));
                    break;
                case "notreg":// 账号不存在
                    T.showShort(mContext, getResources().getString(R.string.not_register));
                    break;
                case "error":// 无法连接服务器
                case "failed":// 服务器异常
                case "empty":// 参数异常
                    T.showShort(mContext, getResources().getString(R.string.server_error));
                    break;
                // Any result string not listed above counts as success: the local logout runs, and
                // then the stored reason and type go out as feedback.
                default:// 注销成功  需要执行重新登录的操作
                    onLogout();
                    // 提交反馈数据
                    VolleyConnectServer.feedBack(mContext, mEmail, mData, null, String.valueOf(mType), null);
                    break;
            }
        });
    }

    /**
     * 退出登录
     */
    public void onLogout() {
        LogOutUtils logOutUtils = new LogOutUtils();
        logOutUtils.onLogout(mContext);
    }

    /**
     * 退出登录对话框
     */
    private void showLogoutDialog() {
        if (logoutDialog == null) {
            // Confirming runs stopUser; dismissal nulls the field through hideLogoutDialog, so a
            // later tap builds a fresh dialog.
            logoutDialog = new LogoutAccountDialog(mContext, this::stopUser);
            logoutDialog.setOnDismissListener(dialog -> hideLogoutDialog());
        }
        logoutDialog.show();
    }

    private void hideLogoutDialog() {
        if (logoutDialog != null) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
    }

    private void showLoading() {
        // The loading dialog is created once and reused; dismissLoading keeps the instance.
        if (mDialogFragment == null) {
            mDialogFragment = new LoadingDialog(mContext, -1);
        }
        mDialogFragment.show();
    }

    private void dismissLoading() {
        if (mDialogFragment != null) {
            mDialogFragment.dismiss();
        }
    }
}
