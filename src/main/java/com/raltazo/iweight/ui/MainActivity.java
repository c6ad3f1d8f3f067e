/*
 * Hosts the app's bottom-navigation screen, switching between home (adult or baby), record,
 * community, my and visitor fragments, and links those fragments to the scale service bound
 * through the base BLE activity. Scale callbacks from the base class are passed on to whichever
 * home fragment is stored in impl, while fragment requests such as syncing a user, unit, date or
 * history go to the WBYBinder when one is bound. It also drives optional Google Fit and Fitbit
 * syncing: initFit picks the linked account name and offers setup dialogs, and onSaveData pushes
 * each saved weight to the service linked to that user. Startup order matters: onCreate sends the
 * user to login when no email is stored (unless in try mode), then initData loads users before
 * initViews picks the home fragment and showGuideDialog reads currentUser. A countdown started
 * when the app goes to the background disconnects the scale when it ends.
 */
package com.raltazo.iweight.ui;

import zalvotia.net.cn.iweightlibrary.entity.AlgorithmInfo;
import zalvotia.net.cn.iweightlibrary.entity.BroadData;
import zalvotia.net.cn.iweightlibrary.entity.DecInfo;
import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.entity.User;
import zalvotia.net.cn.iweightlibrary.entity.WeiData;
import zalvotia.net.cn.iweightlibrary.wby.WBYService;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserDao;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.FitUser;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.CommunityFragment;
import com.raltazo.iweight.fragment.HomeAdultFragment;
import com.raltazo.iweight.fragment.HomeBabyFragment;
import com.raltazo.iweight.fragment.MyFragment;
import com.raltazo.iweight.fragment.RecordFragment;
import com.raltazo.iweight.fragment.VisitorFragment;
import com.raltazo.iweight.fragment.base.BaseHomeFragment;
import com.raltazo.iweight.http.DeviceUtils;
import com.raltazo.iweight.impl.BaseFragToMainActImpl;
import com.raltazo.iweight.impl.OnAppStatusListener;
import com.raltazo.iweight.ui.base.BaseBleprofileActivity;
import com.raltazo.iweight.ui.base.LocalReceiver;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.ui.dialog.FitChangeUserDialog;
import com.raltazo.iweight.ui.dialog.FitSyncDialog;
import com.raltazo.iweight.ui.dialog.GuideDialog;
import com.raltazo.iweight.ui.dialog.SyncFitDialog;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.ConnectServerOkHttp;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.MyCountTimer;
import com.raltazo.iweight.utils.NetUtils;
import com.raltazo.iweight.utils.RequestTask;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.UtilsSundry;
import com.raltazo.iweight.utils.WriteLogHandler;
import com.raltazo.iweight.utils.fitbit.FitbitListener;
import com.raltazo.iweight.utils.fitbit.FitbitUtils;
import com.raltazo.iweight.utils.fitbit.entity.FitbitInfo;
import com.raltazo.iweight.utils.fitbit.entity.FitbitToken;
import com.raltazo.iweight.utils.googleFit.GoogleFitUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the fragment bridge plus the timer, Google Fit, Fitbit, dialog and app-status
 * listener interfaces, so all of those call back into this one activity.
 */
public class MainActivity extends BaseBleprofileActivity implements BaseFragToMainActImpl, MyCountTimer.OnCountChangeListener, GoogleFitUtil.OnFitConnectListener, FitSyncDialog.FitSyncListener, FitChangeUserDialog.OnUserChangedListener, FitbitListener, OnAppStatusListener {
    private static final String TAG = "TagMainActivity";

    /**
     * Bound by ButterKnife inside initViews, so it is null until setContentView and bind have run.
     */
    @BindView(R.id.main_nav)
    BottomNavigationView mainNav;

    /**
     * The fragments are created lazily on first use and, after recreation, looked up again in
     * initData by the class-name tag that toFrag gives them.
     */
    private HomeAdultFragment homeAdultFragment;
    private HomeBabyFragment homeBabyFragment;
    private VisitorFragment visitorFragment;
    private RecordFragment recordFragment;
    private CommunityFragment communityFragment;
    private MyFragment myFragment;
    /**
     * The fragment toFrag last showed; toFrag compares against it to skip a transaction when the
     * target is already on screen.
     */
    private Fragment currentFragment;

    private UserInfosSQLiteDAO usersSQLiteDAO;
    /**
     * Filled only by initUsers (when both an email and a current user name are stored) or by
     * userChanged; the Fit sync dialogs read its size.
     */
    private List<UserInfo> userInfoList;
    /**
     * Set in initData only on a fresh start; when true, initFit does nothing and initViews shows
     * the visitor fragment.
     */
    private boolean isVisitorTry;
    /**
     * Stays null when no current user name is stored, in which case showGuideDialog returns before
     * any Fit setup.
     */
    private UserInfo currentUser;
    private DeviceUtils mDeviceUtils;

    private String emailAddress;

    private GoogleFitUtil mGoogleFitUtil;
    private FitSyncDialog googleFitSyncDialog;
    private FitChangeUserDialog fitChangeUserDialog;

    private FitbitInfo fitbitInfo;
    private FitSyncDialog fitbitSyncDialog;
    private String syncFitbitUserName;
    /**
     * Set in onServiceBound and cleared in onServiceUnbound; every call to the scale first checks
     * it for null.
     */
    private WBYService.WBYBinder binder;
    public BroadcastReceiver homeWatcherReceiver;
    private final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    /**
     * Non-null only while a countdown is running; cancelTimer nulls it so the next startTimer
     * builds a new one.
     */
    private MyCountTimer timer;
    /**
     * Selects which home fragment changeToHomeFrag shows: the baby one when true, the adult one
     * otherwise.
     */
    private boolean isBabyMode = false;
    /**
     * The home fragment that receives scale events, set by toFrag for BaseHomeFragment targets or
     * restored in initViews after recreation.
     */
    private MainActToHomeFragImpl impl;
    /**
     * Assigned at the start of initData, before showGuideDialog, initFit or startLeScan read its
     * saved-state flag.
     */
    private FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent startIntent = getIntent();
        // Defaults to -1 when the launching intent carries no request code, which matches none of
        // the codes checked below.
        int requestCode = startIntent.getIntExtra("REQUEST_CODE", -1);
        mDeviceUtils = new DeviceUtils();
        emailAddress = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
        // Without a stored login address the activity hands off to login and stops, unless it was
        // opened in try (visitor) mode.
        if (TextUtils.isEmpty(emailAddress) && requestCode != Configs.REQUEST_CODE_TRY) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        if (null != savedInstanceState) {
            // On recreation the stored language, or "auto" if none was saved, is applied again to
            // both this activity and the application context.
            String saveLang = (String) SPUtils.get(this, "LANGUAGE", "auto");
            LocalReceiver.setDefaultLanguage(this, saveLang);
            LocalReceiver.setDefaultLanguage(getApplicationContext(), saveLang);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // initData must run before initViews, because initViews reads isVisitorTry, currentUser
        // and the restored fragments that initData sets.
        initData(savedInstanceState, requestCode);
        initViews(savedInstanceState);
        setEvents();
        registerHomeReceiver();
        showGuideDialog(requestCode, savedInstanceState);
        MyApplication.getInstance().setOnAppStatusListener(this);
    }


    /**
     * Repeats the stored login on a background thread; if the server answers "notreg", the stored
     * login keys and Fitbit token are cleared and login opens as a fresh task.
     */
    private void reLogin(Context context, String emailAddress) {
        new Thread(() -> {
            boolean isThird = (boolean) SPUtils.get(context, "isLoginByThird", false);
            UserDao mUserDao = new UserDao(context);
            String password = mUserDao.findPassword(emailAddress);
            String loginRet;
            if (isThird) {
                loginRet = ConnectServerOkHttp.loginByThird(emailAddress);
            } else {
                loginRet = ConnectServerOkHttp.login(emailAddress, password);
            }
            if (loginRet.equalsIgnoreCase("notreg")) {
                SPUtils.remove(context, "isLoginByThird");
                SPUtils.remove(context, StringConstant.SP_Login_ADDRESS);
                SPUtils.remove(context, StringConstant.SP_CurrentUserName);
                SPUtils.remove(context, "THIRD_TYPE_NAME");
                SPUtils.remove(context, "FIT_USER_NAME");
                FitbitUtils.clearFitbitToken();
                Intent intent = new Intent(context, LoginActivity.class);
                // The two flags make LoginActivity the only activity left in its task, so back
                // cannot return to this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        }).start();
    }

    private void showGuideDialog(int requestCode, Bundle savedInstanceState) {
        // Skips setup when no user is loaded or the fragment manager has already saved its state,
        // since dialogs shown then can fail.
        if (currentUser == null || fm.isStateSaved()) {
            return;
        }
        boolean showGuide = (boolean) SPUtils.get(this, "SHOW_GUIDE", false);
        // On a fresh start with the guide flag set, Fit setup waits until the guide is dismissed;
        // a fresh start from the bind request opens setup with dialogs straight away, and any
        // other case (including recreation) runs it silently.
        if (showGuide && null == savedInstanceState) {
            GuideDialog guideDialog = new GuideDialog(this, currentUser.getPhoto());
            guideDialog.setDismissListener(v -> initFit(true));
            guideDialog.show();
        } else if (null == savedInstanceState && requestCode == Configs.REQUEST_CODE_USER_TO_BIND) {
            initFit(true);
        } else {
            initFit(false);
        }
    }

    private void initFit(boolean showSyncDialog) {
        // Fit syncing is turned off for users in China and in visitor try mode.
        if (UtilsSundry.isInChina(this) || isVisitorTry) {
            return;
        }
        // An empty stored name means no account is linked yet; the client is then built for the
        // current user's name, otherwise for the stored one.
        String name = (String) SPUtils.get(this, "FIT_USER_NAME", "");
        mGoogleFitUtil = GoogleFitUtil.getInstance(TextUtils.isEmpty(name) ? currentUser.getName() : name, this);
        fitbitInfo = FitbitUtils.getFitbitInfo();
        // With no linked name, a Google Fit offer (type 0) is shown; accepting starts sign-in,
        // declining moves on to the Fitbit offer.
        if (TextUtils.isEmpty(name)) {
            if (showSyncDialog && !fm.isStateSaved()) {
                if (!isDestroyed() && !isFinishing()) {
                    SyncFitDialog syncDialog = SyncFitDialog.newInstance(0);
                    syncDialog.setOkClickListener(v -> mGoogleFitUtil.buildConfigClient(MainActivity.this));
                    syncDialog.setCancelClickListener(v -> checkAndShowSyncFitBit());
                    syncDialog.show(getSupportFragmentManager(), null);
                }
            }
        } else {
            // With a linked name, a disconnected client reconnects silently, and only a connected
            // one moves on to the Fitbit offer.
            if (!mGoogleFitUtil.isConnected()) {
                mGoogleFitUtil.buildConfigClient(this);
            } else {
                if (showSyncDialog) {
                    checkAndShowSyncFitBit();
                }
            }
        }
    }

    private void checkAndShowSyncFitBit() {
        // When isToken returns false, the stored token state is checked through this listener
        // instead of showing the Fitbit offer dialog.
        if (!FitbitUtils.isToken(fitbitInfo)) {
            FitbitUtils.retrieveTokenState(fitbitInfo, this);
        } else {
            SyncFitDialog syncFitDialog = SyncFitDialog.newInstance(1);
            // Accepting records the current user as the one to link and opens the authorization
            // page; the answer comes back through onNewIntent.
            syncFitDialog.setOkClickListener(v -> {
                syncFitbitUserName = currentUser.getName();
                toFitbitAuth();
            });
            if (!isDestroyed() && !isFinishing()) {
                syncFitDialog.show(getSupportFragmentManager(), null);
            }
        }
    }

    private void showFitSyncDialog(String userName, String googleFitUserName) {
        // One dialog is kept and reused; dismissing it nulls the field through hideFitSyncDialog,
        // so the next call builds a fresh one with the current names. The last argument is true
        // when at most one user exists.
        if (googleFitSyncDialog == null) {
            googleFitSyncDialog = new FitSyncDialog(this, 0, userName, googleFitUserName, this, userInfoList.size() <= 1);
            googleFitSyncDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideFitSyncDialog();
                }
            });
        }
        if (!isFinishing() && !isDestroyed()) {
            googleFitSyncDialog.show();
        }
    }

    private void hideFitSyncDialog() {
        // Skips the dismiss while the activity is finishing or destroyed, which also leaves the
        // field set in that case.
        if (googleFitSyncDialog != null && !isDestroyed() && !isFinishing()) {
            googleFitSyncDialog.dismiss();
            googleFitSyncDialog = null;
        }
    }

    private void showFitChangeUserDialog(int iconId, List<FitUser> fitUserList) {
        // Built once and cached like the sync dialogs; the dismiss listener clears the field so
        // the next list is used on the following call.
        if (fitChangeUserDialog == null) {
            fitChangeUserDialog = new FitChangeUserDialog(this, iconId, fitUserList, this);
            fitChangeUserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideFitChangeUserDialog();
                }
            });
        }
        if (!isFinishing() && !isDestroyed()) {
            fitChangeUserDialog.show();
        }
    }

    private void hideFitChangeUserDialog() {
        if (fitChangeUserDialog != null && !isDestroyed() && !isFinishing()) {
            fitChangeUserDialog.dismiss();
            fitChangeUserDialog = null;
        }
    }

    // GoogleFitUtil.OnFitConnectListener
    @Override
    public void onFitConnect(String userName) {
        // Called once the Google Fit client connects; shows the sync dialog for the name the util
        // reports.
        showSyncGoogleFitDialog(userName);
    }

    @Override
    public void onFitConnectErr() {
        // A failed authorization disconnects the client, so the next syncGoogleFit call starts
        // sign-in again.
        if (mGoogleFitUtil != null) {
            mGoogleFitUtil.disconnect();
        }
        WriteLogHandler.getInstance().writeLog("google fit授权失败");
    }

    private void showSyncGoogleFitDialog(String currentUserName) {
        String GoogleFitUserName = (String) SPUtils.get(this, "FIT_USER_NAME", "");
        showFitSyncDialog(currentUserName, GoogleFitUserName);
    }

    @Override
    public void changeUser(int iconId, String userName) {
        // Builds one picker entry per stored user, marking the entry whose name equals userName as
        // selected; a null userName marks none.
        List<FitUser> fitUserList = new ArrayList<>();
        for (UserInfo userInfo : userInfoList) {
            FitUser fitUser = new FitUser();
            fitUser.setUserName(userInfo.getName());
            fitUser.setUserPhoto(userInfo.getPhoto());
            if (TextUtils.equals(userName, userInfo.getName())) {
                fitUser.setSelected(true);
            }
            fitUserList.add(fitUser);
        }
        showFitChangeUserDialog(iconId, fitUserList);
    }


    @Override
    public void queryUser(int iconId, String userName) {
        // Both the sync dialog's query and the picker's choice end in the same save path.
        userChanged(iconId, userName);
    }

    @Override
    public void onUserChanged(int iconId, String userName) {
        userChanged(iconId, userName);
    }

    private void userChanged(int iconId, String userName) {
        // iconId 0 is the type showFitSyncDialog passes and 1 the type showFitbitSyncDialog
        // passes; any other value is ignored. Each branch saves the chosen name and updates the
        // matching row in MyFragment if it exists.
        switch (iconId) {
            case 0:
                SPUtils.put(this, "FIT_USER_NAME", userName);
                mGoogleFitUtil.setUserName(userName);
                if (myFragment != null) {
                    myFragment.setSyncGoogleFitItem(userName);
                }
                break;
            case 1:
                fitbitInfo.setUserName(userName);
                FitbitUtils.saveFitbitInfo(fitbitInfo);
                if (myFragment != null) {
                    myFragment.setSyncFitbitItem(userName);
                }
                break;
        }
    }

    @Override
    public void onSaveData(String currentUserName, float currentWeight, float fat) {
        // Sends the weight only when the client is connected and linked to the user who measured;
        // for example, a client linked to user A skips a weight saved for user B.
        if (mGoogleFitUtil != null && mGoogleFitUtil.isConnected() && TextUtils.equals(mGoogleFitUtil.getUserName(), currentUserName)) {
            //判断是否授权成功
            WriteLogHandler.getInstance().writeLog("开始同步体重到GoogleFit username:" + currentUserName + " weight:" + currentWeight);
            mGoogleFitUtil.insertData(this, currentUserName, currentWeight);
        } else {
            L.i("GoogleFit未连接");
        }
        // The Fitbit branch runs when isToken returns false and the stored Fitbit user matches;
        // unlike Google Fit, it also sends the body fat value.
        if (!FitbitUtils.isToken(fitbitInfo) && TextUtils.equals(fitbitInfo.getUserName(), currentUserName)) {
            WriteLogHandler.getInstance().writeLog("开始同步数据到FitBit username:" + currentUserName + " weight:" + currentWeight + " bfr:" + fat);
            FitbitUtils.logData(currentWeight, fat, fitbitInfo);
        } else {
            L.i("FitBit未授权");
        }
    }

    @Override
    public void syncGoogleFit(String currentUserName) {
        // When connected the sync dialog opens; otherwise the client is built again, and a
        // successful connection arrives through onFitConnect, which shows the dialog.
        if (mGoogleFitUtil.isConnected()) {
            showSyncGoogleFitDialog(currentUserName);
        } else {
            mGoogleFitUtil.buildConfigClient(this);
        }
    }

    private void showFitbitSyncDialog(String userName, FitbitInfo fitbitInfo) {
        // Cached the same way as the Google Fit dialog, but built with type 1 and the current
        // Fitbit info.
        if (fitbitSyncDialog == null) {
            fitbitSyncDialog = new FitSyncDialog(this, 1, userName, fitbitInfo, this, userInfoList.size() <= 1);
            fitbitSyncDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideFitBitSyncDialog();
                }
            });
        }
        if (!isFinishing() && !isDestroyed()) {
            fitbitSyncDialog.show();
        }
    }

    private void hideFitBitSyncDialog() {
        if (fitbitSyncDialog != null && !isDestroyed() && !isFinishing()) {
            fitbitSyncDialog.dismiss();
            fitbitSyncDialog = null;
        }
    }

    @Override
    public void syncFitbit(String userName) {
        // When isToken returns true the authorization page opens for userName; otherwise the
        // existing link is shown in the sync dialog.
        if (FitbitUtils.isToken(fitbitInfo)) {
            syncFitbitUserName = userName;
            toFitbitAuth();
        } else {
            showFitbitSyncDialog(userName, fitbitInfo);
        }
    }

    private void toFitbitAuth() {
        // Any failure, such as no app being able to open the URL, is printed and ignored, leaving
        // the link unchanged.
        try {
            Uri uri = Uri.parse(FitbitUtils.getAuthUrl());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A Fitbit redirect back to this activity carries the authorization code as the "code"
        // query parameter.
        Uri uri = intent.getData();
        if (uri != null) {
            // 跳转到这里说明已经授权成功
            String code = uri.getQueryParameter("code");
            WriteLogHandler.getInstance().writeLog("FitBit授权成功");
            // An empty code or the literal text "null" is ignored; a real code is exchanged for a
            // token, which arrives in onGetToken.
            if (!TextUtils.isEmpty(code) && !TextUtils.equals(code, "null")) {
                FitbitUtils.getToken(code, this);
            }
        }

    }

    @Override
    public void onGetToken(FitbitToken fitbitToken) {
        // The new info is tied to the name stored when authorization began, so the link goes to
        // the user who asked for it.
        fitbitInfo = FitbitUtils.token2Info(fitbitToken, syncFitbitUserName);
        if (!FitbitUtils.isToken(fitbitInfo)) {
            showFitbitSyncDialog(syncFitbitUserName, fitbitInfo);
        }
    }

    @Override
    public void onRevokeToken(boolean success) {
        // Clears the stored token whatever success reports.
        FitbitUtils.clearFitbitToken();
    }

    @Override
    public void onTokenExpired() {
        // An expired token is dropped and the user is sent through authorization again.
        FitbitUtils.clearFitbitToken();
        toFitbitAuth();
    }

    private void registerHomeReceiver() {
        // Listens only for location provider changes: toggling location hides the permission
        // dialog and retries the scan, which needs location on.
        homeWatcherReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                L.i(TAG, "action : " + action);
                if (action == null) {
                    return;
                }
                switch (action) {
                    case LocationManager.PROVIDERS_CHANGED_ACTION:
                        hidePermissionDialog();
                        startLeScan();
                        break;
                }

            }
        };
        IntentFilter filter = new IntentFilter();
        // The action is added only from Android M on; on older versions the filter is empty and
        // the receiver gets no broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        }
        registerReceiver(homeWatcherReceiver, filter);
    }

    private void startTimer() {
        // A running countdown is left alone, so repeated background events do not restart it; the
        // count is 2 * 60 = 120.
        if (timer == null) {
            timer = new MyCountTimer(2 * 60, this);
            timer.start();
            L.i(TAG, "启动定时器1");
        }
        L.i(TAG, "启动定时器2");
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onCountChanged(int count) {
        L.e(TAG, "count = " + count);
    }

    @Override
    public void onTimerFinish() {
        // When the countdown ends with the scale still connected, the connection is dropped.
        if (binder != null && binder.isConnected()) {
            binder.disconnect();
        }
    }

    private void initData(Bundle savedInstanceState, int requestCode) {
        fm = getSupportFragmentManager();
        // After recreation the fragment manager holds the old fragments, so they are found by the
        // tags toFrag gave them instead of being created again.
        if (null != savedInstanceState) {
            homeAdultFragment = (HomeAdultFragment) fm.findFragmentByTag(HomeAdultFragment.class.toString());
            homeBabyFragment = (HomeBabyFragment) fm.findFragmentByTag(HomeBabyFragment.class.toString());
            recordFragment = (RecordFragment) fm.findFragmentByTag(RecordFragment.class.toString());
            communityFragment = (CommunityFragment) fm.findFragmentByTag(CommunityFragment.class.toString());
            myFragment = (MyFragment) fm.findFragmentByTag(MyFragment.class.toString());
            visitorFragment = (VisitorFragment) fm.findFragmentByTag(VisitorFragment.class.toString());
            initUsers();
        } else {
            // Try mode shows a visitor fragment built from the intent's USER_INFO extra and loads
            // no stored users.
            if (requestCode == Configs.REQUEST_CODE_TRY) {
                visitorFragment = VisitorFragment.newInstance(getIntent().getParcelableExtra("USER_INFO"));
                isVisitorTry = true;
            } else {
                isVisitorTry = false;
                initUsers();
            }
        }
    }


    private void initUsers() {

        usersSQLiteDAO = new UserInfosSQLiteDAO();
        // The unit resolves as follows: a Korean locale forces 0 for weight and height; outside
        // China a stored 3 is reset to 0 and written back; otherwise the stored value (default 0)
        // is kept. For example, a stored 3 stays 3 in China but becomes 0 elsewhere.
        Integer wUnit = 0;
        if (UtilsSundry.isKo(this)) {
            wUnit = 0;
            SPUtils.put(this, "DEFAULT_WEIGHT_UNIT", wUnit);
            SPUtils.put(this, "USER_HEIGHT_UNIT", wUnit);
        } else {
            if (!UtilsSundry.isInChina(this) && (int) SPUtils.get(this, "DEFAULT_WEIGHT_UNIT", wUnit) == 3) {
                wUnit = 0;
                SPUtils.put(this, "DEFAULT_WEIGHT_UNIT", wUnit);
            } else {
                wUnit = (Integer) SPUtils.get(this, "DEFAULT_WEIGHT_UNIT", wUnit);
            }
        }
        // Applies the resolved unit to the account's users in the database before they are read
        // below.
        usersSQLiteDAO.updateWeightUnit(emailAddress, wUnit);
        String current = (String) SPUtils.get(this, StringConstant.SP_CurrentUserName, "");
        // Users are loaded only when both an email and a current name are stored; otherwise
        // userInfoList and currentUser stay as they were.
        if (!TextUtils.isEmpty(emailAddress) && !TextUtils.isEmpty(current)) {
            CrashReport.setUserId(emailAddress);
            userInfoList = new ArrayList<>();
            userInfoList.addAll(usersSQLiteDAO.getUserList(emailAddress));
            currentUser = DataUtils.getUserByName(current, emailAddress, userInfoList);
        }
    }

    private void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_new);
        ButterKnife.bind(this);
        if (isVisitorTry) {
            // visitorFragment already exists from initData in try mode, so the null argument is
            // not used to build it.
            changToVisitor(null);
        } else {
            isBabyMode = DataUtils.isBaby(currentUser);
            // The nav listener is only attached later in setEvents, so selecting the item here
            // does not switch fragments; changeToHomeFrag does that, and the repeated call does
            // nothing because toFrag skips the fragment already current.
            if (savedInstanceState == null) {
                mainNav.setSelectedItemId(R.id.nav_home);
                changeToHomeFrag();
                changeToHomeFrag();
            } else if (homeBabyFragment != null && homeBabyFragment.isAdded() && !homeBabyFragment.isHidden()) {
                impl = homeBabyFragment;
            } else if (homeAdultFragment != null && homeAdultFragment.isAdded() && !homeAdultFragment.isHidden()) {
                impl = homeAdultFragment;
            }
        }
    }

    private void setEvents() {
        // Each tab creates its fragment on first use and reuses it after; returning true keeps the
        // tapped item selected.
        mainNav.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.nav_community:
                    if (communityFragment == null) {
                        communityFragment = CommunityFragment.newInstance("");
                    }
                    toFrag(communityFragment);
                    break;
                case R.id.nav_home:
                    changeToHomeFrag();
                    break;
                case R.id.nav_my:
                    if (myFragment == null) {
                        myFragment = MyFragment.newInstance(getString(R.string.nav_my));
                    }
                    toFrag(myFragment);
                    break;
                case R.id.nav_record:
                    if (recordFragment == null) {
                        recordFragment = RecordFragment.newInstance(getString(R.string.history));
                    }
                    // The record tab is flagged to refresh every time it is selected, even when
                    // its fragment already exists.
                    recordFragment.setRefreshAgain();
                    toFrag(recordFragment);
                    break;
            }
            return true;
        });
    }

    public void toFrag(Fragment toFragment) {
        // Selecting the fragment already on screen starts no transaction.
        if (currentFragment != toFragment) {
            FragmentTransaction transaction = fm.beginTransaction();
            // The bottom bar is hidden for the visitor fragment and shown for every other one.
            if (toFragment instanceof VisitorFragment) {
                mainNav.setVisibility(View.GONE);
            } else {
                mainNav.setVisibility(View.VISIBLE);
            }
            if (toFragment instanceof BaseHomeFragment) {
                // impl changes only for home fragments, so while another tab is open scale events
                // still reach the last home fragment.
                impl = (MainActToHomeFragImpl) toFragment;
            }
            hideAllFrag(transaction);
            if (!toFragment.isAdded()) {
                // The class-name tag is what initData looks up after recreation;
                // commitAllowingStateLoss lets a switch go ahead even after state has been saved,
                // at the cost of it not being kept in that state.
                transaction.add(R.id.fl_frag_content, toFragment, toFragment.getClass().toString()).commitAllowingStateLoss();
            } else {
                transaction.show(toFragment).commitAllowingStateLoss();
            }
            currentFragment = toFragment;
        }
    }

    private void hideAllFrag(FragmentTransaction transaction) {
        // Every added fragment is hidden before the target is added or shown, so only one is
        // visible at a time.
        if (homeAdultFragment != null && homeAdultFragment.isAdded()) {
            transaction.hide(homeAdultFragment);
        }
        if (homeBabyFragment != null && homeBabyFragment.isAdded()) {
            transaction.hide(homeBabyFragment);
        }
        if (visitorFragment != null && visitorFragment.isAdded()) {
            transaction.hide(visitorFragment);
        }
        if (recordFragment != null && recordFragment.isAdded()) {
            transaction.hide(recordFragment);
        }
        if (communityFragment != null && communityFragment.isAdded()) {
            transaction.hide(communityFragment);
        }
        if (myFragment != null && myFragment.isAdded()) {
            transaction.hide(myFragment);
        }
    }

    @Override
    public void changeBabyMode(boolean b) {
        // Switching mode swaps between the baby and adult home fragments through toFrag.
        isBabyMode = b;
        changeToHomeFrag();
    }

    @Override
    public void changeEnterManually() {
        L.i("MainActivity", "手动输入");
        Intent intent = new Intent(this, EnterManuallyActivity.class);
        intent.putExtra("USER_INFO", currentUser);
        startActivity(intent);
    }

    @Override
    public void userChanged(UserInfo userInfo, boolean refresh) {
        // Works only with a login email; the user list is reread from the database so later
        // dialogs see the change, and the home fragment is swapped only when refresh is true.
        if (!TextUtils.isEmpty(emailAddress)) {
            userInfoList = usersSQLiteDAO.getUserList(emailAddress);
            currentUser = userInfo;
            isBabyMode = DataUtils.isBaby(userInfo);
            if (refresh) {
                changeToHomeFrag();
            }
        }
    }

    private void changeToHomeFrag() {
        // Each variant is created once and reused, so switching back keeps the earlier instance.
        if (isBabyMode) {
            if (homeBabyFragment == null) {
                homeBabyFragment = HomeBabyFragment.newInstance("");
            }
            toFrag(homeBabyFragment);
        } else {
            if (homeAdultFragment == null) {
                homeAdultFragment = HomeAdultFragment.newInstance("");
            }
            toFrag(homeAdultFragment);
        }
    }

    @Override
    protected void onError(String msg, int what) {
        super.onError(msg, what);
        // A what of -99 is logged as raw BLE data; any other value is logged as a connection error
        // with its code.
        if(-99==what){
            WriteLogHandler.getInstance().writeLog("ble数据:"+msg);
        }else {
            WriteLogHandler.getInstance().writeLog("与秤连接发生错误code:" + what + " msg:" + msg);
        }
    }

    @Override
    protected void onGetWeightData(WeiData weiData) {
        super.onGetWeightData(weiData);
        // The base class is always called first; events arriving before any home fragment is shown
        // are not forwarded.
        if (impl != null) {
            impl.onGetWeightData(weiData);
        }
    }

    @Override
    protected void onGetSettingStatus(int status) {
        super.onGetSettingStatus(status);
        if (impl != null) {
            impl.onGetSettingStatus(status);
        }
    }

    @Override
    protected void onGetResult(int code, String msg) {
        super.onGetResult(code, msg);
        if (impl != null) {
            impl.onGetResult(code, msg);
        }
    }

    @Override
    protected void onGetFatData(boolean isFatMeasurementCompleted, FatData fatData) {
        super.onGetFatData(isFatMeasurementCompleted, fatData);
        if (impl != null) {
            impl.onGetFatData(isFatMeasurementCompleted, fatData);
        }

    }

    @Override
    public void onGetDID(int did) {
        // Logs only a non-zero DID and only when a login address is stored.
        if (did != 0) {
            String userName = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
            if (userName != null && !userName.isEmpty()) {
                WriteLogHandler.getInstance().writeLog("查询DID:" + did);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back in the foreground the disconnect countdown is stopped, and the scale service is
        // bound if it is not yet.
        cancelTimer();
        if (binder == null)
            bindService("");

    }

    @Override
    protected void onServiceBound(WBYService.WBYBinder binder) {
        super.onServiceBound(binder);
        this.binder = binder;
    }

    @Override
    protected void onServiceUnbound() {
        super.onServiceUnbound();
        binder = null;
    }

    @Override
    protected void getZalvotiaDevice(BroadData broadData) {
        super.getZalvotiaDevice(broadData);
        if (impl != null) {
            impl.onGetZalvotiaDevice(broadData);
        }
    }

    @Override
    protected void onGetDecimalInfo(DecInfo decInfo) {
        super.onGetDecimalInfo(decInfo);
        if (impl != null) {
            impl.onGetDecimalInfo(decInfo);
        }
    }

    @Override
    protected void onGetAlgorithmInfo(AlgorithmInfo algorithmInfo) {
        super.onGetAlgorithmInfo(algorithmInfo);
        if (impl != null) {
            impl.onGetAlgorithmInfo(algorithmInfo);
        }
    }

    @Override
    protected void onGetAuthData(byte[] infoServer, byte[] encryption, byte[] randomNum, boolean canOperate) {
    }


    @Override
    protected void onStateChanged(String deviceAddress, int status, boolean connect) {
        super.onStateChanged(deviceAddress, status, connect);
        // Status 1004 stores the device name and, with a network, starts a RequestTask for it;
        // status 1000, the value getConnectState reports with no binder, stops the countdown.
        // Every status is then forwarded to impl.
        switch (status) {
            case 1004:
                if (binder != null) {
                    if (!TextUtils.isEmpty(binder.getDeviceName())) {
                        SPUtils.put(this, StringConstant.SP_DeviceName, binder.getDeviceName());
                        if (NetUtils.isConnected(this)) {
                            new RequestTask(this, binder.getDeviceName()).execute();
                        }
                    }
                }
                break;
            case 1000:
                cancelTimer();
                break;
        }
        if (impl != null) {
            impl.onStateChanged(deviceAddress, status, connect);
        }
    }

    @Override
    protected void onBluetoothStateChanged(int state) {
        super.onBluetoothStateChanged(state);
        // Bluetooth turning off stops the countdown, since there is then no connection for it to
        // drop.
        if (state == BluetoothAdapter.STATE_TURNING_OFF) {
            cancelTimer();
        }
        if (impl != null) {
            impl.onBluetoothStateChanged(state);
        }
    }

    @Override
    public boolean isBleEnable() {
        return isBLEEnabled();
    }

    @Override
    public void showBleDialog() {
        showBLEDialog();
    }


    @Override
    public void startLeScan() {
        // Without fine location the permission is requested using the code that permissionArr maps
        // to it; if the permission is missing but state is saved, the code falls through to the
        // location check. With location on scanning starts, otherwise a dialog with code 10005
        // opens, whose result returns to onActivityResult.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)
                && !fm.isStateSaved()) {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.request_permission_location),
                    permissionArr.keyAt(permissionArr.indexOfValue(Manifest.permission.ACCESS_FINE_LOCATION)),
                    Manifest.permission.ACCESS_FINE_LOCATION);
        } else if (isLocServiceEnable(this)) {
            startScan();
        } else {
            showPermissionDialog(getString(R.string.request_permission_location), 10005, false);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Only a grant for code 10003 that includes fine location restarts the scan.
        if (requestCode == 10003 && list.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            startLeScan();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Denials for codes 10003 and 10000 reopen the matching explanation dialog; other codes
        // are ignored.
        if (requestCode == 10003 || requestCode == 10000) {
            showDialogs(requestCode);
        }
    }

    @Override
    public void cancel(int requestCode) {
        super.cancel(requestCode);
        // Cancelling any dialog other than 10000 reopens it while fine location is still missing.
        if (requestCode != 10000) {
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                showDialogs(requestCode);
            }
        }
    }

    private void showDialogs(int reqCode) {
        // Only codes 10003 (location) and 10000 (storage) map to a dialog; others show nothing.
        if (reqCode == 10003) {
            showPermissionDialog(getString(R.string.request_permission_location), 10003, false);
        } else if (reqCode == 10000) {
            showPermissionDialog(getString(R.string.request_permission_storage), 10000, false);
        }
    }

    @Override
    public void stopLeScan() {
        stopScan();
    }


    @Override
    public void syncUser(User user) {
        if (binder != null && user != null) {
            binder.syncUser(user);
        }
    }

    @Override
    public void syncHistory() {
        if (binder != null) {
            binder.syncHistory();
        }
    }

    @Override
    public void syncUserList(List<User> users) {
        // A null or empty list is skipped, and any exception from the binder is printed and
        // ignored.
        if (binder != null && users != null && users.size() != 0) {
            try {
                binder.syncUserList(users);
                WriteLogHandler.getInstance().writeLog("同步用户列表");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void syncUnit(byte unit) {
        if (binder != null) {
            binder.syncUnit(unit);
        }
    }

    @Override
    public void syncDate() {
        if (binder != null) {
            binder.syncDate();
            WriteLogHandler.getInstance().writeLog("同步日期");
        }
    }

    @Override
    public void getDecimalInfo() {
        if (binder != null) {
            binder.getDecimalInfo();
        }
    }

    @Override
    public void changToVisitor(UserInfo currentUserName) {
        // An existing visitor fragment is reused, and the argument is then ignored.
        if (visitorFragment == null) {
            visitorFragment = VisitorFragment.newInstance(currentUserName);
        }
        toFrag(visitorFragment);
    }

    @Override
    public void closeVisitor(boolean isLogin) {
        // Leaving visitor mode after login shows the home fragment; otherwise the activity closes.
        if (isLogin) {
            changeToHomeFrag();
        } else {
            finish();
        }
    }


    @Override
    public void connectDevice(String deviceAddress) {
        startConnect(deviceAddress);
    }

    @Override
    public boolean isConnect() {
        return binder != null && binder.isConnected();
    }

    @Override
    public int getConnectState() {
        // Reports 1000 while no binder is bound.
        return binder == null ? 1000 : binder.getConnectState();
    }

    @Override
    public void disConnect() {
        if (binder != null) {
            binder.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        // The scale is disconnected before the base class tears down the service link.
        if (isConnect()) {
            binder.disconnect();
        }
        super.onDestroy();
        stopScan();
        if (mGoogleFitUtil != null) {
            mGoogleFitUtil.disconnect();
        }
        // The receiver is null when onCreate sent the user to login before registering it, so
        // unregistering is skipped then.
        if (homeWatcherReceiver != null) {
            unregisterReceiver(homeWatcherReceiver);
        }
    }

    @Override
    public void logout() {
        startActivity(new Intent(this, LoginActivity.class));
        // When isToken returns false the Fitbit token is revoked; the outcome arrives in
        // onRevokeToken, which clears the stored token.
        if (!FitbitUtils.isToken(fitbitInfo)) {
            FitbitUtils.revokeToken(fitbitInfo.getAccess_token(), this);
        }
        finish();
    }

    @Override
    public void updateUser(User user) {
        if (binder != null) {
            binder.updateUser(user);
        }
    }

    @Override
    public void toRecord() {
        // Selecting the item fires the nav listener, which switches to the record fragment and
        // flags it to refresh.
        mainNav.setSelectedItemId(R.id.nav_record);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the location settings page rechecks the permission and either explains
        // again or retries the scan.
        if (requestCode == 10003) {
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                showDialogs(10003);
            } else {
                startLeScan();
            }
        } else if (requestCode == 10005) {
            startLeScan();
        } else if (requestCode == GoogleFitUtil.GOOGLE_SIGN_IN) {
            // The sign-in result goes to the existing client, which finishes connecting and
            // reports through onFitConnect or onFitConnectErr.
            if (mGoogleFitUtil != null) {
                mGoogleFitUtil.resultforSingin(data);
            } else {
                //谷歌登录成功后，没有从任何地方进入初始，call back会掉过，需要再次New一个实例
                String name = (String) SPUtils.get(this, "FIT_USER_NAME", "");
                mGoogleFitUtil = GoogleFitUtil.getInstance(TextUtils.isEmpty(name) ? currentUser.getName() : name, this);
            }
        }
    }


    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 makes the first
     * press always show it.
     */
    private long time = 0;

    @Override
    public void onBackPressed() {
        // Back is handled only when this activity is the task root; in any other case the press
        // does nothing here.
        if (isTaskRoot()) {
            long now = System.currentTimeMillis();
            // Two presses within 2000 ms exit: a press at t shows the hint, a second at t + 1500
            // exits, while one at t + 2500 shows the hint again and resets the time.
            if (now - time > 2 * 1000) {
                time = now;
                Toast.makeText(MainActivity.this, R.string.exit_app_tip, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    super.onBackPressed();
                    // The static baby flag on HomeAdultFragment is reset on exit.
                    HomeAdultFragment.isBabyMode = false;
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Events the activity forwards to the visible home fragment; both HomeAdultFragment and
     * HomeBabyFragment are assigned to impl, so both implement it.
     */
    public interface MainActToHomeFragImpl {
        void onGetWeightData(WeiData weiData);

        void onGetSettingStatus(int status);

        void onGetResult(int code, String msg);

        void onGetFatData(boolean isFatMeasurementCompleted, FatData fatData);

        void onStateChanged(String deviceAddress, int status, boolean connect);

        void onBluetoothStateChanged(int state);

        void onGetDecimalInfo(DecInfo decInfo);

        void onGetZalvotiaDevice(BroadData broadData);

        void onGetAlgorithmInfo(AlgorithmInfo algorithmInfo);
    }

    public void setCurrentUser(UserInfo currentUser) {
        // Replaces only the field; isBabyMode and userInfoList are left unchanged, unlike
        // userChanged.
        this.currentUser = currentUser;
    }

    @Override
    public void OnAppStatus(boolean status) {

        L.i(TAG, "app是否为前台:" + status);
        // The listener is registered with the application in onCreate; coming to the foreground
        // stops the disconnect countdown, going to the background starts it.
        if (status) {
            cancelTimer();
        } else {
            startTimer();
        }
    }
}
