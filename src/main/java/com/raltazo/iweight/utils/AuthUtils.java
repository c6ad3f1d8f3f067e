/*
 * Asks the server for an encryption status for this app and caches the result in
 * SharedPreferences. getAuth sends the package name and the saved device id as GET parameters
 * through JSONObjectRequest on the application's shared Volley queue. On success, the response
 * listener writes the integer "status" under SP_AUTH_STATUS. Nothing is returned, so other code
 * reads that key afterwards.
 */
package com.raltazo.iweight.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltazo.iweight.config.UrlConfig;
import com.raltazo.iweight.ui.base.MyApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthUtils {
    private static final String TAG = "AuthUtils";
    private static final String AUTH_URL = UrlConfig.url + "api/v2/user/getEncryptStatus";

    /**
     * Public so other classes can read the cached status from SharedPreferences.
     */
    public static final String SP_AUTH_STATUS = "AUTH_STATUS"; // 用于保存认证状态结果
    private static final String JSON_STATUS = "status"; // 认证状态

    public static void getAuth(final Context context) {
        Map<String, String> params = new HashMap<>();
        String packageName = context.getPackageName();
        // If no device id has been saved yet, "0" is sent.
        String did = (String) SPUtils.get(context, "SP_DID", "0");
        params.put("packageName", packageName);
        params.put("did", did);

        // 发送认证请求
        JSONObjectRequest request = new JSONObjectRequest(Request.Method.GET,
                AUTH_URL, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        L.e(TAG, "getAuth: " + response.toString());
                        try {
                            // A response without "status" leaves any previously stored value
                            // unchanged.
                            if (response.has(JSON_STATUS)) {
                                // getInt throws JSONException if the value can't be read as an
                                // int; that is caught, so nothing is stored.
                                SPUtils.put(context, SP_AUTH_STATUS, response.getInt(JSON_STATUS));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors are only logged, and the stored status keeps its old
                // value.
                L.e(TAG, "getAuth: " + error.toString());
            }
        });
        // 请求添加到请求队列中
        MyApplication.getInstance().addToRequestQueue(request);
    }
}
