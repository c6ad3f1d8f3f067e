/*
 * Drives a combined login and registration screen. The mode field switches it between the two,
 * changing the tab colours, the button text, the privacy text and what the password-mode view
 * does, and the main button sends the trimmed address and password either to Network.login or to
 * register. Third-party sign-in starts from an adapter item click, which checks for an installed
 * client and for connectivity, shows a loading dialog and runs loginByThird on an AsyncTask. The
 * ShareSDK platform replies through onComplete, onError or onCancel, and each one posts a
 * MSG_ACTION_CALLBACK message so that handleMessage dismisses the dialog and reacts on the UI
 * thread. On success the platform user details are stored through SPUtils before the login call.
 */
package com.raltazo.iweight.ui;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.youtube.Youtube;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.ThirdLoginAdapter;
import com.raltazo.iweight.entity.ThirdInfo;
import com.raltazo.iweight.privacy.NoFocusColorLinkMovementMethod;
import com.raltazo.iweight.privacy.PrivacyUtils;
import com.raltazo.iweight.ui.dialog.LoadingDialog;
import com.raltazo.iweight.ui.dialog.NewLoadingDialog;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.MatchTools;
import com.raltazo.iweight.utils.NetUtils;
import com.raltazo.iweight.utils.Network;
import com.raltazo.iweight.utils.ProductConfig;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.UtilsSundry;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.mob.tools.utils.UIHandler;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LoginActivity extends AppCompatActivity implements PlatformActionListener, Handler.Callback, ThirdLoginAdapter.OnItemClickListener {
    private static String TAG = "LoginActivity";
    /**
     * Message codes dispatched by handleMessage; the platform callbacks post MSG_ACTION_CALLBACK
     * with arg1 set to 1 for success, 2 for error and 3 for cancel.
     */
    private static final int MSG_TOAST = 1;
    private static final int MSG_ACTION_CALLBACK = 2;
    private static final int MSG_CANCEL_NOTIFY = 3;
    @BindView(R.id.tv_regiter)
    TextView tvRegiter;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.et_login_address)
    EditText etLoginAddress;
    @BindView(R.id.iv_login_clear_address)
    ImageView ivLoginClearAddress;
    @BindView(R.id.et_login_password)
    EditText etLoginPassword;
    @BindView(R.id.iv_login_clear_password)
    ImageView ivLoginClearPassword;
    @BindView(R.id.tv_passwordmode)
    TextView tvPasswordmode;
    @BindView(R.id.btn_login_register)
    Button btnLoginRegister;
    @BindView(R.id.rv_third_login)
    RecyclerView rvThirdLogin;

    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    /**
     * Created lazily by showLoadingDialog and set back to null by hideLoadingDialog, so null means
     * no dialog is up and the next show builds a fresh one.
     */
    private LoadingDialog loadingDialog;

    /**
     * Only the values 1 and 2 are handled; setLoginOrRegState and the mode-dependent branches of
     * onClick do nothing for any other value.
     */
    private int mode = 1;           //1 代表登录界面，2代表注册界面
    /**
     * Whether the password is shown as plain text in register mode; it is reset to false when
     * switching from login to register.
     */
    private boolean isShowPassWord = false;
    /**
     * Created in initData and attached in initViewsID, so initData has to run first.
     */
    private ThirdLoginAdapter thirdAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        // Fills the annotated view fields and wires the click handler before initViewsID touches
        // those views.
        ButterKnife.bind(this);
        initData();
        initViewsID();
    }

    /**
     * Outside China the configured third-party list is shown reversed, inside China in its
     * configured order; e.g. [A, B, C] becomes [C, B, A] abroad. Reversing the new ArrayList
     * leaves ProductConfig.THIRD_INFO in its own order.
     */
    private void initData() {
        List<ThirdInfo> thirdInfos = new ArrayList<>();
        if (!UtilsSundry.isInChina(this)) {
            thirdInfos.addAll(ProductConfig.THIRD_INFO);
            Collections.reverse(thirdInfos);
        } else {
            thirdInfos.addAll(ProductConfig.THIRD_INFO);
        }
        thirdAdapter = new ThirdLoginAdapter(thirdInfos, this);
        //初始化隐私协议
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MobSDK.getPrivacyPolicy(1);
                    MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {

                        @Override
                        public void onComplete(Void aVoid) {

                        }

                        @Override
                        public void onFailure(Throwable throwable) {

                        }
                    });
                } catch (Exception e) {
                    CrashReport.postCatchedException(new Throwable("MobSDK隐私协议异常:" + e.toString()));
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onItemClick(ThirdInfo info) {
        switch (info.getId()) {
            case 0:
                if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                    T.showShort(this, R.string.wechat_client_inavailable);
                    return;
                }
                break;
            case 1:
                if (!ShareSDK.getPlatform(QQ.NAME).isClientValid()) {
                    T.showShort(this, R.string.qq_client_inavailable);
                    return;
                }
                break;
        }
        if (NetUtils.isConnected(this)) {
            showLoadingDialog();
            // The dialog stays up until handleMessage or onPause dismisses it.
            new LoginTask().execute(info);
        } else {
            Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        }
    }

    private void initViewsID() {
        // Both fields share one watcher, and afterTextChanged re-checks both, so an edit in either
        // field refreshes both clear icons.
        etLoginAddress.addTextChangedListener(mTextWatcher);
        etLoginPassword.addTextChangedListener(mTextWatcher);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        // Sets the movement method used with the spans that setLoginOrRegState puts into the
        // privacy text.
        tvPrivacy.setMovementMethod(NoFocusColorLinkMovementMethod.getInstance());
        if (TextUtils.equals("com.raltazo.vitalbodyplus", "zalvotia.net.cn.youji")) {
            tvPrivacy.setVisibility(View.GONE);
        }
        setLoginOrRegState();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // The list scrolls horizontally, and its size does not change when the adapter contents
        // change.
        rvThirdLogin.setHasFixedSize(true);
        rvThirdLogin.setLayoutManager(layoutManager);
        rvThirdLogin.setItemAnimator(new DefaultItemAnimator());
        rvThirdLogin.setAdapter(thirdAdapter);
    }

    /*
     * 在登录界面和注册界面切换显示
     * */
    private void setLoginOrRegState() {
        // Mode 1 shows the login tab in white and dims the register tab; mode 2 does the reverse.
        // Both rebuild the privacy text from their own string resource.
        if (mode == 1) {
            tvLogin.setTextColor(getResources().getColor(R.color.white));
            tvRegiter.setTextColor(getResources().getColor(R.color.white_30));
            btnLoginRegister.setText(R.string.login);
            String text;
            text = PrivacyUtils.getPrivacyString(LoginActivity.this, getString(R.string.login_privacy));
            tvPrivacy.setText(PrivacyUtils.getPrivacySpan(text, R.color.white));
        } else if (mode == 2) {
            tvLogin.setTextColor(getResources().getColor(R.color.white_30));
            tvRegiter.setTextColor(getResources().getColor(R.color.white));
            btnLoginRegister.setText(R.string.register);
            String text;
            text = PrivacyUtils.getPrivacyString(LoginActivity.this, getString(R.string.register_privacy));
            tvPrivacy.setText(PrivacyUtils.getPrivacySpan(text, R.color.white));
        }
    }

    /*
     * 添加输入框文本变化时的清除按钮的显示影藏
     * */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!etLoginAddress.getText().toString().equals("")) {
                ivLoginClearAddress.setVisibility(View.VISIBLE);
            } else {
                ivLoginClearAddress.setVisibility(View.INVISIBLE);
            }
            if (!etLoginPassword.getText().toString().equals("")) {
                ivLoginClearPassword.setVisibility(View.VISIBLE);
            } else {
                ivLoginClearPassword.setVisibility(View.INVISIBLE);
            }
        }
    };

    @OnClick({R.id.tv_regiter, R.id.tv_login, R.id.iv_login_clear_address, R.id.iv_login_clear_password, R.id.tv_passwordmode, R.id.btn_login_register, R.id.tv_login_attempt})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_regiter:
                if (mode == 1) {
                    etLoginAddress.setText("");
                    etLoginPassword.setText("");
                    // Leaving login mode resets the eye icon and the flag to the hidden state.
                    tvPasswordmode.setBackground(getResources().getDrawable(R.mipmap.ic_hidepassword));
                    isShowPassWord = false;
                }
                //登录界面点击注册，注册界面点击注册
                mode = 2;
                setLoginOrRegState();
                break;
            case R.id.tv_login:
                if (mode == 2) {
                    etLoginAddress.setText("");
                    etLoginPassword.setText("");
                }
                mode = 1;
                // Entering login mode always masks the password and turns the mode view back into
                // the forgot-password entry, even if login mode was already active.
                etLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                tvPasswordmode.setBackground(getResources().getDrawable(R.mipmap.forgetpassword));
                setLoginOrRegState();
                break;
            case R.id.btn_login_register:
                if (mode == 1) {
                    // Email login passes code 1; the third-party path in handleMessage uses code 6
                    // with an empty password.
                    Network.login(LoginActivity.this, etLoginAddress.getText().toString().trim(), etLoginPassword.getText().toString().trim(), R.string.is_logging, 1);
                } else if (mode == 2) {
                    String email = etLoginAddress.getText().toString().trim();
                    String pwd = etLoginPassword.getText().toString().trim();
                    String confirmPwd = pwd;
                    register(email, pwd, confirmPwd);
                }
                break;
            case R.id.iv_login_clear_address:
                etLoginAddress.setText("");
                break;
            case R.id.iv_login_clear_password:
                etLoginPassword.setText("");
                break;
            case R.id.tv_passwordmode:
                if (mode == 1) {    //登录状态下点击忘记密码按钮
                    Intent intent = new Intent(LoginActivity.this, FindPassWordActivity.class);
                    startActivity(intent);
                } else if (mode == 2) { //注册模式下点击密码可见与不可见按钮
                    if (isShowPassWord == true) {
                        isShowPassWord = false;
                        tvPasswordmode.setBackground(getResources().getDrawable(R.mipmap.ic_hidepassword));
                        etLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        isShowPassWord = true;
                        tvPasswordmode.setBackground(getResources().getDrawable(R.mipmap.ic_showpassword));
                        etLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    // After the swap the view is redrawn, and the cursor is put back at the end of
                    // any non-empty text; empty text is skipped.
                    etLoginPassword.postInvalidate();
                    Editable etable = etLoginPassword.getText();
                    if (!TextUtils.isEmpty(etable)) {
                        Selection.setSelection(etable, etable.length());
                    }
                }
                break;
            case R.id.tv_login_attempt:
                Intent intent = new Intent(LoginActivity.this, AddVisitorActivity.class);
                // Opens the visitor screen with the trial request code in the REQUEST_CODE extra.
                intent.putExtra("REQUEST_CODE", Configs.REQUEST_CODE_TRY);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any loading dialog when the activity leaves the foreground; a later callback
        // still calls hideLoadingDialog, which does nothing while the field is null.
        hideLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reuses an existing dialog, so repeated calls show one dialog. The dismiss listener clears
     * the field even when the dialog is closed some other way, such as by the user.
     */
    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, -1);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideLoadingDialog();
                }
            });
        }
        loadingDialog.show();
    }

    /**
     * Does nothing when no dialog exists, so onPause, handleMessage and the dismiss listener can
     * each call it.
     */
    protected void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Maps adapter ids 0 to 6 onto platforms. Any other id leaves platform null, so nothing starts
     * and no callback message is posted.
     */
    public void loginByThird(ThirdInfo thirdInfo) {
        Platform platform = null;
        switch (thirdInfo.getId()) {
            case 0:
                platform = ShareSDK.getPlatform(Wechat.NAME);
                break;
            case 1:
                platform = ShareSDK.getPlatform(QQ.NAME);
                break;
            case 2:
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                break;
            case 3:
                platform = ShareSDK.getPlatform(Facebook.NAME);
                break;
            case 4:
                platform = ShareSDK.getPlatform(Twitter.NAME);
                break;
            case 5:
                platform = ShareSDK.getPlatform(Instagram.NAME);
                break;
            case 6:
                platform = ShareSDK.getPlatform(Youtube.NAME);
                break;
        }
        if (platform != null) {
            platform.SSOSetting(false);
            // The listener is set before showUser, so the result reaches onComplete, onError or
            // onCancel.
            platform.setPlatformActionListener(this);
            platform.showUser(null);
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        L.e("TAG", "onCancel");
        Message msg = new Message();
        msg.what = MSG_ACTION_CALLBACK;
        msg.arg1 = 3;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        L.e("TAG", "onComplete");
        Message msg = new Message();
        msg.what = MSG_ACTION_CALLBACK;
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        L.e("TAG", "onError");
        L.e("TAG", "action = " + i);
        L.e("TAG", "throwable = " + throwable.getMessage());
        Message msg = new Message();
        msg.what = MSG_ACTION_CALLBACK;
        msg.arg1 = 2;
        msg.arg2 = i;
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TOAST:
                Toast.makeText(LoginActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                break;
            case MSG_ACTION_CALLBACK:
                hideLoadingDialog();
                switch (msg.arg1) {
                    case 1:
                        T.showShort(LoginActivity.this, R.string.Auth_suc);
                        Platform platform = (Platform) msg.obj;
                        String thirdId = platform.getName();   // 第三方平台名称
                        String userId = platform.getDb().getUserId();
                        String userName = platform.getDb().getUserName();
                        String headImageStr = platform.getDb().getUserIcon();// 获取自定义头像地址
                        // Saves the platform name and user details under fixed keys, then logs in
                        // with the user id as a string, an empty password and code 6; e.g. id
                        // 12345 is sent as "12345", and a null id becomes "null".
                        SPUtils.put(this, "thirdUserid", userId);
                        SPUtils.put(this, "thirdUserName", userName);
                        SPUtils.put(this, "thirdUserIconPath", headImageStr);
                        SPUtils.put(this, "THIRD_TYPE_NAME", thirdId);
                        Network.login(LoginActivity.this, userId + "", "", R.string.is_logging, 6);
                        break;
                    case 2:
                        // Matches the simple class name: the missing-client and
                        // unsupported-timeline exceptions map to client-unavailable messages, and
                        // anything else shows a generic auth failure.
                        String expName = msg.obj.getClass().getSimpleName();
                        if ("WechatClientNotExistException".equals(expName) || "WechatTimelineNotSupportedException".equals(expName)) {
                            T.showShort(LoginActivity.this, R.string.wechat_client_inavailable);
                        } else if ("QQClientNotExistException".equals(expName)) {
                            T.showShort(LoginActivity.this, R.string.qq_client_inavailable);
                        } else {
                            T.showShort(LoginActivity.this, R.string.Auth_failed);
                        }
                        break;
                    case 3:
                        T.showShort(LoginActivity.this, R.string.Cancel_auth);
                        break;
                }
                break;
            case MSG_CANCEL_NOTIFY:
                // obj is expected to be a NotificationManager and arg1 the notification id; a null
                // manager is ignored.
                NotificationManager nm = (NotificationManager) msg.obj;
                if (nm != null) {
                    nm.cancel(msg.arg1);
                }
                break;
        }

        return false;
    }

    /*
     * 开始注册
     * */
    private void register(String email, String pwd, String confirmPwd) {
        String phoneCode = MatchTools.getRandom();
        if (NetUtils.isConnected(this)) {
            if ("".equals(email)) {
                T.showShort(this, R.string.email_is_null);
            } else if (MatchTools.isEmail(email) != true) {
                T.showShort(this, R.string.email_error_registered);
            } else if ("".equals(pwd)) {
                T.showShort(this, R.string.pwd_is_null);
            } else if ("".equals(confirmPwd)) {
                T.showShort(this, R.string.query_pwd_is_null);
            } else if (pwd.equals(confirmPwd)) {
                NewLoadingDialog loadingDialog = new NewLoadingDialog(this, R.style.MyDialog, R.string.is_regstering, email, pwd, phoneCode, 2);
                loadingDialog.show();
            } else {
                T.showShort(this, R.string.pwd_not_fit);
            }
        } else {
            T.showShort(this, R.string.network_not_available);
        }
    }

    /**
     * Runs loginByThird in the background with the first ThirdInfo; the result comes back through
     * the platform callbacks, not through onPostExecute, which is not overridden.
     */
    private class LoginTask extends AsyncTask<ThirdInfo, Void, Void> {

        @Override
        protected Void doInBackground(ThirdInfo... thirdInfos) {

            loginByThird(thirdInfos[0]);
            return null;
        }
    }


}
