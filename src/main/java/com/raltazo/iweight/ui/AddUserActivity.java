/*
 * Adds a new user to the logged-in account from a form prefilled with defaults. The launching
 * request code chooses the mode. A normal add saves the user, optionally saves a passed
 * measurement, pushes the user to a connected scale and returns the name to the caller. A first
 * add saves the user and opens device binding. The suggested target weight follows sex and height
 * changes until the user edits the target. The confirm step shows a dialog, and the user is saved
 * only on OK.
 */
package com.raltazo.iweight.ui;

import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.wby.WBYService;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.EditUserBaseActivity;
import com.raltazo.iweight.ui.dialog.base.SetBaseDialog;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.HandleData;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.WriteLogHandler;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class AddUserActivity extends EditUserBaseActivity {
    /**
     * Mode codes held in type; the values only need to differ, since handlerAddUser switches on
     * them.
     */
    private static final int TYPE_ADD_USER = 0;
    private static final int TYPE_ADD_USER_FIRST = 4;

    private int type = TYPE_ADD_USER;

    /**
     * While false, changeTarget overwrites the target with the standard weight for the current sex
     * and height.
     */
    private boolean isSetTarget = false;
    private boolean isSetHeight = false;

    private UserInfosSQLiteDAO dao;
    private FatData fatData;
    private WBYService.WBYBinder binder;
    //是否无用户
    private boolean noUser = false;
    private String mEmail;

    @Override
    protected void onEditSetBirth(View v) {

    }

    @Override
    protected void onEditSetTarget(View v) {
        // Opening the target editor already counts as a chosen target, so later sex or height
        // changes stop replacing it.
        isSetTarget = true;
    }

    @Override
    protected void onEditSetHeight(View v) {
    }

    @Override
    protected void onEditUserQuery() {
        // checkInfo must pass before the dialog appears. The dialog warns that the nickname cannot
        // be changed later, and cancelling leaves nothing saved.
        if (checkInfo(userInfo, dao)) {
            SetBaseDialog setBaseDialog = new SetBaseDialog(this) {
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setTvTitleGone();
                    setTvDialogTips(R.string.nickname_cannot_be_modified);
                    setBtnCancelText(R.string.cancel);
                    setBtnOkText(R.string.ok);
                }

                @Override
                protected void ok() {
                    dismiss();
                    handlerAddUser();//添加用户
                }

                @Override
                protected void onCancel() {
                    dismiss();
                }
            };
            setBaseDialog.show();
        }
    }

    /**
     * 针对不同类型的用户进行添加操作
     */
    private void handlerAddUser() {
        // Both branches assign the data table name before saving, because the table name is part
        // of the stored user.
        switch (type) {
            case TYPE_ADD_USER:
                WriteLogHandler.getInstance().writeLog("添加用户");
                setDataTableName();
                if (userInfo != null) {
                    if (userInfo.getPhoto() == null) {
                        userInfo.setPhoto(BitmapFactory.decodeResource(getResources(), R.mipmap.iv_default_man));
                    }
                }
                dao.saveUser(userInfo);
                WriteLogHandler.getInstance().writeLog("保存用户");
                if (fatData != null) {
                    // The passed measurement gets a BMI from its weight in kg and the new user's
                    // height and age. It is then attached to the user and saved as that user's
                    // first record.
                    fatData.setBmi(DataUtils.getBmi(DataUtils.getKgWeight(fatData), userInfo.getHeight(), userInfo.getAge()));
                    userInfo.setFatData(fatData);
                    dao.saveData(userInfo);
                    WriteLogHandler.getInstance().writeLog("保存记录");
                }
                // The user is sent to the scale only while the binder is bound and connected;
                // otherwise this step is silently skipped.
                if (binder != null && binder.isConnected()) {
                    binder.syncUser(DataUtils.userInfo2User(userInfo));
                    WriteLogHandler.getInstance().writeLog("同步用户给Ble");
                }
                // The name goes back to the caller and also becomes the current user, which the
                // sync service reads as the current user name.
                setResultToActivity(userInfo.getName(), false);
                SPUtils.put(this, StringConstant.SP_CurrentUserName, userInfo.getName());
                finish();
                break;
            case TYPE_ADD_USER_FIRST:
                WriteLogHandler.getInstance().writeLog("添加第一个用户");
                setDataTableName();
                if (userInfo.getPhoto() == null) {
                    userInfo.setPhoto(BitmapFactory.decodeResource(getResources(), R.mipmap.iv_default_man));
                }
                dao.saveUser(userInfo);
                SPUtils.put(this, StringConstant.SP_CurrentUserName, userInfo.getName());
                // The first user is not returned to a caller; the screen moves on to device
                // binding for the same email.
                toBindDevice(userInfo.getEmail());
                finish();
                break;
        }
    }

    /**
     * 跳转到绑定设备界面
     */
    private void toBindDevice(String email) {
        Intent intent = new Intent(this, BindDeviceActivity.class);
        intent.putExtra("CURRENT_EMAIL", email);
        intent.putExtra("REQUEST_CODE", Configs.REQUEST_CODE_USER_TO_BIND);
        startActivity(intent);
    }

    @Override
    protected void onNameChanged(String name) {
        userInfo.setName(name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // The title style depends on noUser, so initData must run first.
        if (noUser)
            setActTitleNotNav(R.string.adduser);
        else
            setActTitle(R.string.adduser);
        // No UserInfo is built when no email arrived, or when the intent had no REQUEST_CODE. That
        // case is reported as a caught exception, and setup of form values and the athlete switch
        // is skipped.
        if (userInfo == null) {
            CrashReport.postCatchedException(new Throwable("添加用户userInfo=null,退出添加用户界面,mEmail=" + mEmail));
            return;
        }
        setData();
        editUserItemAthleteMode.setVisibility(View.VISIBLE);
        View athleteModeTipTv = findViewById(R.id.athlete_mode_tip_tv);
        SwitchCompat sc = findViewById(R.id.switch_athlete_mode);
        // Checked maps to role 1 and unchecked to role 0. The tip text is visible only while the
        // switch is checked.
        sc.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked)->{

                if (userInfo != null){
                    userInfo.setRole(isChecked ? 1 : 0);
                }
                if (isChecked){
                    athleteModeTipTv.setVisibility(View.VISIBLE);
                }else {
                    athleteModeTipTv.setVisibility(View.GONE);
                }

        });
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
    protected void onSexChanged(int checkedId) {
        super.onSexChanged(checkedId);
        // Both sexes take the same path: the height display is refreshed using whether a height
        // was already chosen, and the target is recomputed unless it was set by hand.
        switch (checkedId) {
            case R.id.rb_act_edit_user_base_male://选中男
                changeHeight(isSetHeight);
                changeTarget();
                break;
            case R.id.rb_act_edit_user_base_female://选中女
                changeHeight(isSetHeight);
                changeTarget();
                break;
        }
    }

    /**
     * 获取到选择的图片
     *
     * @param bitmap : 图片
     */
    @Override
    protected void onGetImgBitmap(Bitmap bitmap) {
        userInfo.setPhoto(bitmap);
        civActEditUserBasePhoto.setImageBitmap(bitmap);
    }

    /**
     * 第一次进入页面初始化数据
     */
    private void setData() {
        setPhoto(userInfo.getPhoto());
        setSex(userInfo.getSex());
        nameItem.value = userInfo.getName();
        birthItem.value = userInfo.getBirthday();
        String height = DataUtils.getHeightStr(userInfo.getHeight(), heightUnit, this);
        heightItem.value = height;
        btnEditUserQuery.setEnabled(true);
        changeTarget();
        setValues();
    }

    /**
     * 获取数据库数据
     */
    private void initData() {
        dao = new UserInfosSQLiteDAO();
        Intent intent = getIntent();
        // Request codes map to modes. Manage or home add uses the normal mode and sets noUser from
        // the account's user count. Login uses first-add mode with noUser forced true.
        // Home-with-data uses the normal mode and may carry a measurement.
        if (intent.hasExtra("REQUEST_CODE")) {
            int requestCode = intent.getIntExtra("REQUEST_CODE", -1);
            if (requestCode == Configs.REQUEST_CODE_MANAGE_TO_ADD || requestCode == Configs.REQUEST_CODE_HOME_TO_ADD_USER) {
                type = TYPE_ADD_USER;
                mEmail = intent.getStringExtra("CURRENT_EMAIL");
                List<UserInfo> infoList = dao.getUserList(mEmail);
                noUser = infoList.size() <= 0;
            } else if (requestCode == Configs.REQUEST_CODE_LOGIN_TO_EDIT) {
                type = TYPE_ADD_USER_FIRST;
                noUser = true;
                mEmail = intent.getStringExtra("CURRENT_EMAIL");
            } else if (requestCode == Configs.REQUEST_CODE_HOME_TO_ADD_USER_WITH_DATA) {
                type = TYPE_ADD_USER;
                noUser = false;
                mEmail = intent.getStringExtra("CURRENT_EMAIL");
                if (intent.hasExtra("BODY_FAT_DATA"))
                    fatData = intent.getParcelableExtra("BODY_FAT_DATA");
            }
            // userInfo exists only after setAddUserValues, so the weight unit can be applied only
            // inside this check.
            if (!TextUtils.isEmpty(mEmail)) {
                setAddUserValues(mEmail);
                userInfo.setWeiUnit(DataUtils.initWeightUnit(this));
            }
            WriteLogHandler.getInstance().writeLog("添加用户:" + type);
        }
    }

    /**
     * 构建添加用户需要的数据
     *
     * @param email String
     */
    private void setAddUserValues(String email) {
        // Fresh defaults: a fixed birthday with age derived from it, sex 1, height 170, the
        // account's email, a number from getUserNumberLimit8, and the camera placeholder image.
        // Both flags reset so target and height follow the first sex change.
        userInfo = new UserInfo();
        userInfo.setBirthday("1990-06-15");
        userInfo.setSex(1);
        userInfo.setHeight(170);
        userInfo.setAge(HandleData.returnUserAge(userInfo.getBirthday()));
        userInfo.setEmail(email);
        userInfo.setNumber(dao.getUserNumberLimit8(email));
        userInfo.setPhoto(BitmapFactory.decodeResource(getResources(), R.mipmap.add_user_camera));
        isSetHeight = false;
        isSetTarget = false;
    }

    /**
     * 设置数据表表表名
     */
    private void setDataTableName() {
        // The table name is "user", then the name with characters outside a-z, A-Z and 0-9
        // removed, then the DAO's aid. For example, "Amy Li" with aid 3 gives "userAmyLi3". A name
        // made only of other characters gives "user3". The carets inside the class are literal, so
        // a '^' in a name is kept.
        int maxAid = dao.getAIdForAddNewUser();
        String userName = userInfo.getName();
        String dataTableName = "user" + userName.replaceAll("[^a-z^A-Z^0-9]", "") + maxAid;
        userInfo.setDataTableName(dataTableName);
    }

    /**
     * 根据情况设置目标体重
     */
    private void changeTarget() {
        // The target is recomputed only until set by hand; a negative standard weight is clamped
        // to 0.
        if (!isSetTarget) {
            float target = DataUtils.getStandardWeight(userInfo.getSex(), userInfo.getHeight());
            if (target < 0) {
                target = 0;
            }
            userInfo.setTarget(target);
            // The target is passed to getWeightStr multiplied by ten; for example, 63.5 goes in as
            // 635.
            String targetStr = getString(R.string.best_wei) + DataUtils.getWeightStr(target * 10, (byte) userInfo.getWeiUnit(), null, this);
            targetItem.value = targetStr;
            setTargetItem();
        }
    }

    /**
     * An explicit target, in kg or stone/pound form, stops automatic updates and enables
     * confirming.
     */
    @Override
    public void onTargetChanged(int kg, byte unit) {
        super.onTargetChanged(kg, unit);
        isSetTarget = true;
        btnEditUserQuery.setEnabled(true);
    }

    @Override
    public void onTargetStChanged(int st, int lb) {
        super.onTargetStChanged(st, lb);
        isSetTarget = true;
        btnEditUserQuery.setEnabled(true);
    }

    /**
     * A chosen height marks the height as set and refreshes the automatic target unless the target
     * was set by hand; the inch variant below does the same.
     */
    @Override
    public void onHeightChanged(int cm) {
        super.onHeightChanged(cm);
        isSetHeight = true;
        btnEditUserQuery.setEnabled(true);
        changeTarget();
    }

    @Override
    public void onHeightInchChanged(int ft, int inch) {
        super.onHeightInchChanged(ft, inch);
        isSetHeight = true;
        btnEditUserQuery.setEnabled(true);
        changeTarget();
    }

    @Override
    public void onBackPressed() {
        // With no users yet, back is ignored, so the account cannot be left without a user.
        if (!noUser) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onGetDID(int did) {
    }
}
