package com.raltazo.iweight.ui.base;

import zalvotia.net.cn.iweightlibrary.bleprofile.BleProfileServiceReadyActivity;
import zalvotia.net.cn.iweightlibrary.wby.WBYService;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.BaseDialog;
import com.raltazo.iweight.ui.dialog.base.SetBaseDialog;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Runtime permission layer of the BLE activities: forwards permission results to EasyPermissions,
 * keeps the request code of each permission, and shows the dialog that leads to the system
 * settings when a permission or the location service is missing.
 */
public abstract class PermissionsCheckActivity extends BleProfileServiceReadyActivity<WBYService.WBYBinder>
        implements EasyPermissions.PermissionCallbacks, BaseDialog.OnSettingListener {

    /**
     * Request code 10005 has no permission: it opens the location service settings.
     */
    protected final SparseArray<String> permissionArr = new SparseArray<>();

    protected static final String[] SET_PHOTO_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private SetBaseDialog permissionDialog;

    {
        permissionArr.put(10000, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionArr.put(10003, Manifest.permission.ACCESS_FINE_LOCATION);
        permissionArr.put(10004, Manifest.permission.CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void cancel(int requestCode) {
        hidePermissionDialog();
    }

    @Override
    public void toSettings(int requestCode) {
        goToSettings(requestCode);
    }

    /**
     * True when the GPS or the network location provider is on; BLE scans find nothing without it.
     */
    public boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Explains why a permission is needed; OK calls toSettings(requestCode), Cancel calls
     * cancel(requestCode). A dialog already showing is replaced.
     */
    protected void showPermissionDialog(final String message, final int requestCode, final boolean cancelable) {
        hidePermissionDialog();
        if (isFinishing()) {
            return;
        }
        permissionDialog = new SetBaseDialog(this) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setWidthPercentage(0.8f);
                setCancelable(cancelable);
                setTvDialogTips(message);
                setBtnOkText(R.string.to_settings);
                setBtnCancelText(R.string.cancel);
            }

            @Override
            protected void ok() {
                hidePermissionDialog();
                PermissionsCheckActivity.this.toSettings(requestCode);
            }

            @Override
            protected void onCancel() {
                PermissionsCheckActivity.this.cancel(requestCode);
            }
        };
        permissionDialog.show();
    }

    protected void hidePermissionDialog() {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    /**
     * Opens the location service settings for 10005 and this app's settings page otherwise; the
     * request code comes back in onActivityResult.
     */
    protected void goToSettings(int requestCode) {
        Intent intent;
        if (requestCode == 10005) {
            intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        hidePermissionDialog();
        super.onDestroy();
    }
}
