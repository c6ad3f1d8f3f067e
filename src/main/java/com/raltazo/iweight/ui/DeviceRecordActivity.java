/*
 * Shows the sync history records passed in by the caller, with the users of the same account, in a
 * list whose adapter reports deletions. onDeviceRecordDelete sets isDelete and closes the screen
 * once no records are left. On leaving by back or navigation, DEVICE_RECORD_DELETE tells the
 * caller whether anything was deleted.
 */
package com.raltazo.iweight.ui;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.DeviceRecordAdapter;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.BaseActivity;

import java.util.List;

public class DeviceRecordActivity extends BaseActivity implements
        DeviceRecordAdapter.OnDeviceRecordDeleteListener {

    @BindView(R.id.rv_device_record)
    RecyclerView rvDeviceRecord;

    private List<FatData> recordDataList;
    private List<UserInfo> userInfoList;
    /**
     * Becomes true on the first deletion and stays true.
     */
    private boolean isDelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle(R.string.synchistory_title);
        initData();
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup group) {
        return inflater.inflate(R.layout.activity_device_record, group, false);
    }

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup group) {
        return null;
    }

    @Override
    protected void onGetDID(int did) {

    }

    private void initData() {
        UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
        Intent intent = getIntent();
        // Both extras are needed; otherwise both lists stay null and the adapter is given nulls.
        if (intent.hasExtra("CURRENT_EMAIL") && intent.hasExtra("DEVICE_RECORD_DATA_LIST")) {
            String email = intent.getStringExtra("CURRENT_EMAIL");
            recordDataList = intent.getParcelableArrayListExtra("DEVICE_RECORD_DATA_LIST");
            userInfoList = dao.getUserList(email);
        }
        // The adapter holds this same list object, so its removals show up in the size check in
        // onDeviceRecordDelete.
        DeviceRecordAdapter adapter = new DeviceRecordAdapter(userInfoList,recordDataList,
                dao, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        rvDeviceRecord.setLayoutManager(layoutManager);
        rvDeviceRecord.setAdapter(adapter);
    }

    @Override
    public void onDeviceRecordDelete() {
        isDelete = true;
        // Leaving through onNavigationClick sets the result before the screen closes.
        if (recordDataList.size() <= 0) {
            onNavigationClick();
        }
    }

    @Override
    protected void onNavigationClick() {
        setResultToAct();
        super.onNavigationClick();
    }

    @Override
    public void onBackPressed() {
        setResultToAct();
        super.onBackPressed();
    }

    /**
     * The result is always RESULT_OK; the flag tells the caller whether to reload its records.
     */
    private void setResultToAct() {
        Intent intent = new Intent();
        intent.putExtra("DEVICE_RECORD_DELETE", isDelete);
        setResult(Activity.RESULT_OK, intent);
    }
}
