/*
 * Builds a temporary visitor profile from defaults, or from a profile passed with the visitor
 * request code. Only sex, birth and height stay editable, because photo, name, target and athlete
 * mode are hidden. On confirm, the profile is pushed to a connected scale if there is one. It then
 * either opens MainActivity in try mode or is handed back through setResultToActivity, and the
 * screen closes. No database access happens in this class.
 */
package com.raltazo.iweight.ui;

import zalvotia.net.cn.iweightlibrary.wby.WBYService;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.EditUserBaseActivity;
import com.raltazo.iweight.ui.dialog.SetBirthDialog;
import com.raltazo.iweight.ui.dialog.SetHeightDialog;
import com.raltazo.iweight.ui.dialog.SetTargetDialog;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.HandleData;
import com.raltazo.iweight.utils.WriteLogHandler;

public class AddVisitorActivity extends EditUserBaseActivity
        implements SetBirthDialog.OnBirthChangeListener, SetTargetDialog.OnTargetChangedListener,
        SetHeightDialog.OnHeightChangedListener
        {

    private boolean isSetHeight = false;
    private WBYService.WBYBinder binder;
    /**
     * Set when launched with the try request code; confirming then opens MainActivity instead of
     * returning a result.
     */
    private boolean isTry = false;

    @Override
    protected void onEditSetBirth(View v) {
    }

    @Override
    protected void onEditSetTarget(View v) {
    }

    @Override
    protected void onEditSetHeight(View v) {
    }

    @Override
    protected void onEditUserQuery() {
        // Syncing to the scale depends only on the binder being connected, not on the mode.
        if (binder != null && binder.isConnected()) {
            binder.syncUser(DataUtils.userInfo2User(userInfo));
            WriteLogHandler.getInstance().writeLog("游客:同步用户给Ble");
        }
        if (isTry) {
            openAct();
        } else {
            setResultToActivity(userInfo);
        }
        finish();
    }

    private void openAct() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("USER_INFO", userInfo);
        intent.putExtra("REQUEST_CODE", Configs.REQUEST_CODE_TRY);
        startActivity(intent);
    }

    @Override
    protected void onNameChanged(String name) {
    }

    /**
     * initViews hides the fields first. initData must build userInfo before setData reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        setData();

    }

    private void initViews() {
        civActEditUserBasePhoto.setImageResource(R.mipmap.iv_default_man);
        civActEditUserBasePhoto.setEnabled(false);
        editUserItemName.setVisibility(View.GONE);
        editUserItemTarget.setVisibility(View.GONE);
        editUserItemAthleteMode.setVisibility(View.GONE);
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
        switch (checkedId) {
            case R.id.rb_act_edit_user_base_male://选中男
                changeHeight(isSetHeight);
                break;
            case R.id.rb_act_edit_user_base_female://选中女
                changeHeight(isSetHeight);
                break;
        }
    }

    private void setData() {
        setSex(userInfo.getSex());
        nameItem.value = userInfo.getName();
        birthItem.value = userInfo.getBirthday();
        String height = DataUtils.getHeightStr(userInfo.getHeight(), heightUnit, this);
        heightItem.value = height;
        setValues();
    }

    /**
     * The height unit is set before setData formats the height. The default profile has a fixed
     * birthday with age derived from it, sex 1, height 170, the device weight unit and no photo.
     */
    private void initData() {
        heightUnit = DataUtils.initHeightUnit(this);
        userInfo = new UserInfo();
        userInfo.setBirthday("1990-06-15");
        userInfo.setSex(1);
        userInfo.setHeight(170);
        userInfo.setAge(HandleData.returnUserAge(userInfo.getBirthday()));
        userInfo.setWeiUnit(DataUtils.initWeightUnit(this));
        userInfo.setPhoto(null);
        Intent intent = getIntent();
        if (intent.hasExtra("REQUEST_CODE")) {
            int requestCode = intent.getIntExtra("REQUEST_CODE", -1);
            if (requestCode == Configs.REQUEST_CODE_VISITOR) {
                if (intent.hasExtra("USER_INFO")) {
                    // The local variable shadows the field, so the defaults are replaced only when
                    // the parcel is present and non-null.
                    UserInfo userInfo = intent.getParcelableExtra("USER_INFO");
                    if (userInfo != null) {
                        this.userInfo = userInfo;
                        // A passed profile already has a height, so it is marked as chosen before
                        // sex changes call changeHeight.
                        isSetHeight = true;
                    }
                }
            } else if (requestCode == Configs.REQUEST_CODE_TRY) {
                isTry = true;
            }
        }
        setActTitle(R.string.youke);
    }


    @Override
    public void onHeightChanged(int cm) {
        super.onHeightChanged(cm);
        // Marks the height as chosen; unlike the add screen, no target is recomputed because the
        // target field is hidden.
        isSetHeight = true;
    }

    @Override
    public void onHeightInchChanged(int ft, int inch) {
        super.onHeightInchChanged(ft, inch);
        isSetHeight = true;
    }

    @Override
    protected void onGetImgBitmap(Bitmap bitmap) {
    }

    @Override
    protected void onGetDID(int did) {
    }
}
