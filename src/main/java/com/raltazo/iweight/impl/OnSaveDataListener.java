/*
 * Callback for a save-data flow: save for a chosen user, add a new user for a FatData reading, or
 * cancel.
 */
package com.raltazo.iweight.impl;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

import com.raltazo.iweight.entity.UserInfo;

public interface OnSaveDataListener{

    void onSaveData(UserInfo ui);
    void toAddUser(FatData data);
    void onCancel();
}
