/*
 * Drives the home screen's scale session: it starts scans, picks a broadcasting scale, decodes the
 * readings it advertises, follows connection, status and offline-record callbacks, and turns each
 * stage into a subtitle. Scan results enter through onGetZalvotiaDevice, which either adopts a
 * device via judgeDevice or passes later broadcasts from the same address to operatorDevice, whose
 * decoded readings go on to onGetWeightData. The weight, setting-status, body-fat and
 * connection-state callbacks do nothing until startScan has set isScanned. Weighing state, the
 * scan flag, baby mode and the title text are static, so all instances share them until onDestroy
 * clears the scan flag and state. It also runs the user switcher, the top-right menu, the query
 * pop-up and the activity results they lead to.
 */
package com.raltazo.iweight.fragment.base;

import zalvotia.net.cn.iweightlibrary.entity.AlgorithmInfo;
import zalvotia.net.cn.iweightlibrary.entity.BM15Data;
import zalvotia.net.cn.iweightlibrary.entity.BroadData;
import zalvotia.net.cn.iweightlibrary.entity.DecInfo;
import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.entity.WeiData;
import zalvotia.net.cn.iweightlibrary.utils.ZalvotiaBleConfig;
import zalvotia.net.cn.iweightlibrary.utils.L;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.BaseMenuAdapter;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.impl.OnSaveDataListener;
import com.raltazo.iweight.ui.AddUserActivity;
import com.raltazo.iweight.ui.AddVisitorActivity;
import com.raltazo.iweight.ui.DeviceRecordActivity;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.ui.ShareActivity;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.ui.popupwindow.HomeMenuPopWindow;
import com.raltazo.iweight.ui.popupwindow.QueryDataPopWindow;
import com.raltazo.iweight.ui.popupwindow.UserListPopWindow;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.DensityUtils;
import com.raltazo.iweight.utils.ProductConfig;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.WriteLogHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * describe：Home页基础Fragment
 */
public abstract class BaseHomeFragment extends BaseFragment implements MainActivity.MainActToHomeFragImpl,
        BaseMenuAdapter.OnMenuClickListener,
        UserListPopWindow.OnUserSelectedListener, OnSaveDataListener {

    private static final String TAG = "BaseHomeFragment";
    /**
     * Weighing-stage codes share weightState and setSubTitle with the connection codes 1000, 1001
     * and 1004 and with BluetoothAdapter.STATE_OFF, so their values must not collide with those.
     */
    public static final int STATE_SCANNING = 999;//正在扫描
    public static final int STATE_START_WEIGHT = 998;//开始称重
    public static final int STATE_TIME_OUT = 993;//超时
    public static final int STATE_WEIGHTING = 997;//正在称重
    public static final int STATE_ADC_MEASURING = 996;//阻抗测量
    public static final int STATE_WEIGHT_FINISH = 995;//称重完毕
    public static final int STATE_HAS_RECORD = 994;//离线记录

    /**
     * Reloaded on every onCreateView; when preferences hold nothing, the default list is turned
     * into a string first so both paths go through DataUtils.str2list.
     */
    protected static List<Integer> defaultShowItems;
    /**
     * Set on the first weight packet with command type 1 and cleared by a disconnect; static, so
     * it outlives a recreated fragment.
     */
    protected static boolean isNewTest = false;

    /**
     * Last status passed to setSubTitle, -1 until then; onActivityCreated, onTitleMiddleClick and
     * onHiddenChanged branch on it.
     */
    public static int weightState = -1;

    public static boolean isBabyMode = false;
    /**
     * Guards the first baby-mode setup so it happens once per process; later changes come only
     * from currentUserChanged.
     */
    private static boolean isSetBabyMode = false;

    public static String title;
    public static String subTitle;
    /**
     * When false, setSubTitle sends an empty string in place of title.
     */
    public static boolean showTitle = false;

    /**
     * The pop-up fields are created on demand and set back to null on dismiss, so the next show
     * builds a new window from the current user data.
     */
    private UserListPopWindow userListPopWindow;

    private HomeMenuPopWindow homeMenuPopWindow;
    private QueryDataPopWindow queryDataPopWindow;

    /**
     * Set only when startScan really starts an LE scan, and cleared when Bluetooth turns off or
     * the fragment is destroyed.
     */
    private static boolean isScanned = false;
    /**
     * Null until the scale reports status 17, then collects offline records from onGetFatData; set
     * back to null once the record screen reports a deletion.
     */
    private ArrayList<FatData> historyDataList;


    /**
     * Last did passed to MainActivity.onGetDID; 0 means none yet, so repeated broadcasts with one
     * did are reported once.
     */
    private int mBM15Did = 0;
    /**
     * Taken from the latest onStateChanged and saved under ERR_MAC when the reported version is in
     * the disconnect list.
     */
    private String mConnectDeviceMac = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs on each view creation, so changed show-items preferences apply when the view is
        // rebuilt, while baby mode is set only the first time.
        initHomeBaseData();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleLeft(currentUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Auto-scan only when no scan has started, nothing is connected and the state is neither
        // scanning nor 1001, so rebuilding the view during a connect does not restart the scan.
        if (!isScanned && impl != null && !impl.isConnect() &&
                weightState != STATE_SCANNING &&
                weightState != 1001) {
            startScan();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These are static, so without this reset a new instance would think a scan is running and
        // skip its automatic scan.
        isScanned = false;
        weightState = -1;
    }

    private void initHomeBaseData() {
        defaultShowItems = DataUtils.str2list((String) SPUtils.get(getContext(), "DEFAULT_SHOW_ITEMS",
                DataUtils.list2str(Configs.DEFAULT_SHOW_ITEMS)));
        if (!isSetBabyMode) {
            isBabyMode = DataUtils.isBaby(currentUser);
            isSetBabyMode = true;
        }
    }


    /**
     * Records the status first, so even a code with no text updates weightState and leaves the
     * subtitle empty; the title argument is used only for 1004.
     */
    public void setSubTitle(int status, String title) {
        setWeightState(status);
        String temTitle = "";
        if (status == STATE_SCANNING) {
            temTitle = getString(R.string.state_scanning_device);
        } else if (status == BluetoothAdapter.STATE_OFF) {
            temTitle = getString(R.string.state_ble_disabled);
            // Only the Bluetooth-off text is written to the log file.
            WriteLogHandler.getInstance().writeLog(temTitle);
        } else if (status == 1000) {
            temTitle = getString(R.string.state_disconnected);
        } else if (status == 1004) {
            temTitle = getString(R.string.state_connected, title);
        } else if (status == 1001) {
            temTitle = getString(R.string.state_connecting);
        } else if (status == BaseHomeFragment.STATE_START_WEIGHT ||
                status == BaseHomeFragment.STATE_TIME_OUT) {
            temTitle = getString(R.string.state_start_weight);
        } else if (status == BaseHomeFragment.STATE_WEIGHTING) {
            temTitle = getString(R.string.state_weighting);
        } else if (status == BaseHomeFragment.STATE_ADC_MEASURING) {
            temTitle = getString(R.string.state_adc_measuring);
        } else if (status == BaseHomeFragment.STATE_WEIGHT_FINISH) {
            temTitle = getString(R.string.state_weight_finish);
        } else if (status == BaseHomeFragment.STATE_HAS_RECORD) {
            // With 3 collected records the text is state_has_record formatted with 3; a null or
            // empty list leaves the subtitle empty.
            if (historyDataList != null && historyDataList.size() > 0) {
                temTitle = getString(R.string.state_has_record, historyDataList.size());
            }
        }
        BaseHomeFragment.subTitle = temTitle;
        setSubTitle(BaseHomeFragment.showTitle ? BaseHomeFragment.title : "",
                BaseHomeFragment.subTitle);
    }

    /**
     * Falls back from the custom name to the MAC address, and to an empty string when no device is
     * set.
     */
    protected String getTitle(CustomDeviceData deviceData) {
        if (deviceData != null) {
            String groupName = deviceData.getCustomName();
            // 没有自定义名字时显示mac地址
            if (TextUtils.isEmpty(groupName)) {
                groupName = deviceData.getAddress();
            }
            return groupName;
        }
        return "";
    }

    public static void setWeightState(int weightState) {
        BaseHomeFragment.weightState = weightState;
    }

    @Override
    protected void onTitleMiddleClick(View v) {
        if (weightState == BluetoothAdapter.STATE_OFF) {
            startScan();
        } else if (weightState == 1000) {
            if (deviceData != null && !TextUtils.isEmpty(deviceData.getAddress())) {
                if (impl != null) {
                    impl.connectDevice(deviceData.getAddress());
                }
            } else {
                startScan();
            }
        } else if (weightState == STATE_HAS_RECORD) {
            //查看历史保存的数据
            toDeviceRecord();
        }
    }

    /**
     * The list goes in as a parcelable extra, and a deletion made there comes back through
     * onActivityResult under REQUEST_CODE_HOME_TO_DEVICE_RECORD.
     */
    private void toDeviceRecord() {
        Intent intent = new Intent(getContext(), DeviceRecordActivity.class);
        intent.putParcelableArrayListExtra("DEVICE_RECORD_DATA_LIST", historyDataList);
        intent.putExtra("CURRENT_EMAIL", emailAddress);
        startActivityForResult(intent, Configs.REQUEST_CODE_HOME_TO_DEVICE_RECORD);
    }

    protected void startScan() {
        if (impl != null) {
            // A disabled adapter and an existing connection take the same path: the Bluetooth-off
            // subtitle and the Bluetooth dialog, with no scan.
            if (!impl.isBleEnable() || impl.isConnect()) {
                setSubTitle(BluetoothAdapter.STATE_OFF, "");
                impl.showBleDialog();
            } else {
                impl.startLeScan();
                isScanned = true;
                setSubTitle(STATE_SCANNING, "");
            }
        }
    }

    @Override
    public void onGetZalvotiaDevice(BroadData isFitDevice) {
        if (getActivity() != null && !isDetached() && isAdded()) {
            if (deviceData == null) {
                judgeDevice(isFitDevice);
            } else {
                if (TextUtils.equals(isFitDevice.getAddress(),
                        deviceData.getAddress())) {
                    operatorDevice(isFitDevice);
                }
            }
        }
    }

    /**
     * desc 处理操作设备
     */
    private void operatorDevice(BroadData data) {

        BM15Data bm15Data;
        WeiData weightData;
        // Types 9, 15, 0 and 1 carry readings in the advertised data, which is copied onto
        // deviceData first because the decoders read it from there; any other type is connected to
        // instead.
        if (data.getDeviceType() == 9) {
            deviceData.setSpecificData(data.getSpecificData());
            weightData = DataUtils.bm09Data2WeightData(ZalvotiaBleConfig.getBm09Data(deviceData.getAddress(),
                    deviceData.getSpecificData()));
            // A null conversion result means the broadcast held no usable reading, so nothing is
            // passed on.
            if (weightData != null) {
                onGetWeightData(weightData);
            }
        } else if (data.getDeviceType() == 15) {
            deviceData.setSpecificData(data.getSpecificData());
            bm15Data = ZalvotiaBleConfig.getBm15Data(deviceData.getAddress(), deviceData.getSpecificData());
            int did = bm15Data.getDid();
            // A did at or past the end of Configs.DID_DEVICE_NAME falls back to entry 0 for the
            // custom name.
            if (did >= Configs.DID_DEVICE_NAME.length) {
                deviceData.setCustomName(Configs.DID_DEVICE_NAME[0]);
            } else {
                deviceData.setCustomName(Configs.DID_DEVICE_NAME[did]);
            }
            // Did values 0 and 0xffff are never reported; any other value reaches
            // MainActivity.onGetDID only when it differs from the last one sent.
            if (did != 0 && did != 0xffff) {
                if (mBM15Did != did) {
                    mBM15Did = did;
                    FragmentActivity activity = getActivity();
                    if (activity instanceof MainActivity) {
                        MainActivity main = (MainActivity) activity;
                        main.onGetDID(did);
                    }
                }
            }


            // Unit types 2 and 5 map to 1, 3 and 6 map to 2, and 0, 1, 4 or any other value stay
            // 0.
            int unitType = bm15Data.getUnitType();
            int weightUnit = 0;
            switch (unitType) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    weightUnit = 1;
                    break;
                case 3:
                    weightUnit = 2;
                    break;
                case 4:

                    break;
                case 5:
                    weightUnit = 1;
                    break;
                case 6:
                    weightUnit = 2;
                    break;
            }
            if (currentUser != null) {
                // On a mismatch every listed user gets the new unit and the account's stored unit
                // is updated, so later broadcasts with the same unit change nothing.
                if (currentUser.getWeiUnit() != weightUnit) {
                    for (UserInfo user : userInfoList) {
                        user.setWeiUnit(weightUnit);
                    }
                    usersSQLiteDAO.updateWeightUnit(currentUser.getEmail(), weightUnit);
                }
            }

            weightData = DataUtils.bm15Data2WeightData(bm15Data);
            if (weightData != null) {
                onGetWeightData(weightData);
            }
        } else if (data.getDeviceType() == 0 ||
                data.getDeviceType() == 1) {
            deviceData.setSpecificData(data.getSpecificData());
            // Types 0 and 1 decode their weight straight from the advertised data.
            weightData = ZalvotiaBleConfig.getWeightData(deviceData.getSpecificData());
            if (weightData != null) {
                onGetWeightData(weightData);
            }
        } else {
            connectDevice(data.getAddress());
        }
    }

    /**
     * desc 判断广播设备
     */
    private void judgeDevice(BroadData data) {
        // With no bound devices, the first scale heard is adopted; otherwise only an address in
        // deviceDataList is adopted, and that list entry itself is then changed by operatorDevice.
        // An unknown address leaves deviceData null, so the next broadcast is tried again.
        int deviceIndex = -1;
        if (deviceDataList.size() == 0) {
            WriteLogHandler.getInstance().writeLog("扫描到设备:" + data.getAddress() + " 设备类型:" + data.getDeviceType() +
                    " 绑定设备数0");
            deviceData = DataUtils.broadData2DeviceData(data, emailAddress, false);
            operatorDevice(data);
        } else {
            deviceIndex = DataUtils.getDeviceIndex(deviceDataList, data.getAddress());
            if (deviceIndex != -1) {
                WriteLogHandler.getInstance().writeLog("扫描到设备:" + data.getAddress() + " 设备类型:" + data.getDeviceType() +
                        " " + "在绑定设备列表中");
                deviceData = deviceDataList.get(deviceIndex);
                deviceData.setDeviceType(data.getDeviceType());
                operatorDevice(data);
            }
        }
    }

    /**
     * desc: 连接设备
     */
    private void connectDevice(String mac) {
        if (impl != null) {
            // Logged before the request so the log shows the attempt even if it fails.
            WriteLogHandler.getInstance().writeLog("连接设备:" + mac);
            impl.connectDevice(mac);
        }
    }

    /**
     * Second sync step, run after offline records are handled; skipped when the user list is
     * empty.
     */
    private void syncUserList() {
        if (impl != null && userInfoList.size() > 0) {
            WriteLogHandler.getInstance().writeLog("第二步:同步用户列表");
            impl.syncUserList(DataUtils.userInfoList2UserList(userInfoList));
        }
    }

    @Override
    public void onGetWeightData(WeiData weiData) {
        if (weiData == null) {
            return;
        }
        if (isScanned && getActivity() != null && !isDetached() && isAdded()) {
            if (weiData.getCmdType() == 1) {
                if (!isNewTest) {
                    isNewTest = true;
                }
                setSubTitle(STATE_WEIGHTING, "");
            }
        }
    }

    @Override
    public void onGetSettingStatus(int status) {
        if (!isScanned) return;
        // Expected sequence is 17, then offline records via onGetFatData, then 18; or 16 alone.
        // Both endings call syncUserList so the user list goes out only after the records are
        // settled.
        switch (status) {
            case 1:
            case 4:
                setSubTitle(STATE_TIME_OUT, "");
                break;
            case 17://开始发送离线记录
                // A new 17 discards records collected before.
                historyDataList = new ArrayList<>();
                WriteLogHandler.getInstance().writeLog("秤开始发送历史数据");
                break;
            case 18://离线数据发送完毕
                // A status 18 with no earlier 17 skips the confirmation but still sets
                // STATE_HAS_RECORD, which then shows an empty subtitle.
                if (historyDataList != null) {
                    WriteLogHandler.getInstance().writeLog("秤发送历史数据完成size:" + historyDataList.size());
                    DataUtils.confirmData(userInfoList, historyDataList, usersSQLiteDAO);
                }
                setSubTitle(STATE_HAS_RECORD, "");
                syncUserList();//数据确认完毕后同步第二步用户列表
                break;
            case 16://没有离线数据
                WriteLogHandler.getInstance().writeLog("秤没有历史数据");
                syncUserList();//没有离线数据后同步第二步用户列表
                break;
        }
    }

    @Override
    public void onGetFatData(boolean offlineData, FatData bodyFatData) {
        if (!isScanned) return;
//离线记录的处理---------------------
        if (currentUser == null || bodyFatData == null) return;
        if (getActivity() == null || isDetached() || !isAdded()) return;
//        重设BMR
        float bmr = resetBmr(DataUtils.getKgWeight(bodyFatData), bodyFatData.getBmr());
        bodyFatData.setBmr(bmr);

        L.e(TAG, "isHistory: " + offlineData);
        L.e(TAG, "bodyFatData: " + bodyFatData);
        if (offlineData && historyDataList != null) {
            WriteLogHandler.getInstance().writeLog("离线记录:" + bodyFatData.getWeight());
            historyDataList.add(bodyFatData);
        }
    }

    @Override
    public void onGetResult(int type, String result) {
        Log.i("TAG", "index " + type + " result " + result);
        switch (type) {
            case 0://版本号
                WriteLogHandler.getInstance().writeLog("蓝牙版本:" + result + " ,||mac:" + mConnectDeviceMac);
                //根据版本号排他
                if (ProductConfig.sDisconnectVersion.contains(result)) {
                    WriteLogHandler.getInstance().writeLog("满足排他性要求,断开连接:" + Arrays.toString(ProductConfig.sDisconnectVersion.toArray()));
                    if (impl != null) {
                        impl.disConnect();
                    }
                    if (getContext() != null) {
                        SPUtils.put(getContext(), "ERR_MAC", mConnectDeviceMac);
                    }
                } else {
                    if (getContext() != null) {
                        SPUtils.put(getContext(), "ERR_MAC", "");
                    }
                }
                break;
            case 4://阻抗
                WriteLogHandler.getInstance().writeLog("阻抗测量成功:" + result);
                break;
        }
    }

    @Override
    public void onGetDecimalInfo(DecInfo decInfo) {
        WriteLogHandler.getInstance().writeLog("获取到的小数信息:" + decInfo.toString());
    }

    @Override
    public void onGetAlgorithmInfo(AlgorithmInfo algorithmInfo) {
        WriteLogHandler.getInstance().writeLog("获取到算法id:" + algorithmInfo.getAlgorithmId());
    }

    /**
     * desc: 重置大卡
     */
    private float resetBmr(float mWeight, float mBMR) {
        //用公式计算BMR值
        double bmr;
        // For weight 60, height 170 and age 30: (57,000,000 + 31,450,000) / 100,000 = 884.5, plus
        // 6550 gives 7434.5, minus 30*47/10 = 141 gives 7293.5.
        bmr = (mWeight * 950000.0f + currentUser.getHeight() * 185000) / 100000.0f + 6550.0f
                - currentUser.getAge() * 47 / 10;
        // 若误差在10 以内，且是女性，修正BMR值
        if (currentUser.getSex() == 2 &&
                Math.abs(bmr - mBMR) < 10.0) {
            return mBMR - 5895.0f;
        }
        return mBMR;
    }

    @Override
    public void onStateChanged(String mDeviceAddress, int weightState, boolean b) {
        if (!isScanned) return;
        mConnectDeviceMac = mDeviceAddress;
        L.e(TAG, "deviceAddress: " + mDeviceAddress + "; weightState: " + weightState);
        switch (weightState) {
            case 1000://断开连接
                isNewTest = false;
                if (b) {
                    deviceData = null;
                } else {
                    setSubTitle(1000, getTitle(deviceData));
                }
                WriteLogHandler.getInstance().writeLog("连接断开:" + mDeviceAddress);
                break;
            case 1001://连接中
                setSubTitle(1001, getTitle(deviceData));
                break;
            case 1004://连接成功
                if (getContext() != null) {
                    // A successful connection clears any MAC stored under ERR_MAC by an earlier
                    // version check.
                    SPUtils.put(getContext(), "ERR_MAC", "");
                }
                setSubTitle(1004, getTitle(deviceData));
                WriteLogHandler.getInstance().writeLog("连接成功:" + mDeviceAddress);
                break;
        }
    }

    @Override
    public void onBluetoothStateChanged(int status) {
        switch (status) {
            case BluetoothAdapter.STATE_ON:
                startScan();
                break;
            case BluetoothAdapter.STATE_OFF:
                if (isScanned) {
                    setSubTitle(BluetoothAdapter.STATE_OFF, "");
                    isScanned = false;
                }
                break;
        }
    }

    @Override
    protected int setTitleType() {
        return 0;
    }

    @Override
    protected void onTitleLeftClick(View v) {
        showUserListPopWindow(v);
    }

    /**
     * desc 显示切换用户的弹窗
     */
    private void showUserListPopWindow(View v) {
        if (currentUser == null) return;
        if (userListPopWindow == null) {
            userListPopWindow = new UserListPopWindow(getContext(), userInfoList,
                    currentUser.getName(), this);
            // Nulling the field on dismiss makes the next opening rebuild the list with the
            // current users and name.
            userListPopWindow.setOnDismissListener(() -> hideUserListPopWindow());
        }
        userListPopWindow.showAtLocation(v, Gravity.START | Gravity.TOP,
                DensityUtils.dp2px(getContext(), 6),
                (v.getHeight() * 5 / 4));
    }

    private void hideUserListPopWindow() {
        if (userListPopWindow != null) {
            userListPopWindow.dismiss();
            userListPopWindow = null;
        }
    }

    @Override
    protected void onTitleRightClick(View v) {
        showHomeMenu(v);
    }

    /**
     * desc 显示右上角Menu菜单
     */
    private void showHomeMenu(View v) {
        if (homeMenuPopWindow == null) {
            homeMenuPopWindow = new HomeMenuPopWindow(getContext(), this, isBabyMode,
                    DataUtils.isBaby(currentUser));
            homeMenuPopWindow.setOnDismissListener(() -> hideHomeMenu());
        }
        homeMenuPopWindow.showAtLocation(v, Gravity.END | Gravity.TOP,
                DensityUtils.dp2px(getContext(), 5),
                (v.getHeight() * 9 / 8));
    }

    private void hideHomeMenu() {
        if (homeMenuPopWindow != null) {
            homeMenuPopWindow.dismiss();
            homeMenuPopWindow = null;
        }
    }

    /**
     * While the window stays open, later calls reuse the one built with the earlier bodyFatData.
     */
    protected void showQueryDataPop(FatData bodyFatData) {
        if (getActivity() == null || isDetached() || !isAdded()) return;
        if (getContext() == null) return;
        if (queryDataPopWindow == null) {
            queryDataPopWindow = new QueryDataPopWindow(getContext(), userInfoList,
                    currentUser, bodyFatData, isBabyMode, this);
            queryDataPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideQueryDataPop();
                }
            });
        }
        queryDataPopWindow.showAtLocation(toolBarTitle, Gravity.TOP, 0, 0);//显示在Toolbar下面
    }

    private void hideQueryDataPop() {
        if (queryDataPopWindow != null) {
            queryDataPopWindow.dismiss();
            queryDataPopWindow = null;
        }
    }

    @Override
    public void onMenuClick(int menuType) {
        L.e(TAG, "menuType = " + menuType);
        //点击Home页右上角的Menu后，关闭Menu选择框
        hideHomeMenu();
        if (currentUser == null) return;
        switch (menuType) {
            case 0://分享
                // Users younger than StringConstant.Limit_Bmishow get a toast and no share screen.
                if (currentUser.getAge() < StringConstant.Limit_Bmishow) {
                    T.showShort(getContext(), R.string.not_support_share);
                    return;
                }
                Intent intent = new Intent(getContext(), ShareActivity.class);
                intent.putExtra("SHARE_USER_NAME", currentUser.getName());
                startActivity(intent);
                break;

            case 1:
            case 4://儿童模式
                if (impl != null) {
                    impl.changeBabyMode(isBabyMode);
                }
                break;
            case 5://手动录入
                if (impl != null) {
                    impl.changeEnterManually();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserSelected(int index) {
        hideUserListPopWindow();
        currentUser = userInfoList.get(index);
        // 从本地数据库获取最新的一条数据
        if (currentUser.getFatData().getWeight() == 0.0f) {
            currentUser.setFatData(usersSQLiteDAO.getLatestData(currentUser.getDataTableName()));
        }
//        重新设置MainActivity中当前用户
        currentUserChanged();
        if (impl != null && impl.isConnect()) {
            impl.syncUser(DataUtils.userInfo2User(currentUser));
            WriteLogHandler.getInstance().writeLog("切换用户后，若已连接设备重新同步当前用户");
        }
    }

    /**
     * Updates the title, saves the name as the current user, recomputes baby mode and then tells
     * impl, in that order.
     */
    protected void currentUserChanged() {
        setTitleLeft(currentUser);
        if (currentUser != null) {
            SPUtils.put(MyApplication.getInstance().getApplicationContext(),
                    StringConstant.SP_CurrentUserName, currentUser.getName());
        }
        isBabyMode = DataUtils.isBaby(currentUser);
        if (impl != null) {
            impl.userChanged(currentUser, true);
        }
        L.e(TAG, "当前用户：" + currentUser);
        L.e(TAG, "当前用户列表：" + userInfoList.size());
    }

    @Override
    public void onAddUserClicked() {
        hideUserListPopWindow();
        // The list is capped at 8 users; at 8 or more only a toast is shown.
        if (userInfoList.size() >= 8) {
            T.showShort(getContext(), R.string.cannot_add_more_user);
            return;
        }
        openActForResult(AddUserActivity.class, Configs.REQUEST_CODE_HOME_TO_ADD_USER, emailAddress, null);
    }

    @Override
    public void onVisitorUse() {
        hideUserListPopWindow();
        home2AddVisitor(AddVisitorActivity.class, visitor, Configs.REQUEST_CODE_VISITOR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == Configs.REQUEST_CODE_HOME_TO_ADD_USER ||
                requestCode == Configs.REQUEST_CODE_HOME_TO_ADD_USER_WITH_DATA) &&
                resultCode == Activity.RESULT_OK) {
            currentUserChanged();
            if (impl != null && impl.isConnect()) {
                impl.syncUserList(DataUtils.userInfoList2UserList(userInfoList));
            }
        } else if (requestCode == Configs.REQUEST_CODE_HOME_TO_DEVICE_RECORD &&
                resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("DEVICE_RECORD_DELETE")) {
                setWeightState(BaseHomeFragment.STATE_START_WEIGHT);
                historyDataList = null;
                setSubTitle(BaseHomeFragment.STATE_START_WEIGHT, "");
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) return;
        if (impl == null) return;
        if (!impl.isConnect() && weightState != 1001) {
            if (impl.isBleEnable()) {
                deviceData = null;
                startScan();
            }
        }
    }

    @Override
    public void onSaveData(UserInfo userInfo) {//保存完数据后判断当前用户有没有变化
        if (!TextUtils.equals(userInfo.getName(), currentUser.getName())) {
            currentUser = userInfo;
            currentUserChanged();
            if (impl != null && impl.isConnect()) {
                impl.syncUser(DataUtils.userInfo2User(currentUser));
                WriteLogHandler.getInstance().writeLog("切换用户后，若已连接设备重新同步当前用户");
            }
        }
    }

    @Override
    public void toAddUser(FatData data) {
        openActForResult(AddUserActivity.class, Configs.REQUEST_CODE_HOME_TO_ADD_USER_WITH_DATA, emailAddress, data);

    }

    @Override
    public void onCancel() {

    }
}
