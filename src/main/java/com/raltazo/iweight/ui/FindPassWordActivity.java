/*
 * Two-step form for resetting a forgotten password. Both buttons first pass getCheckedEmail, which
 * needs a network and a well-formed e-mail. sendCode then asks the server for a verification code.
 * resetPassword checks the code and both password fields before sending the e-mail, code and
 * hashed password. Each request disables its button until the server answers or fails, and only a
 * successful reset closes the screen.
 */
package com.raltazo.iweight.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.raltazo.iweight.R;
import com.raltazo.iweight.impl.OnRequestListener;
import com.raltazo.iweight.ui.base.AppBaseActivity;
import com.raltazo.iweight.utils.MatchTools;
import com.raltazo.iweight.utils.NetUtils;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.VolleyConnectServer;

/**
 * Resets a forgotten password: the server e-mails a verification code, which is sent back with the
 * new password. The password travels as its MD5, as at registration and login. Result code 200
 * means success.
 */
public class FindPassWordActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Server result code for success. Any other code is shown to the user inside the failure
     * message.
     */
    private static final int CODE_SUCCESS = 200;

    private EditText etEmail;
    private EditText etCode;
    private EditText etPassword;
    private EditText etConfirm;
    private Button btnSendCode;
    private Button btnReset;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_password;
    }

    @Override
    protected void initView() {
        etEmail = findViewById(R.id.et_find_pwd_email);
        etCode = findViewById(R.id.et_find_pwd_code);
        etPassword = findViewById(R.id.et_find_pwd_password);
        etConfirm = findViewById(R.id.et_find_pwd_confirm);
        btnSendCode = findViewById(R.id.btn_find_pwd_send_code);
        btnReset = findViewById(R.id.btn_find_pwd_reset);
    }

    @Override
    protected void initData() {
        // The title is set only when the base class provides a title view.
        if (mTvTopTitle != null) {
            mTvTopTitle.setText(R.string.find_pwd_title);
        }
    }

    @Override
    protected void initListener() {
        btnSendCode.setOnClickListener(this);
        btnReset.setOnClickListener(this);
    }

    @Override
    protected void uiHandlerMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        // Each of the two buttons starts one request; clicks from any other view fall through and
        // are ignored.
        switch (v.getId()) {
            case R.id.btn_find_pwd_send_code:
                sendCode();
                break;
            case R.id.btn_find_pwd_reset:
                resetPassword();
                break;
        }
    }

    /**
     * Checks the e-mail and the network; shows the reason and returns null when one is missing.
     */
    private String getCheckedEmail() {
        String email = etEmail.getText().toString().trim();
        // The checks run in this order and only the first failing one is shown. An offline device
        // with an empty field sees only the network message.
        if (!NetUtils.isConnected(this)) {
            T.showShort(this, R.string.network_not_available);
        } else if (TextUtils.isEmpty(email)) {
            T.showShort(this, R.string.email_is_null);
        } else if (!MatchTools.isEmail(email)) {
            T.showShort(this, R.string.email_error_registered);
        } else {
            return email;
        }
        return null;
    }

    private void sendCode() {
        String email = getCheckedEmail();
        if (email == null) {
            return;
        }
        // The button stays disabled until a reply or an error arrives, so one tap sends one
        // request.
        btnSendCode.setEnabled(false);
        VolleyConnectServer.getRestPwdVerifyCode(email, new OnRequestListener() {
            @Override
            public void onRequestSuccess(int code) {
                btnSendCode.setEnabled(true);
                if (code == CODE_SUCCESS) {
                    T.showShort(FindPassWordActivity.this, R.string.find_pwd_code_sent);
                } else {
                    // The server's code is placed into the failure text, so the user sees the
                    // number.
                    T.showShort(FindPassWordActivity.this, getString(R.string.find_pwd_failed, code));
                }
            }

            @Override
            public void onRequestError() {
                btnSendCode.setEnabled(true);
                T.showShort(FindPassWordActivity.this, R.string.server_error);
            }
        });
    }

    private void resetPassword() {
        String email = getCheckedEmail();
        if (email == null) {
            return;
        }
        String code = etCode.getText().toString().trim();
        // Passwords are not trimmed, unlike the e-mail and the code, so spaces count and must
        // match in both fields.
        String password = etPassword.getText().toString();
        String confirm = etConfirm.getText().toString();
        if (TextUtils.isEmpty(code)) {
            T.showShort(this, R.string.find_pwd_code_is_null);
        } else if (TextUtils.isEmpty(password)) {
            T.showShort(this, R.string.pwd_is_null);
        } else if (TextUtils.isEmpty(confirm)) {
            T.showShort(this, R.string.query_pwd_is_null);
        } else if (!password.equals(confirm)) {
            T.showShort(this, R.string.pwd_not_fit);
        } else {
            // Disabled while the request is in flight; both callbacks enable it again.
            btnReset.setEnabled(false);
            VolleyConnectServer.restPwd(email, code, MatchTools.makeMD5(password), new OnRequestListener() {
                @Override
                public void onRequestSuccess(int code) {
                    btnReset.setEnabled(true);
                    if (code == CODE_SUCCESS) {
                        T.showShort(FindPassWordActivity.this, R.string.find_pwd_success);
                        // Only a 200 closes the screen. On any other code or an error, the form
                        // stays filled so the user can retry.
                        finish();
                    } else {
                        T.showShort(FindPassWordActivity.this, getString(R.string.find_pwd_failed, code));
                    }
                }

                @Override
                public void onRequestError() {
                    btnReset.setEnabled(true);
                    T.showShort(FindPassWordActivity.this, R.string.server_error);
                }
            });
        }
    }
}
