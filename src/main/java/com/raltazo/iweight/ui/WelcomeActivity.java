/*
 * Runs the launch screen and decides where the app goes next. After setting up a fullscreen window
 * and checking for BLE, it either shows a splash when the privacy terms were already accepted or
 * waits for the agreement button. Routing in toActivity(int) checks the stored unit preferences,
 * then the login address, then the current user name. It then schedules toJump on mHandler, which
 * opens login, main or add-user and finishes this screen. A missing unit choice detours through
 * SetDefaultUnitActivity, and routing resumes from onActivityResult.
 */
package com.raltazo.iweight.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.db.DatabaseManager;
import com.raltazo.iweight.privacy.NoFocusColorLinkMovementMethod;
import com.raltazo.iweight.privacy.PrivacyUtils;
import com.raltazo.iweight.services.InfosUpAndDownService;
import com.raltazo.iweight.ui.base.BaseBleprofileActivity;
import com.raltazo.iweight.utils.AuthUtils;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

public class WelcomeActivity extends BaseBleprofileActivity {

    /**
     * Created while the activity is built on the main thread, so delayed jumps run there, and
     * onDestroy can cancel them all at once.
     */
    private Handler mHandler = new Handler();
    private final int request_code = 1110;
    private final int JUMP_TO_LOGIN = 1;
    private final int JUMP_TO_MAIN = 2;
    private final int JUMP_TO_EDIT_USER = 3;
    private final int SPLASH_DURATION = 2000 /*ms*/;

    /**** AUTHENTICATION STAFF *********************************************************************/
    private String loginAddress;
    /**** DATA BASE ********************************************************************************/
    private UserInfosSQLiteDAO usersDao;
    @BindView(R.id.iv_welcome)
    ImageView ivWelcome;
    @BindView(R.id.rl_agreement)
    View rlPrivacy;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;

    /**
     * Defers the final jump by the given milliseconds: 2000 after the splash, and 0 after the
     * agreement button or a unit-screen result.
     */
    private void toActivity(final int type, int delayed) {
        mHandler.postDelayed(() -> toJump(type), delayed);
    }

    @OnClick(R.id.btn_agreement)
    void onClick(View view) {
        //避免快速双击的解决方案
        view.setEnabled(false);
        // The agreement is stored before routing, so later launches take the splash branch in
        // initView.
        SPUtils.put(this, "AGREE_PRIVACY", true);
        toActivity(0);
    }


    @Override
    protected void onGetDID(int did) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Lollipop on, content is laid out under a transparent status bar; older releases get
        // a plain fullscreen window instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        // Must run before initView, because routing reads loginAddress and usersDao synchronously
        // when it is scheduled.
        initConfigs();
        //check if BLE is supported
        if (!ensureBLESupported()) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_LONG).show();
            finish();
            return;
        } else {
            initView();
        }

        //get authentication
        AuthUtils.getAuth(this);
    }

    private void initView() {
        boolean isAgreed = (boolean) SPUtils.get(this, "AGREE_PRIVACY", false);
        // With an earlier agreement, the splash shows and routing follows after SPLASH_DURATION;
        // otherwise nothing is routed until the agreement button is pressed.
        if (isAgreed) {
            ivWelcome.setImageDrawable(getResources().getDrawable(R.drawable.st));
            ivWelcome.setScaleType(ImageView.ScaleType.FIT_XY);
            toActivity(SPLASH_DURATION);
        } else {
            rlPrivacy.setVisibility(View.VISIBLE);
            ivWelcome.setImageDrawable(getResources().getDrawable(R.drawable.logo_xg));
            String string = getString(R.string.read_privacy);
            String recordString = PrivacyUtils.getPrivacyString(this, string);
            tvPrivacy.setText(PrivacyUtils.getPrivacySpan(recordString, R.color.theme_color));
            tvPrivacy.setMovementMethod(NoFocusColorLinkMovementMethod.getInstance());
        }

    }

    private void initConfigs() {
        String versionName = (String) SPUtils.get(this, StringConstant.SP_CONFIG_VERSIONNAME, "");
        loginAddress = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");

        usersDao = new UserInfosSQLiteDAO();

        // A stored version name that differs from this literal, including the empty default on
        // first run, sets SHOW_GUIDE and records the literal, so this runs once until the literal
        // changes.
        if (!"1.0.8".equals(versionName)) {
            SPUtils.put(this, "SHOW_GUIDE", true);
            SPUtils.put(this, StringConstant.SP_CONFIG_VERSIONNAME, "1.0.8");
        }
    }


    private void toActivity(int delayed) {
        DatabaseManager.getInstance().openDatabase();
        DatabaseManager.getInstance().closeDatabase();
        // -111 is the default returned when a unit preference was never stored. If either one is
        // missing, the unit screen comes first; for example, height stored as 0 with no weight
        // stored still goes there.
        Integer integer = -111;
        int height = (int) SPUtils.get(this, "USER_HEIGHT_UNIT", integer);
        int weight = (int) SPUtils.get(this, "DEFAULT_WEIGHT_UNIT", integer);
        if (height == -111 || weight == -111) {
            mHandler.postDelayed(() -> startActivityForResult(new Intent(this, SetDefaultUnitActivity.class), request_code), delayed);
        } else {
            if (TextUtils.isEmpty(loginAddress)) {//登录失败或者未登录成功
                toActivity(JUMP_TO_LOGIN, delayed);
            } else {//已登录成功
                try {
                    startService(new Intent(this, InfosUpAndDownService.class));
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                // With no current user name stored, the last user for this login is looked up: if
                // one is found the user goes to main, otherwise to the add-user screen.
                if (TextUtils.isEmpty((String) SPUtils.get(this, StringConstant.SP_CurrentUserName, ""))) {
                    if (isUsersExisted()) {
                        toActivity(JUMP_TO_MAIN, delayed);
                    } else {
                        toActivity(JUMP_TO_EDIT_USER, delayed);
                    }
                } else {
                    toActivity(JUMP_TO_MAIN, delayed);
                }
            }
        }
    }

    private void toJump(int type) {
        switch (type) {
            case JUMP_TO_LOGIN:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case JUMP_TO_MAIN:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case JUMP_TO_EDIT_USER:
                Intent intent = new Intent(this, AddUserActivity.class);
                intent.putExtra("CURRENT_EMAIL", loginAddress);
                intent.putExtra("REQUEST_CODE", Configs.REQUEST_CODE_LOGIN_TO_EDIT);
                startActivity(intent);
                break;
            default:
                break;
        }
        // Every branch, including an unknown type, finishes the welcome screen so it is not left
        // in the back stack.
        finish();
    }

    /**
     * Returns true only when the DAO gives a non-empty last user name for loginAddress, and then
     * also stores that name as the current user; a null or empty name, or any exception, gives
     * false.
     */
    private boolean isUsersExisted() {
        boolean flag = false;
        try {
            String userName;
            userName = usersDao.getLastUserName(loginAddress);
            if (!TextUtils.isEmpty(userName)) {
                SPUtils.put(this, StringConstant.SP_CurrentUserName, userName);
                flag = true;
            }
        } catch (Exception e) {
            return false;
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == request_code && resultCode == RESULT_OK) {
            toActivity(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending delayed jumps so none starts an activity after this one is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
