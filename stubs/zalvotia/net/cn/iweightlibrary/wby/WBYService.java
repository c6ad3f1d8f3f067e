// Stand-in for zalvotia.net.cn.iweightlibrary.wby.WBYService, the scale SDK's Service that talks
// to a connected (non-broadcast) scale over BLE. There is no radio here: starting it with an
// address "connects" at once, the binder records what the app sends to the scale, and the static
// report* methods let a test or run act as the scale, sending the same local broadcasts
// (zalvotia.net.cn.fatscale.*) the real service sends. It computes no body composition: the app
// does that from the ALGORITHM_INFO weight and impedance.
package zalvotia.net.cn.iweightlibrary.wby;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

import zalvotia.net.cn.iweightlibrary.entity.AlgorithmInfo;
import zalvotia.net.cn.iweightlibrary.entity.DecInfo;
import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.entity.User;
import zalvotia.net.cn.iweightlibrary.entity.WeiData;

public class WBYService extends Service {
    private static final String PREFIX = "zalvotia.net.cn.fatscale.";
    private static final String EXTRA_DEVICE_ADDRESS = PREFIX + "extra.DEVICE_ADDRESS";

    private static final int STATE_DISCONNECTED = 1000;
    private static final int STATE_CONNECTING = 1001;
    private static final int STATE_CONNECTED = 1004;

    /**
     * Decimal places of the raw weight the stand-in scale reports: raw = kg * 10^SOURCE_DECIMAL.
     */
    private static final int SOURCE_DECIMAL = 1;

    /**
     * The stand-in scale's Bluetooth name (reported by getDeviceName) and body-fat algorithm id
     * (reported in ALGORITHM_INFO); set by a test or run before connecting.
     */
    public static String scaleName;
    public static int algorithmId = 1;

    private static WBYService running;

    private final WBYBinder binder = new WBYBinder();
    private final DecInfo decInfo = new DecInfo(SOURCE_DECIMAL, 1, 1, 1, 1, 1);
    private int connectState = STATE_DISCONNECTED;
    private String deviceAddress;
    private String deviceName;
    private float lastStableWeight;

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
    }

    @Override
    public void onDestroy() {
        if (running == this) {
            running = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String address = intent == null ? null : intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
        if (!TextUtils.isEmpty(address)
                && !(connectState == STATE_CONNECTED && address.equals(deviceAddress))) {
            deviceAddress = address;
            deviceName = scaleName;
            setState(STATE_CONNECTING, false);
            setState(STATE_CONNECTED, false);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void setState(int state, boolean requestDisconnect) {
        connectState = state;
        Intent intent = new Intent(PREFIX + "action.CONNECT_STATE_CHANGED");
        intent.putExtra(PREFIX + "extra.CONNECT_STATE", state);
        intent.putExtra(EXTRA_DEVICE_ADDRESS, deviceAddress);
        intent.putExtra(PREFIX + "extra.BLE_REQUEST_DISCONNECTED", requestDisconnect);
        send(intent);
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendStatus(int status) {
        send(new Intent(PREFIX + "action.SETTING_STATUS_CHANGED").putExtra(PREFIX + "extra.SETTING_STATUS", status));
    }

    private static WBYService running() {
        if (running == null) {
            throw new IllegalStateException("WBYService is not running");
        }
        return running;
    }

    /**
     * The binder of the running service, for a test to read what the app sent to the scale.
     */
    public static WBYBinder currentBinder() {
        return running().binder;
    }

    /**
     * The scale shows a weight: live (WEIGHT_DATA cmdType 1) or stable (cmdType 2).
     */
    public static void reportWeight(float kg, boolean stable) {
        WBYService service = running();
        float raw = Math.round(kg * (float) Math.pow(10, SOURCE_DECIMAL));
        if (stable) {
            service.lastStableWeight = raw;
        }
        WeiData data = new WeiData(stable ? 2 : 1, raw, Float.MAX_VALUE, service.decInfo);
        service.send(new Intent(PREFIX + "action.WEIGHT_DATA").putExtra(PREFIX + "extra.WEIGHT_DATA", data));
    }

    /**
     * The scale finished measuring impedance: ALGORITHM_INFO with the last stable weight and adc.
     */
    public static void reportImpedance(int adc) {
        WBYService service = running();
        AlgorithmInfo info = new AlgorithmInfo(service.lastStableWeight, algorithmId, adc, service.decInfo);
        service.send(new Intent(PREFIX + "action.ALGORITHM_INFO").putExtra(PREFIX + "extra.ALGORITHM_INFO", info));
    }

    /**
     * The scale reports a setting status (0-26, see BaseBleprofileActivity.onGetSettingStatus).
     */
    public static void reportStatus(int status) {
        running().sendStatus(status);
    }

    /**
     * The scale sends its offline records: status 17, one history FAT_DATA per record, status 18;
     * status 16 when there are none.
     */
    public static void reportHistory(List<FatData> records) {
        WBYService service = running();
        if (records.isEmpty()) {
            service.sendStatus(16);
            return;
        }
        service.sendStatus(17);
        for (FatData record : records) {
            service.send(new Intent(PREFIX + "action.FAT_DATA")
                    .putExtra(PREFIX + "extra.IS_HISTORY", true)
                    .putExtra(PREFIX + "extra.FAT_DATA", record));
        }
        service.sendStatus(18);
    }

    /**
     * The scale drops the link (switched off or out of range).
     */
    public static void reportDisconnect() {
        running().setState(STATE_DISCONNECTED, false);
    }

    public class WBYBinder extends Binder {
        public User syncedUser;
        public List<User> syncedUserList;
        public User updatedUser;
        public Byte syncedUnit;
        public int dateSyncCount;
        public int historyRequestCount;
        public int decimalInfoRequestCount;

        public boolean isConnected() {
            return connectState == STATE_CONNECTED;
        }

        /**
         * Disconnect asked for by the app: state 1000 with BLE_REQUEST_DISCONNECTED true.
         */
        public void disconnect() {
            setState(STATE_DISCONNECTED, true);
        }

        public String getDeviceAddress() {
            return deviceAddress;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public int getConnectState() {
            return connectState;
        }

        public void syncUser(User user) {
            syncedUser = user;
        }

        public void syncUserList(List<User> users) {
            syncedUserList = users;
        }

        public void updateUser(User user) {
            updatedUser = user;
        }

        public void syncHistory() {
            historyRequestCount++;
        }

        public void syncUnit(byte unit) {
            syncedUnit = unit;
        }

        public void syncDate() {
            dateSyncCount++;
        }

        /**
         * The scale answers with its decimal settings (DECIMAL_INFO).
         */
        public void getDecimalInfo() {
            decimalInfoRequestCount++;
            send(new Intent(PREFIX + "action.DECIMAL_INFO").putExtra(PREFIX + "extra.DECIMAL_INFO", decInfo));
        }
    }
}
