/*
 * Runs two account calls through one shared AccountHttpUtils instance. getAccountId fetches the
 * account id and caches it under the ACCOUNT_ID key. postCheckIfLogProvider uses that cached id to
 * name a remote log file, asks the server whether it wants the log, and uploads the local log file
 * when the reply says so. If getAccountId has not stored an id yet, the id part of the uploaded
 * file name is empty. Both methods return early on an empty email and do nothing in their onFail
 * callbacks.
 */
package com.raltazo.iweight.http;

import zalvotia.net.cn.sdk.httplibrary.account.AccountHttpUtils;
import zalvotia.net.cn.sdk.httplibrary.account.bean.AccountIdHttpBean;
import zalvotia.net.cn.sdk.httplibrary.account.bean.CheckIfLogProviderBean;
import zalvotia.net.cn.sdk.httplibrary.oss.OssUploadHttpUtils;

import android.content.Context;
import android.text.TextUtils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.config.UrlConfig;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.WriteLogHandler;

public class AccountUtils {
    private AccountHttpUtils mAccountHttpUtils = new AccountHttpUtils();

    public void getAccountId(String emailAddress, final Context context) {
        if (TextUtils.isEmpty(emailAddress)) {
            return;
        }
        // The server is only asked while no id is cached, so once an id is stored, later calls
        // make no request.
        String accountId = (String) SPUtils.get(context.getApplicationContext(), "ACCOUNT_ID", "");
        if (TextUtils.isEmpty(accountId)) {
            mAccountHttpUtils.getAccountId(emailAddress, new AccountHttpUtils.OnAccountIdListener() {
                @Override
                public void onSuccess(AccountIdHttpBean accountIdHttpBean) {
                    if (accountIdHttpBean.getCode() == 200) {
                        // The id is stored as a string ("" + emailId), which keeps the String cast
                        // at the read sites valid.
                        SPUtils.put(context.getApplicationContext(), "ACCOUNT_ID", "" + accountIdHttpBean.getEmailId());
                    }
                }

                @Override
                public void onFail(AccountIdHttpBean accountIdHttpBean) {
                }
            });
        }
    }

    public void postCheckIfLogProvider(String emailName, final Context context) {
        if (TextUtils.isEmpty(emailName)) {
            return;
        }
        // Without an existing local log file nothing is sent, not even the check request.
        if (WriteLogHandler.getInstance().isFileExists()) {
            String accountId = (String) SPUtils.get(context.getApplicationContext(), "ACCOUNT_ID", "");
            String packageName = context.getPackageName();
            final String logAbsolutePath = WriteLogHandler.getInstance().getLogFileAbsolutePath();
            // For example, package "com.x", account id "42" and log name "log.txt" give
            // "AppLogs/AIFit/com.x/42_log.txt". This relative name is the upload key, while
            // remoteName prefixes it with res_url for the server.
            final String logFileName = "AppLogs/AIFit/" + packageName + "/" + accountId + "_" + WriteLogHandler.getInstance().getLogFileName();
            final String remoteName = UrlConfig.res_url + logFileName;
            // These context lines are written into the log before the check, so they are inside
            // the file if it is uploaded.
            WriteLogHandler.getInstance().writeLog("包名:" + packageName + "||AppName:" + context.getString(R.string.app_name));
            WriteLogHandler.getInstance().writeLog("账号id:" + accountId);
            WriteLogHandler.getInstance().writeLog("服务器地址:" + UrlConfig.url);
            // SP_DID is saved as a string by DeviceUtils.getDidAppInfo, so it is read back through
            // String.valueOf and parsed. The default "0" gives 0 when no did was stored.
            int sp_did = Integer.parseInt(String.valueOf(SPUtils.get(context, "SP_DID", "0")));
            WriteLogHandler.getInstance().writeLog("当前保存的did:" + sp_did);
            mAccountHttpUtils.postCheckIfLogProvider(emailName, accountId, remoteName, packageName, new AccountHttpUtils.OnCheckIfLogProviderListener() {
                @Override
                public void onSuccess(CheckIfLogProviderBean checkIfLogProviderBean) {
                    L.i("postCheckIfLogProvider:" + checkIfLogProviderBean.toString());
                    // Here the code is compared as a string, unlike the integer check in
                    // getAccountId.
                    if (String.valueOf(200).equalsIgnoreCase(checkIfLogProviderBean.getCode())) {
                        // '1'表示需要进行日志上传
                        if (checkIfLogProviderBean.getData().equalsIgnoreCase("1")) {
                            OssUploadHttpUtils ossUploadHttpUtils = new OssUploadHttpUtils();
                            // Uploads the file at logAbsolutePath under the key logFileName,
                            // passing null as the last argument.
                            ossUploadHttpUtils.upAvatarOss(context, logFileName, logAbsolutePath, null);
                        }
                    }
                }

                @Override
                public void onFail(CheckIfLogProviderBean checkIfLogProviderBean) {
                }
            });
        }
    }
}
