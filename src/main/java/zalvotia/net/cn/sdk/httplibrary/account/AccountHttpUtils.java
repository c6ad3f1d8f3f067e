/*
 * Sends account-related requests to the server. Each public method builds a Retrofit call on the
 * shared service from HttpUtils and hands it to the inherited post, which logs it, enqueues it and
 * reports the parsed bean to the listener. The three listener interfaces fix OnHttpListener to the
 * bean type each call returns. postCheckIfLogProvider asks HttpUtils for a service bound to
 * HttpConfig.HTTP_API_SDK, which replaces the cached one, so the next plain httpPost() call builds
 * the default service again unless both base URLs match.
 */
package zalvotia.net.cn.sdk.httplibrary.account;

import zalvotia.net.cn.sdk.httplibrary.HttpConfig;
import zalvotia.net.cn.sdk.httplibrary.OnHttpListener;
import zalvotia.net.cn.sdk.httplibrary.account.bean.AccountIdHttpBean;
import zalvotia.net.cn.sdk.httplibrary.account.bean.CheckIfLogProviderBean;
import zalvotia.net.cn.sdk.httplibrary.account.bean.SubUserListHttpBean;
import zalvotia.net.cn.sdk.httplibrary.utils.BaseHttpUtils;
import zalvotia.net.cn.sdk.httplibrary.utils.HttpUtils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AccountHttpUtils extends BaseHttpUtils {

    public void getAccountId(String emailAddress, OnAccountIdListener onAccountIdListener) {
        post(onAccountIdListener, AccountIdHttpBean.class, HttpUtils.getInstance().httpPost().getAccountId(emailAddress));

    }

    public void downloadAllSubUserList(String emailAddress, OnSynUserListener onAccountIdListener) {
        post(onAccountIdListener, SubUserListHttpBean.class, HttpUtils.getInstance().httpPost().downloadAllSubUserList(emailAddress));

    }

    /**
     * The sub-user list arrives already serialized and goes out as one string under the key list,
     * next to the email under emailaddress.
     */
    public void uploadAllSubUserList(String emailAddress, String subUsers, OnSynUserListener onAccountIdListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("emailaddress", emailAddress);
        params.put("list", subUsers);
        post(onAccountIdListener, SubUserListHttpBean.class, HttpUtils.getInstance().httpPost().uploadAllSubUserList(params));

    }
    public void postCheckIfLogProvider(String email, String accountId, String logPath,String moduleName, OnCheckIfLogProviderListener onCheckIfLogProviderListener) {
        Map<String,Object> parameter = new HashMap<>();
        parameter.put("appType",2);
        parameter.put("packageName",moduleName);
        parameter.put("account",email);
        // TextUtils.isEmpty is true for null and for an empty string, so in both cases the request
        // carries no accountId key at all.
        if(!TextUtils.isEmpty(accountId)){
            parameter.put("accountId",accountId);
        }

        parameter.put("logPath",logPath);
        Map<String,String> header = new HashMap<>();
        header.put("Content-Type", "application/json");
        header.put("appId", "1");
        post(onCheckIfLogProviderListener,CheckIfLogProviderBean.class, HttpUtils.getInstance().httpPost(HttpConfig.HTTP_API_SDK).postCheckIfLogProvider(header,parameter));

    }


    public interface OnAccountIdListener extends OnHttpListener<AccountIdHttpBean> {

    }

    public interface OnSynUserListener extends OnHttpListener<SubUserListHttpBean> {

    }

    public interface OnCheckIfLogProviderListener extends OnHttpListener<CheckIfLogProviderBean> {

    }
}
