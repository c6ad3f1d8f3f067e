/*
 * Lists the scale devices saved for an account and lets the user edit them, save them or add new
 * ones. initData finds the account email, from the incoming DEVICE_DATA parcel or the saved login
 * address, and loads its devices from the DAO. initViews attaches that list to a RecyclerView that
 * shows an empty view when nothing is listed. The service binder arrives through onServiceBound;
 * before the bind screen opens, it is used to drop an unsaved connected device. Results from the
 * edit and bind screens update the list in place, and isDeviceDataChanged is returned as
 * DEVICE_DATA_CHANGED when the user leaves.
 */
package com.raltazo.iweight.ui;

import zalvotia.net.cn.iweightlibrary.wby.WBYService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.DeviceManageAdapter;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.http.DeviceUtils;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.ui.customview.EmptyRecyclerView;
import com.raltazo.iweight.ui.customview.MyItemDecoration;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import java.util.ArrayList;
import java.util.List;

public class DeviceManageActivity extends BaseActivity
        implements DeviceManageAdapter.OnDeviceManageItemClickListener {

    @BindView(R.id.rv_base_manage)
    EmptyRecyclerView rvDeviceManage;
    @BindView(R.id.cl_empty_view)
    ConstraintLayout clEmptyView;

    /**
     * The adapter shares this list, so every change here must be followed by notifyDataChanged to
     * refresh the rows.
     */
    private List<CustomDeviceData> deviceDataList;
    /**
     * Device passed in by the caller, or the last one returned by the bind screen; onServiceBound
     * can show it as connected.
     */
    private CustomDeviceData deviceData;
    /**
     * Set by any save, edit, delete or bind, and reported to the caller on exit.
     */
    private boolean isDeviceDataChanged;
    private String email;
    private UserInfosSQLiteDAO dao;
    /**
     * Null until the service is bound and again after unbind; the add-menu path checks it before
     * use.
     */
    private WBYService.WBYBinder binder;

    private DeviceManageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle(R.string.hint_my_device);
        initData();
        initViews();
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup group) {
        return inflater.inflate(R.layout.activity_device_manage, group, false);
    }

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup group) {
        return null;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        L.i(this+"onResume","startPage");
    }

    private void initData() {
        dao = new UserInfosSQLiteDAO();
        deviceDataList = new ArrayList<>();

        Intent intent = getIntent();
        // The list is loaded only when opened with REQUEST_CODE_MY_TO_DEVICE_MANAGE and a
        // DEVICE_DATA extra; otherwise the list stays empty and email stays null.
        if (intent.hasExtra("REQUEST_CODE")) {
            int requestCode = intent.getIntExtra("REQUEST_CODE", -1);
            if (requestCode == Configs.REQUEST_CODE_MY_TO_DEVICE_MANAGE && intent.hasExtra("DEVICE_DATA")) {
                deviceData = intent.getParcelableExtra("DEVICE_DATA");
                if (deviceData == null) {
                    email = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
                } else {
                    email = deviceData.getEmailAddress();
                }
                deviceDataList.addAll(dao.queryDevices(email));
            }
        }
    }

    private void initViews() {
        // Stored MAC string, default empty, handed to the adapter along with the list.
        String errMac = (String) SPUtils.get(this, "ERR_MAC", "");
        adapter = new DeviceManageAdapter(deviceDataList, this,errMac);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        MyItemDecoration decoration = new MyItemDecoration(this, 0,
                R.drawable.divider_horizontal_1px);
        rvDeviceManage.setLayoutManager(layoutManager);
        rvDeviceManage.addItemDecoration(decoration);
        rvDeviceManage.setAdapter(adapter);
        // The empty view is shown in place of the list whenever the list has no rows.
        rvDeviceManage.setEmptyView(clEmptyView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_base_manage, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_add_info) {
            // When a device is connected, only its own unsaved entry is removed and the link is
            // dropped; otherwise all unsaved entries are removed. The bind screen then opens for
            // the account.
            if (binder != null && binder.isConnected()) {
                int index = DataUtils.getDeviceIndex(deviceDataList, binder.getDeviceAddress());
                if (index != -1) {
                    if (!deviceDataList.get(index).isAdded()) {
                        deviceDataList.remove(index);
                    }
                }
                binder.disconnect();
            } else {
                deviceDataList.removeAll(getUnAddedList());
            }
            notifyDataChanged();
            toBind(email);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Collects into a new list, so removeAll does not change deviceDataList while it is being
     * looped over.
     */
    private List<CustomDeviceData> getUnAddedList() {
        List<CustomDeviceData> unAddedList = new ArrayList<>();
        for (CustomDeviceData customDeviceData : deviceDataList) {
            if (!customDeviceData.isAdded()) {
                unAddedList.add(customDeviceData);
            }
        }
        return unAddedList;
    }

    @Override
    protected void onServiceBound(WBYService.WBYBinder binder) {
        super.onServiceBound(binder);
        this.binder = binder;
        // Only when nothing was loaded and a device is connected is the passed-in device marked
        // connected and listed.
        if (deviceDataList.size() <= 0) {
            if (binder != null && binder.isConnected()) {
                int index = DataUtils.getDeviceIndex(deviceDataList, binder.getDeviceAddress());
                if (index == -1) {
                    if (deviceData != null) {
                        deviceData.setConnect(true);
                        deviceDataList.add(deviceData);
                        notifyDataChanged();
                    }
                }
            }
        }
    }

    @Override
    protected void onServiceUnbound() {
        super.onServiceUnbound();
        // Clearing the binder sends later add-menu taps down the removeAll path.
        binder = null;
    }

    @Override
    public void onDeviceManageItemClick(int position) {
        // A saved device opens the edit screen. An unsaved one is stored through the DAO, and only
        // if that succeeds is it marked added and passed to bindDevice; a failed save does
        // nothing.
        if (deviceDataList.get(position).isAdded()) {
            toEditDevice(deviceDataList.get(position));
        } else if (dao.saveDevice(deviceDataList.get(position))) {
            com.raltazo.iweight.utils.T.showShort(this, getString(R.string.device_bind_success));
            isDeviceDataChanged = true;
            deviceDataList.get(position).setAdded(true);
            notifyDataChanged();
            new DeviceUtils().bindDevice(deviceDataList.get(position), dao);
        }
    }

    private void toEditDevice(CustomDeviceData customDeviceData) {
        Intent intent = new Intent(this, EditDeviceActivity.class);
        intent.putExtra("DEVICE_DATA", customDeviceData);
        intent.putExtra("REQUEST_CODE", Configs.REQUEST_CODE_DEVICE_MANAGE_TO_EDIT);
        startActivityForResult(intent, Configs.REQUEST_CODE_DEVICE_MANAGE_TO_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than RESULT_OK is ignored. An edit copies the new custom name to every
        // entry with the same address, and a delete removes the entry found for that address.
        if (requestCode == Configs.REQUEST_CODE_DEVICE_MANAGE_TO_EDIT) {
            if (resultCode == Activity.RESULT_OK) {
                if (intent.hasExtra("DEVICE_EDITED")) {
                    boolean edited = intent.getBooleanExtra("DEVICE_EDITED", false);
                    if (edited) {
                        isDeviceDataChanged = true;
                        CustomDeviceData device = intent.getParcelableExtra("DEVICE_DATA");
                        for (CustomDeviceData customDeviceData : deviceDataList) {
                            if (TextUtils.equals(device.getAddress(), customDeviceData.getAddress())) {
                                customDeviceData.setCustomName(device.getCustomName());
                            }
                        }
                        notifyDataChanged();
                    }
                } else if (intent.hasExtra("DEVICE_DELETE") && intent.getBooleanExtra("DEVICE_DELETE", false)) {
                    isDeviceDataChanged = true;
                    CustomDeviceData deletedDevice = intent.getParcelableExtra("DEVICE_DATA");
                    int index = DataUtils.getDeviceIndex(deviceDataList, deletedDevice.getAddress());
                    if (index != -1) {
                        deviceDataList.remove(index);
                        notifyDataChanged();
                    }
                }
            }
        } else if (requestCode == Configs.REQUEST_CODE_DEVICE_MANAGE_TO_BIND) {
            // A device returned by the bind screen is appended as-is, without a duplicate check.
            if (resultCode == Activity.RESULT_OK && intent.hasExtra("DEVICE_DATA")) {
                isDeviceDataChanged = true;
                deviceData = intent.getParcelableExtra("DEVICE_DATA");
                deviceDataList.add(deviceData);
                notifyDataChanged();
            }
        }
    }

    @Override
    protected void onNavigationClick() {
        // The result is set before super closes the screen, so the caller receives it.
        setManageResultToActivity(isDeviceDataChanged);
        super.onNavigationClick();
    }

    @Override
    public void onBackPressed() {
        setManageResultToActivity(isDeviceDataChanged);
        super.onBackPressed();
    }

    /**
     * The result is always RESULT_OK; the flag tells the caller whether the device list changed.
     */
    private void setManageResultToActivity(boolean isDeviceDataChanged) {
        Intent intent = new Intent();
        intent.putExtra("DEVICE_DATA_CHANGED", isDeviceDataChanged);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    protected void onGetDID(int did) {
        // Only logs; the DID is not used here.
        L.i(this+"DID","onGetDID");
    }

    private void toBind(String email) {
        // The email lets the bind screen save new devices under the same account; the result comes
        // back in onActivityResult.
        Intent intent = new Intent(this, BindDeviceActivity.class);
        intent.putExtra("CURRENT_EMAIL", email);
        intent.putExtra("REQUEST_CODE", Configs.REQUEST_CODE_DEVICE_MANAGE_TO_BIND);
        startActivityForResult(intent, Configs.REQUEST_CODE_DEVICE_MANAGE_TO_BIND);
    }
}
