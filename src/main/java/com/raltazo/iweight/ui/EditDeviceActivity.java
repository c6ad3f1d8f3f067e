/*
 * Shows one smart scale or blood pressure device as two rows, an editable name and a read-only
 * address, and lets the user rename or delete it. The device arrives as the Parcelable
 * "DEVICE_DATA" extra. A rename updates the row, the entity and the local database, then calls
 * bindDevice. A delete first checks the network, then calls unBindDevice with this activity as
 * listener, and the answer comes back in onDeleteState. Whenever the screen is left,
 * setEditResultToActivity returns RESULT_OK with the edited and deleted flags and the device. The
 * bound service binder is kept so the connected device can be disconnected once it is deleted.
 */
package com.raltazo.iweight.ui;

import zalvotia.net.cn.iweightlibrary.wby.WBYService;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.entity.MyItems;
import com.raltazo.iweight.http.DeviceUtils;
import com.raltazo.iweight.impl.OnDeleteDeviceListener;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.ui.dialog.DeleteDeviceDialog;
import com.raltazo.iweight.ui.dialog.EditDeviceNameDialog;
import com.raltazo.iweight.utils.NetUtils;
import com.raltazo.iweight.utils.T;

/**
 * 编辑体脂称/血压仪名称
 * Edit Smart Scale / BPM，Edit name
 *
 */
public class EditDeviceActivity extends BaseActivity implements DeleteDeviceDialog.OnDeleteDeviceListener,
        EditDeviceNameDialog.OnEditDeviceNameListener, OnDeleteDeviceListener {

    //设备Item
    private MyItems nameItem, addressItem;
    //设备数据
    private CustomDeviceData deviceData;
    //工具类
    private DeviceUtils mDeviceUtils;
    /**
     * Shared by the local rename update and by both DeviceUtils calls, so they all work on the
     * same store.
     */
    private UserInfosSQLiteDAO dao;
    //删除设备Dialog
    private DeleteDeviceDialog dialog;
    //编辑设备名称Dialog
    private EditDeviceNameDialog editNameDialog;

    @BindView(R.id.edit_device_item_name)
    protected ConstraintLayout editDeviceItemName;
    @BindView(R.id.edit_device_item_address)
    protected ConstraintLayout editDeviceItemAddress;

    /**
     * Reported back to the caller; isEdited turns true on any rename, and isDeleted takes the
     * value passed to onDeleteState.
     */
    private boolean isDeleted, isEdited;

    /**
     * Non-null only between onServiceBound and onServiceUnbound.
     */
    private WBYService.WBYBinder binder;

    /**
     * Both actions pass deviceData, which stays null if the intent had no DEVICE_DATA extra.
     */
    @OnClick({R.id.edit_device_item_name, R.id.btn_edit_device_delete})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_device_item_name:
                //编辑体脂称/血压仪名称EDIT Smart Scale/ BPM Name
                showEditNameDialog(deviceData);
                break;
            case R.id.btn_edit_device_delete:
                //删除体脂称/血压仪 DELETE Smart Scale/ BPM
                showDeleteDeviceDialog(deviceData);
                break;
        }
    }

    /**
     * 删除体脂称/血压计
     * Delete Smart Scale/ BPM
     */
    private void showDeleteDeviceDialog(CustomDeviceData deviceData) {
        // The dialog is built lazily and dropped again on dismiss, so each opening after a dismiss
        // gets a new dialog built with the deviceData passed in.
        if (dialog == null) {
            dialog = new DeleteDeviceDialog(this, deviceData, this);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideDeleteDeviceDialog();
                }
            });
        }
        dialog.show();
    }

    /**
     * 隐藏删除体脂称/血压仪Dialog
     * Hide Delete Smart Scale / BPM Dialog
     */
    private void hideDeleteDeviceDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // This runs from the dismiss listener too; nulling the field makes the next call to
            // showDeleteDeviceDialog build a fresh dialog.
            dialog = null;
        }
    }

    /**
     * 编辑体脂称/血压仪名称
     * EDIT Smart Scale / BPM Name
     */
    private void showEditNameDialog(CustomDeviceData deviceData) {
        if (editNameDialog == null) {
            editNameDialog = new EditDeviceNameDialog(this, deviceData, this);
            editNameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideEditNameDialog();
                }
            });
        }
        editNameDialog.show();
    }

    /**
     * 隐藏编辑体脂称/血压仪名称Dialog
     * Hide EDIT Smart Scale / BPM Name Dialog
     */
    private void hideEditNameDialog() {
        if (editNameDialog != null) {
            editNameDialog.dismiss();
            // Nulling the field makes the next opening build a fresh dialog with the current
            // deviceData.
            editNameDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle(R.string.edit_device_title);
        // initData has to run before setItem, because it builds nameItem and addressItem; without
        // a DEVICE_DATA extra both stay null and setItem leaves the rows untouched.
        initData();
        setItem(editDeviceItemName, nameItem, true);
        setItem(editDeviceItemAddress, addressItem, false);
    }

    @Override
    protected void onGetDID(int did) {

    }

    private void initData() {
        dao = new UserInfosSQLiteDAO();
        mDeviceUtils = new DeviceUtils();
        Intent intent = getIntent();
        if (intent.hasExtra("DEVICE_DATA")) {
            deviceData = intent.getParcelableExtra("DEVICE_DATA");
            initItems(deviceData);
        }
    }

    private void initItems(CustomDeviceData deviceData) {
        nameItem = new MyItems();
        nameItem.title = getString(R.string.edit_device_name);
        // Falls back to the device's own name, so a device with no custom name shows its default
        // name here.
        nameItem.value = TextUtils.isEmpty(deviceData.getCustomName()) ? deviceData.getName() : deviceData.getCustomName();
        addressItem = new MyItems();
        addressItem.title = getString(R.string.edit_device_address);
        addressItem.value = deviceData.getAddress();
    }

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_edit_device_header, container, false);
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_edit_device_content, container, false);
    }

    /**
     * 设置每个Item
     *
     * @param view
     * @param item
     * @param showArrow 是否显示右边的箭头
     */
    private void setItem(View view, MyItems item, boolean showArrow) {
        // Null when the intent carried no device.
        if (item == null) return;
        ImageView ivLeft = view.findViewById(R.id.iv_my_left);
        TextView tvTitle = view.findViewById(R.id.tv_my_title);
        TextView tvValue = view.findViewById(R.id.tv_my_value);
        ImageView ivKey = view.findViewById(R.id.iv_my_right);
        // The arrow appears only on the name row, which is the clickable one.
        ivKey.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        if (item.icon == null) {
            ivLeft.setVisibility(View.GONE);
        } else {
            ivLeft.setImageDrawable(item.icon);
        }
        tvTitle.setText(item.title);
        // An empty or null value shows as blank text.
        tvValue.setText(TextUtils.isEmpty(item.value) ? "" : item.value);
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
    public void onDeleteDevice() {
        // Deletion needs the network; without it only a toast appears and the dialog flow ends.
        // The loading dialog opened here is closed in onDeleteState.
        if (NetUtils.isConnected(this)) {
            showLoadingDialog(-1);
            mDeviceUtils.unBindDevice(deviceData, dao, this);
        } else {
            T.showShort(this, R.string.network_not_available);
        }
    }

    @Override
    public void onEditDeviceName(String deviceName) {
        // Updates the screen row, then the entity, then the local database, then bindDevice with
        // the renamed device.
        isEdited = true;
        nameItem.value = deviceName;
        setItem(editDeviceItemName, nameItem, true);
        deviceData.setCustomName(deviceName);
        dao.updateDevice(deviceData, false);
        mDeviceUtils.bindDevice(deviceData, dao);
    }

    @Override
    protected void onNavigationClick() {
        // The result is set before the base navigation handling, so the caller gets the flags and
        // the renamed device.
        setEditResultToActivity(deviceData);
        super.onNavigationClick();
    }

    @Override
    public void onBackPressed() {
        setEditResultToActivity(deviceData);
        super.onBackPressed();
    }

    /**
     * 设置结果，返回
     * set result
     *
     * @param deviceData
     */
    private void setEditResultToActivity(CustomDeviceData deviceData) {
        Intent intent = new Intent();
        // Each flag is added only when true, so a caller reading a missing extra gets its own
        // default.
        if (isEdited) {
            intent.putExtra("DEVICE_EDITED", isEdited);
        }
        if (isDeleted) {
            intent.putExtra("DEVICE_DELETE", isDeleted);
        }
        // The device always goes back, and it carries any new custom name.
        intent.putExtra("DEVICE_DATA", deviceData);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onDeleteState(boolean isDeleted) {
        hideLoadingDialog();
        this.isDeleted = isDeleted;
        // The result is set before finish, so the caller sees DEVICE_DELETE true. The connection
        // is dropped only when the service is connected to the same address as the deleted device;
        // TextUtils.equals also copes with a null address.
        if (isDeleted) {
            T.showShort(this, R.string.shanchuchenggong);
            //跳转到上一页面
            setEditResultToActivity(deviceData);
            if (binder != null && binder.isConnected()
                    && TextUtils.equals(binder.getDeviceAddress(), deviceData.getAddress())){
                binder.disconnect();
            }
            finish();
        } else {
            // On failure the screen stays open and isDeleted is false.
            T.showShort(this, R.string.shanchushibai);
        }
    }

}
