/*
 * Runs one sync of the logged-in account on a background thread each time the service is started,
 * then stops the service. onCreate reads the login email and current user name from SPUtils once
 * and builds the DAO and helper objects. The worker thread then reports activity to the server,
 * posts the user-company relation and fetches the account id only when no record of them is
 * stored, checks the logging condition, and calls infosUpAndDown. In that method the user upload,
 * data upload and data download form a chain in which each step runs only if the one before
 * returned true.
 */
package com.raltazo.iweight.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.http.AccountUtils;
import com.raltazo.iweight.http.DeviceUtils;
import com.raltazo.iweight.utils.InfosUpAndDown;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.NetUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.VolleyConnectServer;
import com.raltazo.iweight.utils.WriteLogHandler;

public class InfosUpAndDownService extends Service {

    private UserInfosSQLiteDAO usersDao;
    /**
     * Read only in init, with an empty default; when empty, the logging check is skipped and
     * infosUpAndDown does nothing.
     */
    private String emailaddress;
    private String currentName;
    private static final String TAG = "TagHttp";
    private Context mContext;

    private DeviceUtils mDeviceUtils;
    private AccountUtils mAccountUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        init();
    }

    /**
     * Reads the cached account values with empty-string defaults and creates the helpers the
     * worker thread uses. onCreate runs it before any onStartCommand, so the fields are set before
     * the thread starts. A later start on the same instance reuses these values.
     */
    private void init() {
        emailaddress = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
        currentName = (String) SPUtils.get(this, StringConstant.SP_CurrentUserName, "");
        usersDao = new UserInfosSQLiteDAO();
        mDeviceUtils = new DeviceUtils();
        mAccountUtils = new AccountUtils();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        L.i("yy", "InfosUpAndDownService is start!");
        // Network and database calls run off the main thread. The thread ends the service itself
        // through stopSelf once the chain returns.
        new Thread() {
            @Override
            public void run() {
                L.i("yy", "sync infos!");
                long startTime = System.currentTimeMillis();
                // The device id defaults to "0" when none has been stored.
                String did = (String) SPUtils.get(getApplicationContext(), "SP_DID", "0");
                VolleyConnectServer.active(getApplicationContext(), emailaddress, did);
                String packageName = getPackageName();
                boolean isAddCompany = (boolean) SPUtils.get(getApplicationContext(), "isAddCompany", false);
                // The relation is posted only while the stored flag is false, so a run after the
                // flag is set skips the call.
                if (isAddCompany == false) {
                    mDeviceUtils.addUserCompanyRelation(getApplicationContext(), emailaddress, packageName, did, getResources().getConfiguration().locale.getLanguage());
                }
                String account_id = (String) SPUtils.get(mContext, "ACCOUNT_ID", "");
                // The account id is requested only when none is stored.
                if (TextUtils.isEmpty(account_id)) {
                    mAccountUtils.getAccountId(emailaddress, mContext);
                }
                //判断是否有条件写日志
                if(!TextUtils.isEmpty(emailaddress)){
                    mAccountUtils.postCheckIfLogProvider(emailaddress, mContext);
                }
                infosUpAndDown();
                long endTime = System.currentTimeMillis();
                L.i("yy", "程序运行时间： " + (endTime - startTime) + "ms");
                stopSelf();
            }
        }.start();
        // START_NOT_STICKY means the system does not recreate the service if it is killed before
        // stopSelf runs.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Start-only service; binding returns no interface.
        return null;
    }

    @Override
    public void onDestroy() {
        L.i("yy", "InfosUpAndDownService is destory!");
        super.onDestroy();
    }

    /**
     * Sync requires both an email and a current user name plus a network connection. After that,
     * device upload runs unconditionally. Users, data upload and data download run in order, and
     * the first failure writes a log entry and ends the chain. For example, if user upload
     * succeeds but data upload fails, the download is never attempted.
     */
    private void infosUpAndDown() {
        L.i(TAG, "开始同步");
        if (!TextUtils.isEmpty(emailaddress) && !TextUtils.isEmpty(currentName)) {
            if (NetUtils.isConnected(this)) { // 网络可用
                // The result of the device upload is not checked, so user sync goes ahead whatever
                // it returns.
                mDeviceUtils.uploadDeviceList(usersDao.queryNotUploadDevices(emailaddress), usersDao, emailaddress);
                boolean userResult = InfosUpAndDown.uploadAndUpdateUsers(
                        emailaddress, this, usersDao);
                L.i(TAG, "同步用户结果：" + userResult);
                if (userResult) {
                    boolean up = InfosUpAndDown.uploadDatas(emailaddress,
                            usersDao);
                    if (up) {
                        boolean down = InfosUpAndDown.downloadDatas(
                                emailaddress, usersDao);
                        if (down) {
                            L.i(TAG, "同步成功");
                        } else {
                            WriteLogHandler.getInstance().writeLog("下载数据失败");
                            L.i(TAG, "下载数据失败");
                        }
                    } else {
                        WriteLogHandler.getInstance().writeLog("上传数据失败");
                        L.i(TAG, "上传数据失败");
                    }
                } else {
                    WriteLogHandler.getInstance().writeLog("上传用户失败");
                    L.i(TAG, "上传用户失败");
                }
            } else {
                L.i(TAG, "网络不可用");
            }
        }
    }

}
