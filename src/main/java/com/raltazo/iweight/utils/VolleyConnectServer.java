/*
 * Sends the app's account and data calls to the server through Volley. Each method builds one POST
 * request and hands it to the application-wide queue held by MyApplication. The form calls use
 * StringRequest with getParams, while the password-reset calls pass a prebuilt map to
 * JSONObjectRequest and read a JSON code field. Results go back through the caller's listener, and
 * register and login translate the raw body into ResultType codes; uploadUsers and active report
 * nothing back. Every method returns at once, and its callback runs later when the request
 * finishes.
 */
package com.raltazo.iweight.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.raltazo.iweight.config.UrlConfig;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.impl.OnDeleteDataListener;
import com.raltazo.iweight.impl.OnDeleteUserListener;
import com.raltazo.iweight.impl.OnRegisterAndLoginListener;
import com.raltazo.iweight.impl.OnRequestListener;
import com.raltazo.iweight.ui.base.MyApplication;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class VolleyConnectServer {

    private static final String TAG = "TagHttp";

    // 请求状态结果编码
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultType {
        /**
         * These are plain int constants, and SOURCE retention keeps the annotation out of the
         * class file. The numbers do not follow list order: 3 means not registered and 4 means
         * already registered.
         */
        int TYPE_TIME_OUT = 0; // 超时
        int TYPE_ERROR = 1; // 错误
        int TYPE_SUCCESS = 2; // 成功（注册、登录等）
        int TYPE_REGISTERED = 4; // 账户已经被注册
        int TYPE_NOT_REG = 3; // 账户未注册
        int TYPE_PWD_ERROR = 5; // 密码错误
    }

    /**
     * 注册
     *
     * @param emailAddress 账户
     * @param passWord     账户密码
     * @param listener
     */
    public static void register(final String emailAddress, final String passWord, OnRegisterAndLoginListener listener) {
        L.e(TAG, "register");
        // Posts the camelCase keys emailAddress and passWord, whereas the other form calls send
        // lowercase keys.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.REGISTER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                L.e(TAG, "response: " + response);
                if (!TextUtils.isEmpty(response)) {
                    // The body must be a decimal integer: 1 maps to TYPE_SUCCESS and any other
                    // number, such as 0, to TYPE_REGISTERED. A body that is not numeric makes
                    // parseInt throw NumberFormatException out of this callback.
                    int i = Integer.parseInt(response);
                    if (i == 1) {
                        listener.onRegister(emailAddress, passWord, ResultType.TYPE_SUCCESS);
                    } else {
                        listener.onRegister(emailAddress, passWord, ResultType.TYPE_REGISTERED);
                    }
                } else {
                    listener.onRegister(emailAddress, passWord, ResultType.TYPE_ERROR);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e(TAG, "error = " + error);
                // Network failures and HTTP errors get the same TYPE_ERROR as an empty body, so
                // the caller cannot tell these cases apart.
                listener.onRegister(emailAddress, passWord, ResultType.TYPE_ERROR);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("emailAddress", emailAddress);
                map.put("passWord", passWord);
                return map;
            }
        };
        // Enqueuing is the last step. Until the queue sends the request, the anonymous subclass
        // holds the credentials and the listener.
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * 登录
     *
     * @param emailAddress 账户
     * @param passWord     账户密码
     * @param listener
     */
    public static void login(final String emailAddress, final String passWord, OnRegisterAndLoginListener listener) {
        L.e(TAG, "login");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.login_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                L.e(TAG, "s = " + s);
                if (!TextUtils.isEmpty(s)) {
                    // Only the exact bodies notreg, success and failed are mapped. Any other
                    // non-empty body leads to no listener call at all.
                    if (TextUtils.equals(s, "notreg")) {
                        listener.onLogin(emailAddress, passWord, ResultType.TYPE_NOT_REG);
                    } else if (TextUtils.equals(s, "success")) {
                        listener.onLogin(emailAddress, passWord, ResultType.TYPE_SUCCESS);
                    } else if (TextUtils.equals(s, "failed")) {
                        listener.onLogin(emailAddress, passWord, ResultType.TYPE_PWD_ERROR);
                    }
                } else {
                    listener.onLogin(emailAddress, passWord, ResultType.TYPE_ERROR);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                L.e(TAG, "volleyError = " + volleyError.toString());
                listener.onLogin(emailAddress, passWord, ResultType.TYPE_ERROR);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("emailaddress", emailAddress);
                map.put("password", passWord);
                return map;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * 上传用户列表
     *
     * @param list         用户列表
     * @param emailAddress 账户
     */
    public static void uploadUsers(final List<UserInfo> list, final String emailAddress) {
        // Takes no listener. The reply is parsed into a user list for this account and only
        // logged, and errors are only logged too.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.new_upload_users_multiply_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String str) {
                L.e(TAG, "response: " + str);
                List<UserInfo> list = DataUtils.getUserList(str, emailAddress);
                L.e(list.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                L.e(TAG, "volleyError: " + volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("emailaddress", emailAddress);
                // getParams runs when Volley builds the request body, so the list is serialized at
                // that point rather than when uploadUsers is called.
                map.put("list", DataUtils.getUserListStr(list));
                return map;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * 删除数据
     *
     * @param emailaddress 账户
     * @param username     用户名
     * @param date         日期
     * @param time         时间
     * @param listener     回调
     * @param position     传递数据
     */
    public static void deleteSingleData(final String emailaddress, final String username, final String date, final String time,
                                        OnDeleteDataListener listener, final int position) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.DELETE_SINGLE_DATA_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any successful HTTP reply counts as a delete, whatever its body.
                        // position is handed back unchanged so the caller can find the removed
                        // row.
                        listener.onDeleteState(true, position);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failure reports -1 in place of the position.
                listener.onDeleteState(false, -1);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // The date and time strings are forwarded unparsed, in whatever format the caller
                // supplies.
                map.put("emailaddress", emailaddress);
                map.put("username", username);
                map.put("date", date);
                map.put("time", time);
                return map;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    public static void feedBack(Context context, final String emailAddress, final String content, final String logFilePath, OnFeedBackListener listener) {
        // Sends the same request without a type field.
        feedBack(context,emailAddress, content, logFilePath, null, listener);
    }

    /**
     * 发送反馈
     *
     * @param emailAddress 账户
     * @param content      反馈
     * @param logFilePath  日志
     * @param type         类型
     * @param listener     回调
     */
    public static void feedBack(Context context, final String emailAddress, final String content, final String logFilePath, final String type, OnFeedBackListener listener) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.POST_FEEDBACK_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                L.i(TAG, "feedBack onResponse: " + s);
                // The listener may be null. The body is only logged and never checked, so any HTTP
                // reply reports success.
                if (listener != null) {
                    listener.onFeedBack(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onFeedBack(false);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                map.put("emailaddress", emailAddress);
                map.put("content", content);
                // The app version is sent as a fixed string. The system and device fields come
                // from android.os.Build at the moment the body is built.
                map.put("appVersion", "1.0.8");
                map.put("systemVersion", "Android " + Build.VERSION.RELEASE);
                map.put("phoneType", Build.MANUFACTURER + " " + Build.MODEL);
                map.put("packageName", context.getPackageName());
                // type and logPath are optional, and each is left out of the form when null or
                // empty.
                if (type != null && !TextUtils.isEmpty(type)) {
                    map.put("type", type);
                }
                if (logFilePath != null && !TextUtils.isEmpty(logFilePath)) {
                    map.put("logPath", logFilePath);
                }
                // The device id is read from preferences under SP_DID, with "0" passed as the
                // default. It is added only when non-empty.
                String did = (String) SPUtils.get(context, "SP_DID", "0");
                if (did != null && !TextUtils.isEmpty(did)) {
                    map.put("did", did);
                }
                return map;
            }
        };
        // 追加Volley请求到请求队列
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * 删除用户
     *
     * @param email   账户
     * @param name    用户名
     * @param id      id
     * @param listner 回调
     */
    public static void deleteUser(final String email, final String name, final String id, OnDeleteUserListener listner) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.delete_user_single_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                L.e(TAG, "response: " + response);
                // Both success and none count as a completed delete. Any other body, including an
                // empty one, reports false. TextUtils.equals also accepts a null body without
                // failing.
                if (TextUtils.equals(response, "success") || (TextUtils.equals(response, "none"))) {
                    listner.onDeleteState(true);
                } else {
                    listner.onDeleteState(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listner.onDeleteState(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("username", name);
                map.put("emailaddress", email);
                map.put("push_user_id", id);
                return map;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * 获取重置密码验证码
     */
    public static void getRestPwdVerifyCode(final String emailAddress, final OnRequestListener listener) {
        Log.i(TAG, "getRestPwdVerifyCode: ----------------------------- ");
        // Unlike the StringRequest calls, the parameters are gathered before the request exists
        // and are passed to its constructor.
        Map<String, String> map = new HashMap<>();
        map.put("emailaddress", emailAddress);

        JSONObjectRequest jsonObjectRequest = new JSONObjectRequest(Request.Method.POST, UrlConfig.get_rest_pwd_verify_code_url, map, response -> {

            Log.i(TAG, "getRestPwdVerifyCode: response " + response);
            try {
                // The reply is a JSON object, and its integer code field is passed on unchanged. A
                // missing field, or one that getInt cannot read as an int, ends in onRequestError.
                if (response.has("code")) {
                    listener.onRequestSuccess(response.getInt("code"));
                } else {
                    listener.onRequestError();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onRequestError();
            }

        }, error -> {
            Log.i(TAG, "getRestPwdVerifyCode: error " + error);
            listener.onRequestError();
        });

        // Sets a 20-second timeout with zero retries and a backoff of 1.0, so each call makes a
        // single attempt.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000,
                0, 1.0f));
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * 重置密码
     *
     * @param emailAddress
     * @param code
     * @param pwd
     * @param listener
     */
    public static void restPwd(String emailAddress, String code, String pwd, OnRequestListener listener) {

        // Sends the email, the verification code and the new password together. No retry policy is
        // set here, so the request keeps whatever its class uses by default.
        Map<String, String> map = new HashMap<>();
        map.put("emailaddress", emailAddress);
        map.put("code", code);
        map.put("password", pwd);

        JSONObjectRequest jsonObjectRequest = new JSONObjectRequest(Request.Method.POST, UrlConfig.rest_pwd_url, map, response -> {
            try {
                if (response.has("code")) {
                    listener.onRequestSuccess(response.getInt("code"));
                } else {
                    listener.onRequestError();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onRequestError();
            }
        }, error -> {
            listener.onRequestError();
        });

        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    public static void active(final Context context, final String emailAddress, final String did) {
        // The call is fire-and-forget: both callbacks are empty, so neither a reply nor a failure
        // reaches the caller.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.POST_ACTIVE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("emailaddress", emailAddress);
                map.put("packageName", context.getPackageName());
                // did is sent only when non-empty, and TextUtils.isEmpty also treats null as
                // empty.
                if (!TextUtils.isEmpty(did)) {
                    map.put("did", did);
                }
                L.i(TAG, "active params " + map);
                return map;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * 反馈回调
     */
    public interface OnFeedBackListener {

        /**
         * Receives true once any HTTP reply arrives, and false on a Volley error.
         */
        void onFeedBack(boolean isPollFinish);
    }
}
