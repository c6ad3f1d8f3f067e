/*
 * Edits an existing user's profile on top of EditUserBaseActivity: photo, sex, name, birthday,
 * height, weight target and an athlete-mode switch stored as role 1. initData uses the
 * REQUEST_CODE extra to pick the type and to load the user, from the local DAO, among the users of
 * the logged-in email. setData fills the rows and starts with the confirm button disabled, and
 * every change enables it again. Confirming writes userInfo to the DAO and returns the name.
 * Deleting goes from the menu through a dialog to a server call; on success it removes the user
 * locally, renumbers the rest, makes the last user current and syncs that user to a connected
 * scale.
 */
package com.raltazo.iweight.ui;

import zalvotia.net.cn.iweightlibrary.wby.WBYService;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.impl.OnDeleteUserListener;
import com.raltazo.iweight.ui.base.EditUserBaseActivity;
import com.raltazo.iweight.ui.dialog.DeleteUserDialog;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.VolleyConnectServer;
import com.raltazo.iweight.utils.WriteLogHandler;

import java.util.List;

/**
 * 编辑用户信息
 * EDIT USER
 *
 */
public class EditUserActivity extends EditUserBaseActivity implements DeleteUserDialog.OnDeleteUserListener, OnDeleteUserListener {

    //删除用户Dialog
    private DeleteUserDialog dialog;
    //用户数据
    private List<UserInfo> userInfoList;
    //UserInfoDao
    private UserInfosSQLiteDAO dao;
    //编辑身高、体重、生日、体重目标手动点击的flag
    private boolean isSetTarget, isSetHeight;

    private static final int TYPE_UPDATE_USER = 1;
    private static final int TYPE_SYNC_USER = 2;
    /**
     * Defaults to syncing; initData may switch it to TYPE_UPDATE_USER.
     */
    private int type = TYPE_SYNC_USER;

    private WBYService.WBYBinder binder;


    @Override
    protected void onEditSetBirth(View view) {

    }

    @Override
    protected void onEditSetHeight(View view) {

    }

    @Override
    protected void onEditSetTarget(View view) {
        // Marks the target as chosen by the user, so later sex or height changes leave it alone.
        isSetTarget = true;
    }

    /**
     * 确定编辑用户信息
     * Confirm to change user info
     */
    @Override
    protected void onEditUserQuery() {
        // Both types save userInfo to the database, return its name with the deleted flag false,
        // and close the screen.
        switch (type) {
            case TYPE_UPDATE_USER:
                dao.updateUserInfo(userInfo);
                setResultToActivity(userInfo.getName(), false);
                finish();
                break;
            case TYPE_SYNC_USER:
                dao.updateUserInfo(userInfo);
                setResultToActivity(userInfo.getName(), false);
                finish();
                break;
        }
    }

    @Override
    protected void onNameChanged(String name) {
        userInfo.setName(name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle(R.string.edit_user_title);
        initData();
        setData();

        editUserItemAthleteMode.setVisibility(View.VISIBLE);
        View athleteModeTipTv = findViewById(R.id.athlete_mode_tip_tv);
        SwitchCompat switchMode = findViewById(R.id.switch_athlete_mode);
        // The switch is set before its listener is attached, so the starting state neither changes
        // the role nor enables confirm.
        if (userInfo != null && userInfo.getRole() == 1) {
            athleteModeTipTv.setVisibility(View.VISIBLE);
            switchMode.setChecked(true);
        }
        // Toggling writes role 1 or 0, enables confirm and shows the tip only while the switch is
        // on.
        switchMode.setOnCheckedChangeListener((view, checked) -> {
            if (userInfo != null) {
                userInfo.setRole(checked ? 1 : 0);
            }
            btnEditUserQuery.setEnabled(true);
            athleteModeTipTv.setVisibility(checked ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    protected void onGetDID(int did) {

    }

    @Override
    protected void onServiceBound(WBYService.WBYBinder binder) {
        super.onServiceBound(binder);
        this.binder = binder;
    }

    @Override
    protected void onServiceUnbound() {
        super.onServiceUnbound();
        this.binder = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_user, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the delete item is handled here; other items go to the base class.
        if (item.getItemId() == R.id.menu_delete_user) {
            showDeleteUserDialog(userInfo);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 删除用户
     * Delete User
     */
    private void showDeleteUserDialog(UserInfo userInfo) {
        if (dialog == null) {
            dialog = new DeleteUserDialog(this, userInfo, this);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideDeleteUserDialog();
                }
            });
        }
        dialog.show();
    }

    /**
     * 隐藏删除用户
     * hide delete user
     */
    private void hideDeleteUserDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onDeleteUser(UserInfo userInfo) {
        hideDeleteUserDialog();
        // The stored push id goes with the user's email and name to the server delete.
        String pushUserId = (String) SPUtils.get(this, "push_user_id", "");
        showLoadingDialog(-1);
        // The server answer arrives in onDeleteState.
        VolleyConnectServer.deleteUser(userInfo.getEmail(), userInfo.getName(), pushUserId, this);
    }

    @Override
    public void onDeleteState(boolean isDelete) {
        if (isDelete) {
            // Local data is removed only after the server reports success; on failure the user
            // stays.
            deleteUser(userInfo);
            T.showShort(this, R.string.shanchuchenggong);
        } else {
            T.showShort(this, R.string.shanchushibai);
        }
        hideLoadingDialog();
    }

    /**
     * 删除用户数据
     * Delete UserInfo
     */
    private void deleteUser(UserInfo userInfo) {
        dao.deleteUser(userInfo);
        // Removes the user from the list loaded in setEditUserValues, so the renumbering below
        // sees only the remaining users.
        userInfoList.remove(userInfo);
        // If users remain, they are renumbered in the database and in memory; if none remain, the
        // current-user preference is removed.
        if (userInfoList.size() > 0) {
            dao.updateUsersNumber(userInfo.getEmail(), userInfo.getNumber());
            updateUserNumber(userInfo.getNumber());
        } else {
            //当前没有用户 NO User now
            SPUtils.remove(this, StringConstant.SP_CurrentUserName);
        }
        setResultToActivity(userInfo.getName(), true);
        finish();
    }

    /**
     * 更新用户number
     * Update User Number
     *
     * @param number number
     */
    private void updateUserNumber(int number) {
        // Closes the gap left by the removed number. Example: users numbered 1, 3, 4 after
        // deleting 2, with number 2: 1 is kept, 3 becomes 2 and number turns 3, 4 becomes 3, which
        // gives 1, 2, 3.
        for (UserInfo userInfo : userInfoList) {
            if (userInfo.getNumber() > number) {
                userInfo.setNumber(number);
                number++;
            }
        }
        // The last remaining user becomes current, and is sent to the scale only while the service
        // is connected.
        UserInfo lastUser = userInfoList.get(userInfoList.size() - 1);
        SPUtils.put(this, StringConstant.SP_CurrentUserName, lastUser.getName());
        if (binder != null && binder.isConnected()) {
            binder.syncUser(DataUtils.userInfo2User(lastUser));
            WriteLogHandler.getInstance().writeLog("编辑:同步用户给Ble");
        }
    }

    @Override
    protected void onSexChanged(int checkId) {
        super.onSexChanged(checkId);
        // Both sexes take the same steps: the height row is updated, then the target is recomputed
        // unless the user has set it.
        switch (checkId) {
            case R.id.rb_act_edit_user_base_female:
                changeHeight(isSetHeight);
                changeTarget();
                break;
            case R.id.rb_act_edit_user_base_male:
                changeHeight(isSetHeight);
                changeTarget();
                break;
        }
        btnEditUserQuery.setEnabled(true);
    }

    @Override
    protected void onGetImgBitmap(Bitmap bitmap) {
        userInfo.setPhoto(bitmap);
        civActEditUserBasePhoto.setImageBitmap(bitmap);
        btnEditUserQuery.setEnabled(true);
    }

    /**
     * 设置数据
     * Set Data
     */
    private void setData() {
        // With no user, the photo is null and sex defaults to 1.
        setPhoto(userInfo != null ? userInfo.getPhoto() : null);
        setSex(userInfo != null ? userInfo.getSex() : 1);
        nameItem.value = userInfo.getName();
        birthItem.value = userInfo.getBirthday();
        heightItem.value = DataUtils.getHeightStr(userInfo.getHeight(), heightUnit, this);
        // For both edit types the confirm button starts disabled and the saved target is shown;
        // any other type would enable the button and recompute the target.
        if (type == TYPE_UPDATE_USER || type == TYPE_SYNC_USER) {
            btnEditUserQuery.setEnabled(false);
            targetItem.value = getTargetValue(userInfo.getTarget(), (byte) userInfo.getWeiUnit(), true);
        } else {
            btnEditUserQuery.setEnabled(true);
            changeTarget();
        }
        setValues();
    }

    /**
     * 初始化数据
     * Initializing Data
     */
    private void initData() {
        dao = new UserInfosSQLiteDAO();
        Intent intent = getIntent();
        // A current user opened from the user list is synced like one opened from home; any other
        // user is only updated.
        if (intent.hasExtra("REQUEST_CODE")) {
            int code = intent.getIntExtra("REQUEST_CODE", -1);
            // 4: opened from home, 7: opened from the user list
            if (code == 4) {
                type = TYPE_SYNC_USER;
                setEditUserValues(intent);
            } else if (code == Configs.REQUEST_CODE_MANAGE_TO_EDIT) {
                boolean isCurrentUser = intent.getBooleanExtra("IS_CURRENT_USER", false);
                type = isCurrentUser ? TYPE_SYNC_USER : TYPE_UPDATE_USER;
                setEditUserValues(intent);
            }
        } else {
            // With no REQUEST_CODE extra there is a blank user with the default photo and no user
            // list.
            userInfo = new UserInfo();
            userInfo.setPhoto(BitmapFactory.decodeResource(getResources(), R.mipmap.iv_default_man));
        }
    }

    /**
     * 设置编辑界面数据
     * Set Edit User Data
     *
     * @param intent
     */
    private void setEditUserValues(Intent intent) {
        String userName = intent.getStringExtra("USER_INFO");
        String email = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
        userInfoList = dao.getUserList(email);
        // The user is found by name among the users stored for the logged-in email.
        userInfo = DataUtils.getUserByName(userName, email, userInfoList);
        // A loaded user already has a height and a target, so changeTarget will not overwrite
        // them.
        isSetHeight = true;
        isSetTarget = true;
    }


    /**
     * 体重目标改变
     */
    private void changeTarget() {
        // Recomputes only while the user has not chosen a target. A negative standard weight is
        // clamped to 0, and the value passes to getWeightStr times ten with the label prefixed.
        if (!isSetTarget) {
            float weight = DataUtils.getStandardWeight(userInfo.getSex(), userInfo.getHeight());
            if (weight < 0) weight = 0;
            userInfo.setTarget(weight);
            String bestStr = getString(R.string.best_wei) + DataUtils.getWeightStr(weight  * 10, (byte) userInfo.getWeiUnit(), null, this);
            targetItem.value = bestStr;
            setTargetItem();
        }
    }

    @Override
    public void onTargetChanged(int weight, byte weightUnit) {
        super.onTargetChanged(weight, weightUnit);
        // Any manual target edit stops the automatic recomputation.
        isSetTarget = true;
        btnEditUserQuery.setEnabled(true);
    }

    @Override
    public void onTargetStChanged(int st, int lb) {
        super.onTargetStChanged(st, lb);
        isSetTarget = true;
        btnEditUserQuery.setEnabled(true);
    }

    @Override
    public void onHeightChanged(int cm) {
        super.onHeightChanged(cm);
        isSetHeight = true;
        btnEditUserQuery.setEnabled(true);
        // A height change recomputes the target, which has an effect only while no target has been
        // chosen.
        changeTarget();
    }

    @Override
    public void onHeightInchChanged(int inch, int feet) {
        super.onHeightInchChanged(inch, feet);
        isSetHeight = true;
        btnEditUserQuery.setEnabled(true);
        changeTarget();

    }

    @Override
    public void onBirthChanged(String brith) {
        super.onBirthChanged(brith);
        // A birthday change only enables confirm; it does not change the target.
        btnEditUserQuery.setEnabled(true);
    }

}
