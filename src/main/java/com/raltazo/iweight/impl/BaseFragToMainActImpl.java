/*
 * Declares the operations one implementer offers to its callers. These cover the Bluetooth LE
 * scale (scanning, connecting, disconnecting and connection state), sending users, date, unit and
 * history to the device, saving a weight and fat reading, and syncing to fitness accounts. They
 * also switch between logged-in, visitor, manual-entry and baby modes.
 */
package com.raltazo.iweight.impl;

import zalvotia.net.cn.iweightlibrary.entity.User;

import com.raltazo.iweight.entity.UserInfo;

import java.util.List;

public interface BaseFragToMainActImpl {

    void showBleDialog();
    void connectDevice(String mac);
    void disConnect();
    int getConnectState();

    void updateUser(User user);
    void syncUser(User user);
    void syncUserList(List<User> userList);
    void syncDate();
    void syncUnit(byte unit);
    void syncHistory();

    void getDecimalInfo();

    void toRecord();
    boolean isConnect();
    void onSaveData(String uid, float weight, float fat);
    void syncFitbit(String account);
    void syncGoogleFit(String account);

    boolean isBleEnable();

    void startLeScan();

    void stopLeScan();

    void logout();
    void changToVisitor(UserInfo clickUser);
    void changeEnterManually();
    void userChanged(UserInfo userInfo, boolean manually);
    void closeVisitor(boolean isClose);

    void changeBabyMode(boolean babyUser);
}
