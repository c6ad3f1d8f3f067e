/*
 * Shows the account and security screen. It looks up its rows, fills the title and email from
 * stored preferences, and sends row clicks by view id to the about page, the agreement links, the
 * deactivation flow or a logout confirmation. initView must run before initListener and initData,
 * because both use the fields it assigns. The logout dialog is built on demand and dropped on
 * dismiss, and confirming it hands the logout to LogOutUtils.
 */
package com.raltazo.iweight.ui.account;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.privacy.UrlClickListener;
import com.raltazo.iweight.ui.AboutUsActivity;
import com.raltazo.iweight.ui.base.AppBaseActivity;
import com.raltazo.iweight.ui.dialog.LogoutDialog;
import com.raltazo.iweight.utils.LogOutUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

public class AccountSecurityActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_account_id;
    private TextView tv_account_email;
    private TextView tv_account_about;
    private TextView tv_account_service_agreement;
    private TextView tv_account_privacy_agreement;
    private TextView tv_account_disable_account;
    private TextView tv_account_exit;
    private LinearLayout ll_account_email;
    private String mEmail;
    private LogoutDialog logoutDialog;

    @Override
    public void onClick(View v) {
        // All five clickable rows share this activity as their listener, so the view id picks the
        // action; any other id does nothing.
        switch (v.getId()) {
            //关于
            case R.id.tv_account_about:
                openAct(AboutUsActivity.class);
                break;
            //服务协议
            case R.id.tv_account_service_agreement:
                // A fresh UrlClickListener handles each tap, with 0 for the service agreement row
                // and 1 for the privacy row.
                new UrlClickListener(0).onClick(v);
                break;
            //隐私协议
            case R.id.tv_account_privacy_agreement:
                new UrlClickListener(1).onClick(v);
                break;
            //注销帐号
            case R.id.tv_account_disable_account:
                // Deactivation starts its own two-screen flow, and this screen stays open
                // underneath it.
                openAct(DisableAccountActivity.class);
                break;
            //退出登录
            case R.id.tv_account_exit:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Starts the given activity from mContext with no extras and without finishing this one.
     */
    protected void openAct(Class<?> cls) {
        Intent intent = new Intent(mContext, cls);
        startActivity(intent);
    }

    @Override
    protected void initListener() {
        tv_account_about.setOnClickListener(this);
        tv_account_service_agreement.setOnClickListener(this);
        tv_account_privacy_agreement.setOnClickListener(this);
        tv_account_disable_account.setOnClickListener(this);
        tv_account_exit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (mTvTopTitle != null) {
            mTvTopTitle.setText(getString(R.string.me_account_security_title));
        }
        // If no login address is stored, this reads as empty text.
        mEmail = (String) SPUtils.get(mContext, StringConstant.SP_Login_ADDRESS, "");
		boolean isLoginByThird = (boolean) SPUtils.get(mContext, "isLoginByThird", false);
		// Accounts flagged as third-party logins hide the email row; all others show the stored
		// address in it.
		if (isLoginByThird) {
			ll_account_email.setVisibility(View.GONE);
		} else {
			ll_account_email.setVisibility(View.VISIBLE);
			tv_account_email.setText(mEmail);
		}
		tv_account_disable_account.setVisibility(View.VISIBLE);

        if (TextUtils.equals("com.raltazo.vitalbodyplus", "com.raltazo.vitalbodyplus")) {
            tv_account_about.setVisibility(View.GONE);
        } else {
            tv_account_about.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        tv_account_id = findViewById(R.id.tv_account_id);
        tv_account_email = findViewById(R.id.tv_account_email);
        tv_account_about = findViewById(R.id.tv_account_about);
        tv_account_service_agreement = findViewById(R.id.tv_account_service_agreement);
        tv_account_privacy_agreement = findViewById(R.id.tv_account_privacy_agreement);
        tv_account_disable_account = findViewById(R.id.tv_account_disable_account);
        tv_account_exit = findViewById(R.id.tv_account_exit);
		ll_account_email = findViewById(R.id.ll_account_email);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    protected void uiHandlerMessage(Message msg) {

    }

    /**
     * 退出登录对话框
     */
    private void showLogoutDialog() {
        if (logoutDialog == null) {
            // Confirming calls onLogout. Dismissing by any path runs hideLogoutDialog, which nulls
            // the field so the next request builds a new dialog.
            logoutDialog = new LogoutDialog(mContext, this::onLogout);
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

    /**
     * 退出登录
     */
    public void onLogout() {
        // A new LogOutUtils is made for each call and performs the logout with this context.
        LogOutUtils logOutUtils = new LogOutUtils();
        logOutUtils.onLogout(mContext);
    }
}
