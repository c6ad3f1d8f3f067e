/*
 * Lists scales found by the scan and binds the one the user taps. onCreate reads the caller's
 * request code and account, loads the devices already bound to that account and builds the list.
 * It then runs the permission, location and scan checks. Scan results arrive in getZalvotiaDevice
 * and are appended to deviceList, which the adapter shares. A tap saves the device, registers it
 * through DeviceUtils, stops the scan, and then either opens the main screen or returns the
 * device.
 */
package com.raltazo.iweight.ui;

import zalvotia.net.cn.iweightlibrary.entity.BroadData;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.BindDeviceAdapter;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.http.DeviceUtils;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.ui.customview.MyItemDecoration;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Scans for scales and binds the one the user taps to the account in CURRENT_EMAIL (saved locally
 * and on the server). REQUEST_CODE 13 comes after the first user was added and goes on to the main
 * screen; 10 (scale management) and 6 (My tab) get the bound device back as DEVICE_DATA.
 */
public class BindDeviceActivity extends BaseActivity implements BindDeviceAdapter.OnBindDeviceItemClickListener {

    /**
     * Account that scan results are filtered against and that new devices are bound to. Taken from
     * CURRENT_EMAIL or, when that is empty, from the stored login address.
     */
    private String email;
    /**
     * Caller's REQUEST_CODE, or -1 when absent. Only Configs.REQUEST_CODE_USER_TO_BIND leads to
     * the main screen; any other value gets the device back as a result.
     */
    private int requestCode;
    private UserInfosSQLiteDAO dao;
    /**
     * Devices already bound to email, loaded once in initData. A scan result whose address matches
     * one of these is never listed.
     */
    private List<CustomDeviceData> boundList;
    /**
     * Same list instance the adapter holds, so appending here and then notifying the adapter is
     * what makes a row appear.
     */
    private List<CustomDeviceData> deviceList = new ArrayList<>();
    private BindDeviceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle(R.string.bind_device_title);
        // initData and initViews both run before the scan starts, because getZalvotiaDevice reads
        // boundList, email and adapter.
        initData();
        initViews();
        startLeScan();
    }

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup viewGroup) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.activity_bind_device, viewGroup, false);
    }

    private void initData() {
        dao = new UserInfosSQLiteDAO();
        requestCode = getIntent().getIntExtra("REQUEST_CODE", -1);
        email = getIntent().getStringExtra("CURRENT_EMAIL");
        if (TextUtils.isEmpty(email)) {
            email = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
        }
        boundList = dao.queryDevices(email);
    }

    private void initViews() {
        RecyclerView rvBindDevice = findViewById(R.id.rv_bind_device);
        adapter = new BindDeviceAdapter(deviceList, this);
        rvBindDevice.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvBindDevice.addItemDecoration(new MyItemDecoration(this, 0, R.drawable.divider_horizontal_1px));
        rvBindDevice.setAdapter(adapter);
    }

    /**
     * Same checks as the main screen: location permission (10003), then the location service
     * (10005), then the scan, which itself asks to turn Bluetooth on.
     */
    private void startLeScan() {
        // The branches are tried in order. The scan starts only once the permission and the
        // location service both pass; otherwise the result handlers below re-enter this chain.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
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
        // This re-runs the whole chain, so the location service check must still pass before any
        // scan starts.
        if (requestCode == 10003 && list.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            startLeScan();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        if (requestCode == 10003) {
            // On denial, the permission dialog is shown again under code 10003, the same code
            // onActivityResult checks when the user returns.
            showPermissionDialog(getString(R.string.request_permission_location), 10003, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For 10003 the chain starts over, because the service check may still fail. For 10005 the
        // scan starts only if the service is now on. For Bluetooth the scan starts only when the
        // user agreed (RESULT_OK).
        if (requestCode == 10003) {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                startLeScan();
            }
        } else if (requestCode == 10005) {
            if (isLocServiceEnable(this)) {
                startScan();
            }
        } else if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
            startScan();
        }
    }

    /**
     * Called on the scan thread; each scale that is not yet in the list or bound to this account is
     * added once.
     */
    @Override
    protected void getZalvotiaDevice(final BroadData broadData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rows are matched by address against both lists. A scale that keeps broadcasting
                // still adds only one row: three broadcasts from one address give one row.
                if (DataUtils.getDeviceIndex(deviceList, broadData.getAddress()) == -1
                        && DataUtils.getDeviceIndex(boundList, broadData.getAddress()) == -1) {
                    // Built with added set to false; it becomes true only when the user taps the
                    // row.
                    deviceList.add(DataUtils.broadData2DeviceData(broadData, email, false));
                    // The index is size - 1 because the row was just appended at the end.
                    adapter.notifyItemInserted(deviceList.size() - 1);
                }
            }
        });
    }

    @Override
    public void onBindDeviceItemClick(int position) {
        CustomDeviceData device = deviceList.get(position);
        // Set before saving, so the stored record and the one returned or sent to the server both
        // carry the bound flag.
        device.setAdded(true);
        // When the local save fails nothing else happens. No message is shown, the scan keeps
        // running and the screen stays open.
        if (dao.saveDevice(device)) {
            T.showShort(this, getString(R.string.device_bind_success));
            new DeviceUtils().bindDevice(device, dao);
            stopScan();
            // Request code 13 goes on to the main screen without a result. Every other caller
            // receives the device as DEVICE_DATA with RESULT_OK.
            if (requestCode == Configs.REQUEST_CODE_USER_TO_BIND) {
                toMain();
            } else {
                Intent intent = new Intent();
                intent.putExtra("DEVICE_DATA", device);
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        }
    }

    private void toMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // Forwards request code 13 to MainActivity as REQUEST_CODE.
        intent.putExtra("REQUEST_CODE", Configs.REQUEST_CODE_USER_TO_BIND);
        startActivity(intent);
    }

    /**
     * After the first user was added, leaving without binding still goes on to the main screen.
     */
    @Override
    protected void onNavigationClick() {
        if (requestCode == Configs.REQUEST_CODE_USER_TO_BIND) {
            toMain();
        }
        super.onNavigationClick();
    }

    @Override
    public void onBackPressed() {
        // The main screen is started before super.onBackPressed, matching onNavigationClick.
        if (requestCode == Configs.REQUEST_CODE_USER_TO_BIND) {
            toMain();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Covers exits by back or navigation, which never reach the stopScan call in
        // onBindDeviceItemClick.
        stopScan();
        super.onDestroy();
    }
}
