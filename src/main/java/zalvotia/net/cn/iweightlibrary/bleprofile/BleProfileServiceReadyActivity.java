/*
 * An abstract activity that binds to WBYService, receives the service's local broadcasts and
 * passes each broadcast action to an abstract hook that a subclass implements. It also runs a BLE
 * scan in one-minute cycles. Each cycle is stopped after SCAN_DURATION and restarted at once. Each
 * advertisement that ZalvotiaBleConfig.getBroadData turns into BroadData goes to
 * getZalvotiaDevice. onCreate binds the service and registers both receivers, and onDestroy undoes
 * all of that. startConnect hands a target MAC to the service by starting it before binding again,
 * and mService holds the binder in between.
 */
package zalvotia.net.cn.iweightlibrary.bleprofile;

import zalvotia.net.cn.iweightlibrary.entity.AlgorithmInfo;
import zalvotia.net.cn.iweightlibrary.entity.BroadData;
import zalvotia.net.cn.iweightlibrary.entity.DecInfo;
import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.entity.WeiData;
import zalvotia.net.cn.iweightlibrary.utils.ZalvotiaBleConfig;
import zalvotia.net.cn.iweightlibrary.wby.WBYService;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class BleProfileServiceReadyActivity<E extends WBYService.WBYBinder> extends AppCompatActivity {
    /**
     * Request code passed to startActivityForResult by showBLEDialog, so a subclass can match the
     * reply in onActivityResult.
     */
    protected static final int REQUEST_ENABLE_BT = 0x2;
    /**
     * Milliseconds: 60000 ms is one minute, after which stopScanRunnable ends the scan and queues
     * a restart.
     */
    private final static int SCAN_DURATION = 60000;
    /**
     * Null until onServiceConnected, and set back to null by unbindService or
     * onServiceDisconnected; every user checks it for null first.
     */
    private E mService;

    /**
     * Guards startScan against starting a second scan, and makes stopScan call stopLeScan only
     * while a scan is running.
     */
    private boolean mIsScanning = false;
    /**
     * Filled by onInitialize, which onCreate calls before binding or registering anything;
     * startScan and stopScan use it.
     */
    private BluetoothAdapter adapter = null;

    /**
     * Created lazily by startScan and cleared by stopScan, so each new scan gets a fresh callback
     * object.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    /**
     * 接收服务通过本地广播发送的数据
     */
    private BroadcastReceiver mCommonBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Each branch reads its extras with a default (-1, false or 0) when the extra is
            // missing, then calls the matching hook.
            final String action = intent.getAction();
            if ("zalvotia.net.cn.fatscale.action.CONNECT_STATE_CHANGED".equals(action)) {
                // The default onStateChanged unbinds on state 1000; any other value, including the
                // -1 default, is left to subclasses.
                final int state = intent.getIntExtra("zalvotia.net.cn.fatscale.extra.CONNECT_STATE", -1);
                final String deviceAddress = intent.getStringExtra("zalvotia.net.cn.fatscale.extra.DEVICE_ADDRESS");
                final boolean requestDisconnect = intent.getBooleanExtra("zalvotia.net.cn.fatscale.extra.BLE_REQUEST_DISCONNECTED", false);
                onStateChanged(deviceAddress, state, requestDisconnect);
            } else if ("zalvotia.net.cn.fatscale.action.CONNECT_ERROR".equals(action)) {
                final String errorMsg = intent.getStringExtra("zalvotia.net.cn.fatscale.extra.ERROR_MSG");
                final int errorCode = intent.getIntExtra("zalvotia.net.cn.fatscale.extra.ERROR_CODE", -1);
                onError(errorMsg, errorCode);
            } else if ("zalvotia.net.cn.fatscale.action.WEIGHT_DATA".equals(action)) {
                // getParcelableExtra returns null when the extra is absent, so a hook must accept
                // a null argument.
                final WeiData data = intent.getParcelableExtra("zalvotia.net.cn.fatscale.extra.WEIGHT_DATA");
                onGetWeightData(data);
            } else if ("zalvotia.net.cn.fatscale.action.SETTING_STATUS_CHANGED".equals(action)) {
                final int status = intent.getIntExtra("zalvotia.net.cn.fatscale.extra.SETTING_STATUS", -1);
                onGetSettingStatus(status);
            } else if ("zalvotia.net.cn.fatscale.action.RESULT_CHANGED".equals(action)) {
                final int index = intent.getIntExtra("zalvotia.net.cn.fatscale.extra.RESULT_INDEX", -1);
                final String result = intent.getStringExtra("zalvotia.net.cn.fatscale.extra.RESULT");
                onGetResult(index, result);
            } else if ("zalvotia.net.cn.fatscale.action.FAT_DATA".equals(action)) {
                // Without the flag the fat data is treated as not historical.
                boolean isHistory = intent.getBooleanExtra("zalvotia.net.cn.fatscale.extra.IS_HISTORY", false);
                final FatData data = intent.getParcelableExtra("zalvotia.net.cn.fatscale.extra.FAT_DATA");
                onGetFatData(isHistory, data);
            } else if ("zalvotia.net.cn.fatscale.action.AUTH_DATA".equals(action)) {
                // The arrays are passed by position: SOURCE_DATA becomes the hook's first
                // parameter (named encrypt), BLE_DATA the second and ENCRYPT_DATA the third; any
                // missing one arrives as null.
                byte[] sourceData = intent.getByteArrayExtra("zalvotia.net.cn.fatscale.extra.SOURCE_DATA");
                byte[] deviceData = intent.getByteArrayExtra("zalvotia.net.cn.fatscale.extra.BLE_DATA");
                byte[] encryptData = intent.getByteArrayExtra("zalvotia.net.cn.fatscale.extra.ENCRYPT_DATA");
                boolean isEquals = intent.getBooleanExtra("zalvotia.net.cn.fatscale.extra.IS_EQUALS", false);
                onGetAuthData(sourceData, deviceData, encryptData, isEquals);
            } else if ("zalvotia.net.cn.fatscale.action.DID".equals(action)) {
                // Unlike the other integer extras, a missing DID defaults to 0 rather than -1.
                int did = intent.getIntExtra("zalvotia.net.cn.fatscale.extra.DID", 0);
                onGetDID(did);
            } else if ("zalvotia.net.cn.fatscale.action.DECIMAL_INFO".equals(action)) {
                final DecInfo info = intent.getParcelableExtra("zalvotia.net.cn.fatscale.extra.DECIMAL_INFO");
                onGetDecimalInfo(info);
            } else if ("zalvotia.net.cn.fatscale.action.ALGORITHM_INFO".equals(action)) {
                final AlgorithmInfo info = intent.getParcelableExtra("zalvotia.net.cn.fatscale.extra.ALGORITHM_INFO");
                onGetAlgorithmInfo(info);
            }
        }
    };

    /**
     * 获取到实时体重
     *
     * @param data 实时体重
     */
    protected abstract void onGetWeightData(WeiData data);

    /**
     * 获取到配置结果
     *
     * @param index 索引
     * @param value 值
     */
    protected abstract void onGetResult(int index, String value);

    /**
     * 获取到脂肪数据
     *
     * @param data 脂肪
     */
    protected abstract void onGetFatData(boolean isHistory, FatData data);

    /**
     * 获取到配置信息，需要等待的设备方法设置完毕返回
     *
     * @param data 配置信息
     */
    protected abstract void onGetSettingStatus(int data);

    /**
     * 获取到设备验证返回的信息
     *
     * @param encrypt               源数据
     * @param bleData               设备给的数据
     * @param encryptAlgorithmData3 加密后数据
     * @param authSuccess           验证是否成功
     */
    protected abstract void onGetAuthData(byte[] encrypt, byte[] bleData,
                                          byte[] encryptAlgorithmData3, boolean authSuccess);

    /**
     * 获取到设备的 did
     *
     * @param did did
     */
    protected abstract void onGetDID(int did);

    /**
     * 读取小数点位数
     *
     * @param didData 参考{@link DecInfo}
     */
    protected abstract void onGetDecimalInfo(DecInfo didData);

    /**
     * 读取算法版本
     *
     * @param data 参考{@link AlgorithmInfo}
     */
    protected abstract void onGetAlgorithmInfo(AlgorithmInfo data);

    /**
     * 扫描到设备的广播数据
     *
     * @param deviceData 广播数据
     */
    protected abstract void getZalvotiaDevice(final BroadData deviceData);

    /**
     * Called when the service has been connected. The service is ready at this moment
     *
     * @param service the service that has been connected
     */
    protected abstract void onServiceBound(final E service);

    /**
     * Called when the service has been disconnected. The service is no longer available.
     */
    protected abstract void onServiceUnbound();

    /**
     * Receives CONNECT_ERROR broadcasts; errCode is -1 when the broadcast carries no code.
     */
    protected abstract void onError(String errMsg, int errCode);


    /**
     * This method is called when the Bluetooth adapter state changes. Override this to do actions such as starting the service, starting scanning, etc.
     *
     * @param state current Bluetooth adapter state. One of: {@link android.bluetooth.BluetoothAdapter#STATE_OFF},
     *              {@link BluetoothAdapter#STATE_TURNING_OFF}, {@link BluetoothAdapter#STATE_ON},
     *              {@link BluetoothAdapter#STATE_TURNING_ON}.
     */
    protected void onBluetoothStateChanged(final int state) {
        // Only the turning-off transition is handled here: the service drops its device and the
        // scan cycle and its timers are stopped. Other states do nothing unless a subclass
        // overrides this.
        if (state == BluetoothAdapter.STATE_TURNING_OFF) {
            if (mService != null) {
                mService.disconnect();
            }
            stopScan();
        }
    }

    /**
     * Called when the connection state changes; unbinds the service once disconnected.
     */
    protected void onStateChanged(String deviceAddress, int state, boolean isRequest) {
        // A subclass that overrides this should call super, or state 1000 will no longer unbind
        // the service.
        if (state == 1000) {
            unbindService();
        }
    }

    /**
     * Unbinds the service, ignoring the case that it is not bound.
     */
    private void unbindService() {
        // Context.unbindService throws IllegalArgumentException for a connection that is not
        // bound. That lets onStateChanged and onDestroy both call this, and onServiceUnbound runs
        // only when an unbind actually happened.
        try {
            unbindService(mServiceConnection);
            mService = null;
            onServiceUnbound();
        } catch (final IllegalArgumentException e) {
        }
    }

    /**
     * Initializes the adapter, binds the service and registers the receivers.
     *
     * @param savedInstanceState the activity instance state
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first so adapter exists before any scan can be started.
        onInitialize();
        // With a null MAC this only binds, with flag 0, and starts nothing.
        bindService(null);
        // LocalBroadcastManager delivers only broadcasts sent in this process, which is how
        // WBYService reports its data.
        LocalBroadcastManager.getInstance(this).registerReceiver(mCommonBroadcastReceiver, makeIntentFilter());
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered on the application context, so onDestroy must unregister through
        // getApplication() as well.
        getApplication().registerReceiver(mBleBroadcastReceiver, filter);
    }

    /**
     * Overload taking a MAC, separate from Context.bindService. Called by onCreate with null and
     * by startConnect with the target address.
     */
    protected void bindService(String mac) {
        try {
            final Intent service = new Intent(this, WBYService.class);
            //设置过目标MAC地址后，先开启一次服务，将mac地址传过去
            if (!TextUtils.isEmpty(mac)) {
                service.putExtra("zalvotia.net.cn.fatscale.extra.DEVICE_ADDRESS", mac);
                startService(service);
            }
            // Flag 0 means the bind does not create the service. onServiceConnected fires only
            // once the service is running, whether started here or elsewhere.
            bindService(service, mServiceConnection, 0);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    protected void onInitialize() {
        //Bluetooth adapter
        final BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter can return null on a device without Bluetooth; stopScan checks for that.
        adapter = manager.getAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Receivers are removed first so no broadcast reaches hooks while the scan and binding are
        // torn down.
        getApplication().unregisterReceiver(mBleBroadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCommonBroadcastReceiver);
        stopScan();
        unbindService();
    }

    private BroadcastReceiver mBleBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            // Bluetooth adapter state has changed
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra gives -1, which onBluetoothStateChanged ignores.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                onBluetoothStateChanged(state);
            }
        }
    };

    /**
     * Receives the service binder once the service is bound.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            //noinspection unchecked
            final E bm = mService = (E) service;
            onServiceBound(bm);
            // If the service already holds a connection when binding completes, a synthetic state
            // 1002 is reported, so the subclass learns of it without waiting for a broadcast.
            if (bm.isConnected()) {
                onStateChanged(bm.getDeviceAddress(), 1002, false);
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            // Clearing the field makes isDeviceConnected return false while the service is gone.
            mService = null;
            BleProfileServiceReadyActivity.this.onServiceUnbound();
        }
    };

    /**
     * Creates the intent filter for {@link WBYService} broadcasts
     *
     * @return the intent filter
     */
    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("zalvotia.net.cn.fatscale.action.CONNECT_STATE_CHANGED");
        intentFilter.addAction("zalvotia.net.cn.fatscale.action.CONNECT_ERROR");
        intentFilter.addAction("zalvotia.net.cn.fatscale.action.WEIGHT_DATA");
        intentFilter.addAction("zalvotia.net.cn.fatscale.action.SETTING_STATUS_CHANGED");
        intentFilter.addAction("zalvotia.net.cn.fatscale.action.RESULT_CHANGED");
        intentFilter.addAction("zalvotia.net.cn.fatscale.action.FAT_DATA");
        intentFilter.addAction("zalvotia.net.cn.fatscale.action.AUTH_DATA");
        intentFilter.addAction("zalvotia.net.cn.fatscale.action.DID");
        intentFilter.addAction("zalvotia.net.cn.fatscale.action.DECIMAL_INFO");
        intentFilter.addAction("zalvotia.net.cn.fatscale.action.ALGORITHM_INFO");
        return intentFilter;
    }

    /**
     * 设置过目标MAC地址后，需要重新开启服务
     */
    public void startConnect(String mac) {
        // Stopped first so the scan does not keep running while the service connects to the chosen
        // device.
        stopScan();
        bindService(mac);
    }

    protected boolean isDeviceConnected() {
        // False both when no binder is held and when the bound service has no device connected.
        return mService != null && mService.isConnected();
    }

    protected boolean ensureBLESupported() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    protected boolean isBLEEnabled() {
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter adapter = bluetoothManager.getAdapter();
        // Checked against a freshly fetched adapter rather than the field, so this works even
        // before onInitialize.
        return adapter != null && adapter.isEnabled() && adapter.getState() == BluetoothAdapter.STATE_ON;
    }

    protected void showBLEDialog() {
        final Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The user's answer comes back through onActivityResult with REQUEST_ENABLE_BT.
        startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
    }

    /**
     * 是否正在扫描
     */
    public boolean isScanning() {
        return mIsScanning;
    }

    /**
     * The no-argument Handler uses the looper of the thread constructing the activity, so both
     * scan runnables run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * start scan
     */
    protected void startScan() {
        try {
            // When Bluetooth is off, the user is asked to enable it instead, and no retry is
            // scheduled.
            if (isBLEEnabled()) {
                // A call while scanning does nothing, so only one stop timer is ever pending.
                if (!mIsScanning) {
                    if (mLeScanCallback == null) {
                        mLeScanCallback = new LeScanCallback();
                    }
                    adapter.startLeScan(mLeScanCallback);
                    mIsScanning = true;
                    // Example: a scan started at t=0 has stopScanRunnable run at t=60000 ms, which
                    // stops it and posts a restart.
                    handler.postDelayed(stopScanRunnable, SCAN_DURATION);
                }
            } else {
                showBLEDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * stop scan
     */
    protected void stopScan() {
        // stopLeScan is skipped when the adapter is null or off, but the flag and callback are
        // still reset so the next startScan can begin.
        if (mIsScanning) {
            if (adapter != null && adapter.isEnabled())
                adapter.stopLeScan(mLeScanCallback);
            mLeScanCallback = null;
            mIsScanning = false;
        }
        // Removing both runnables keeps an explicit stop from being undone by a pending restart or
        // stop timer.
        handler.removeCallbacks(startScanRunnable);
        handler.removeCallbacks(stopScanRunnable);
    }

    /**
     * 重新开始扫描
     */
    private Runnable startScanRunnable = new Runnable() {
        @Override
        public void run() {
            startScan();
        }
    };

    /**
     * 扫描1分钟后停止并重新开始扫描
     */
    private Runnable stopScanRunnable = new Runnable() {
        @Override
        public void run() {
            // stopScan first clears both pending runnables and then startScanRunnable is posted,
            // so the stop and restart alternate without overlap. If Bluetooth went off in between,
            // the restart shows the enable dialog instead.
            stopScan();
            handler.post(startScanRunnable);
        }
    };

    /**
     * 扫描回调
     */
    private class LeScanCallback implements BluetoothAdapter.LeScanCallback {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, final int i, final byte[] bytes) {
            if (bluetoothDevice == null) {
                return;
            }
            // Advertisements that getBroadData does not turn into BroadData come back as null and
            // are dropped.
            final BroadData data = ZalvotiaBleConfig.getBroadData(bluetoothDevice, i, bytes);
            if (data != null) {
                // From LOLLIPOP on, getZalvotiaDevice is called directly on the callback thread; on
                // older versions it is moved to the UI thread, so subclasses must not assume which
                // thread they run on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getZalvotiaDevice(data);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getZalvotiaDevice(data);
                        }
                    });
                }
            }
        }
    }
}
