/*
 * Sends device-related requests: each method builds a Retrofit call on the shared HttpUtils
 * service and passes it to the inherited post, which enqueues it and reports the parsed bean, or a
 * failure, to the listener typed by the matching nested interface.
 */
package zalvotia.net.cn.sdk.httplibrary.device;

import zalvotia.net.cn.sdk.httplibrary.OnHttpListener;
import zalvotia.net.cn.sdk.httplibrary.device.bean.DidAppInfoHttpBean;
import zalvotia.net.cn.sdk.httplibrary.device.bean.UserCompanyRelationHttpBean;
import zalvotia.net.cn.sdk.httplibrary.utils.BaseHttpUtils;
import zalvotia.net.cn.sdk.httplibrary.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceHttpUtils extends BaseHttpUtils {

    public void addUserCompanyRelation(String emailAddress, String packageName, String language, String did, OnUserCompanyRelationListener onUserCompanyRelationListener) {
        // All four arguments travel together in one parameter map, with the email under the
        // lower-case key emailaddress.
        Map<String, Object> params = new HashMap<>();
        params.put("emailaddress", emailAddress);
        params.put("packageName", packageName);
        params.put("language", language);
        params.put("did", did);
        post(onUserCompanyRelationListener, UserCompanyRelationHttpBean.class, HttpUtils.getInstance().httpPost().addUserCompanyRelation(params));
    }

    public void getDidAppInfo(String did, int deviceType, OnDidAppInfoListener onUserCompanyRelationListener) {
        // The service method takes deviceType before did, the reverse of this method's own
        // parameter order.
        post(onUserCompanyRelationListener, DidAppInfoHttpBean.class, HttpUtils.getInstance().httpPost().getDidAppInfo(deviceType,did));
    }

    public interface OnUserCompanyRelationListener extends OnHttpListener<UserCompanyRelationHttpBean> {

    }

    public interface OnDidAppInfoListener extends OnHttpListener<DidAppInfoHttpBean> {

    }

}
