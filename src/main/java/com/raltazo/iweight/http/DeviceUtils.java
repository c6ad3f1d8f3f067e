/*
 * Keeps the server's list of bound devices and the local UserInfosSQLiteDAO in step, and fetches
 * per-did app info and a user–company relation. Device calls are Volley requests queued on
 * MyApplication's queue with TAG. Their callbacks run later and change the DAO only when the JSON
 * "code" is 200. uploadDeviceList chains into getBindList: it posts every device and, once all of
 * those posts have completed, pulls the server list back into the DAO. The did and company calls
 * go through one lazily created DeviceHttpUtils and record their results with SPUtils keys that
 * other code reads, such as SP_DID.
 */
package com.raltazo.iweight.http;

import zalvotia.net.cn.sdk.httplibrary.device.DeviceHttpUtils;
import zalvotia.net.cn.sdk.httplibrary.device.bean.DidAppInfoHttpBean;
import zalvotia.net.cn.sdk.httplibrary.device.bean.UserCompanyRelationHttpBean;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.raltazo.iweight.config.UrlConfig;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.impl.OnDeleteDeviceListener;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.JSONObjectRequest;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.WriteLogHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {
    /**
     * Used both as the log tag and as the tag given to every queued request.
     */
    private final static String TAG = "DeviceUtils";
    /**
     * Created on first use by getDidAppInfo or addUserCompanyRelation and reused after that.
     */
    private DeviceHttpUtils mDeviceHttpUtils;

    /**
     * Posts one device. On code 200 the local record is marked via updateDevice(dataBean, true).
     * Other codes, parse errors and network errors are only logged, so the local record stays
     * unchanged.
     */
    public void bindDevice(final CustomDeviceData dataBean, final UserInfosSQLiteDAO dao) {
        L.e(TAG, "bindDevice");
        Map<String, String> map = new HashMap<>();
        map.put("emailAddress", dataBean.getEmailAddress());
        map.put("macAddress", dataBean.getAddress());
        // A null or empty custom name is sent as "", so remarkName never carries null.
        map.put("remarkName", TextUtils.isEmpty(dataBean.getCustomName()) ? "" : dataBean.getCustomName());
        map.put("btName", dataBean.getName());
        // The type is fixed at "0", and model is the numeric device type as text. uploadDeviceList
        // sends the same six fields.
        map.put("type", "0");
        map.put("model", String.valueOf(dataBean.getDeviceType()));
        // The app's own JSONObjectRequest is built with the parameter map, unlike the Volley
        // JsonObjectRequest used in getBindList.
        JSONObjectRequest jsonObjectRequest = new JSONObjectRequest
                (Request.Method.POST, UrlConfig.BIND_DEVICE_URL, map, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        L.e(TAG, "jsonObject: " + jsonObject.toString());
                        try {
                            if (jsonObject.has("code")) {
                                if (jsonObject.getInt("code") == 200) {
                                    dao.updateDevice(dataBean, true);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        L.e(TAG, "volleyError: " + volleyError.toString());
                    }
                });
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * The listener gets true only after a code of 200. It gets false on any other code, on a JSON
     * parse error or on a network error. A response without a "code" key leads to no listener call
     * at all.
     */
    public void unBindDevice(final CustomDeviceData dataBean, final UserInfosSQLiteDAO dao, final OnDeleteDeviceListener listener) {
        L.e(TAG, "unBindDevice");
        Map<String, String> map = new HashMap<>();
        map.put("emailAddress", dataBean.getEmailAddress());
        map.put("macAddress", dataBean.getAddress());
        JSONObjectRequest jsonObjectRequest = new JSONObjectRequest
                (Request.Method.POST, UrlConfig.UNBIND_DEVICE_URL, map, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        L.e(TAG, "jsonObject: " + jsonObject.toString());
                        try {
                            if (jsonObject.has("code")) {
                                // 解绑成功
                                if (jsonObject.getInt("code") == 200) {
                                    // The row is deleted before the listener hears true, so the
                                    // listener already sees the local data without this device.
                                    dao.deleteDevice(dataBean);
                                    listener.onDeleteState(true);
                                } else {
                                    listener.onDeleteState(false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onDeleteState(false);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        listener.onDeleteState(false);
                        L.e(TAG, "volleyError: " + volleyError.toString());

                    }
                });
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * 获取设备列表并保存到数据库
     *
     * @param emailAddress 邮箱账号
     */
    public void getBindList(String emailAddress, final UserInfosSQLiteDAO dao) {
        L.e(TAG, "getBindList");
        String url = UrlConfig.GET_DEVICE_LIST_URL + Uri.encode(emailAddress);
        // A GET with a null body, since the email travels in the URL.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        L.e(TAG, "jsonObject: " + jsonObject.toString());
                        try {
                            if (jsonObject.has("code")) {
                                int code = jsonObject.getInt("code");
                                if (code == 200) {
                                    // A 200 reply without "data" saves nothing and logs nothing.
                                    if (jsonObject.has("data")) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                                        L.e(TAG, "jsonArray: " + jsonArray.toString());
                                        // DataUtils turns the JSON array into device objects, and
                                        // the whole list is then handed to the DAO in one call.
                                        List<CustomDeviceData> dataList = DataUtils.getBindList(jsonArray);
                                        L.e(TAG, "dataList: " + dataList.toString());
                                        dao.saveDeviceList(dataList);
                                    }
                                } else {
                                    // 获取失败
                                    WriteLogHandler.getInstance().writeLog("获取设备列表失败code:" + code);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        L.e(TAG, "volleyError: " + volleyError.toString());
                        WriteLogHandler.getInstance().writeLog("获取设备列表失败:" + volleyError.toString());
                    }
                });
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * 上传到服务器后再从服务器拉取设备列表过来
     */
    public void uploadDeviceList(List<CustomDeviceData> deviceList, final UserInfosSQLiteDAO dao, final String emailAddress) {
        // A null or empty list skips the uploads but still refreshes from the server, so callers
        // always end with a getBindList call.
        if (deviceList != null && deviceList.size() > 0) {
            // Counts the requests still outstanding. Every success or error callback decrements it
            // once, and only the callback that brings it to zero starts the refresh. With three
            // devices the count goes 3, 2, 1, 0, and the third callback to finish calls
            // getBindList, whichever device it belongs to.
            final AtomicInteger pending = new AtomicInteger(deviceList.size());
            for (int i = 0; i < deviceList.size(); i++) {
                // Each callback captures its own device, so a 200 reply marks the device that was
                // actually posted.
                final CustomDeviceData dataBean = deviceList.get(i);
                Map<String, String> map = new HashMap<>();
                map.put("emailAddress", dataBean.getEmailAddress());
                map.put("macAddress", dataBean.getAddress());
                map.put("remarkName", TextUtils.isEmpty(dataBean.getCustomName()) ? "" : dataBean.getCustomName());
                map.put("btName", dataBean.getName());
                map.put("type", "0");
                map.put("model", String.valueOf(dataBean.getDeviceType()));
                JSONObjectRequest jsonObjectRequest = new JSONObjectRequest
                        (Request.Method.POST, UrlConfig.BIND_DEVICE_URL, map, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                L.e(TAG, "jsonObject: " + jsonObject.toString());
                                try {
                                    if (jsonObject.has("code")) {
                                        int code = jsonObject.getInt("code");
                                        if (code == 200) {
                                            dao.updateDevice(dataBean, true);
                                        } else {
                                            WriteLogHandler.getInstance().writeLog("上传设备列表失败code:" + code);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The decrement sits after the try/catch, so it still runs when
                                // parsing throws a JSONException and the count cannot stall there.
                                if (pending.decrementAndGet() == 0) {
                                    getBindList(emailAddress, dao);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                L.e(TAG, "volleyError: " + volleyError.toString());
                                WriteLogHandler.getInstance().writeLog("上传设备列表失败:" + volleyError.toString());
                                // Failed posts count as done as well, so the refresh runs even if
                                // every upload fails.
                                if (pending.decrementAndGet() == 0) {
                                    getBindList(emailAddress, dao);
                                }
                            }
                        });
                MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
            }

        } else {
            getBindList(emailAddress, dao);
        }
    }

    /**
     * On code 200 the did is stored under SP_DID as a string (did + ""), which
     * postCheckIfLogProvider later parses back. The about-us and start-page values are stored only
     * when data is present. With null data, SP_DID still changes but the earlier about-us and
     * start-page values stay.
     */
    public void getDidAppInfo(final Context context, final int did, String emailAddress) {
        WriteLogHandler.getInstance().writeLog("获取DID 启动页面和关于我们信息:" + did);
        if (mDeviceHttpUtils == null) {
            mDeviceHttpUtils = new DeviceHttpUtils();
        }
        mDeviceHttpUtils.getDidAppInfo(emailAddress, did, new DeviceHttpUtils.OnDidAppInfoListener() {
            @Override
            public void onSuccess(DidAppInfoHttpBean didAppInfoHttpBean) {
                if (didAppInfoHttpBean.getCode() == 200) {
                    SPUtils.put(context, "SP_DID", did + "");
                    DidAppInfoHttpBean.DataEntity dataEntity = didAppInfoHttpBean.getData();
                    if (dataEntity != null) {
                        SPUtils.put(context, "SP_DID_ABOUTUS", dataEntity.getAboutUs());
                        SPUtils.put(context, "SP_DID_STARTPAGE", dataEntity.getStartPage());
                        WriteLogHandler.getInstance().writeLog("获取DID 启动页面和关于我们信息:" + dataEntity.toString());
                    } else {
                        WriteLogHandler.getInstance().writeLog("获取DID 启动页面和关于我们信息:null");
                    }
                }
            }

            @Override
            public void onFail(DidAppInfoHttpBean didAppInfoHttpBean) {
                WriteLogHandler.getInstance().writeLog("获取DID 启动页面和关于我们信息失败");
            }
        });
    }

    /**
     * The SDK call takes type before did, a different order from this method's parameters.
     */
    public void addUserCompanyRelation(final Context context, String emailAddress, String businessId, String did, String type) {
        if (mDeviceHttpUtils == null) {
            mDeviceHttpUtils = new DeviceHttpUtils();
        }
        WriteLogHandler.getInstance().writeLog("新增厂商关系:" + businessId + " ;did=" + did + " ;emailAddress=" + emailAddress);
        mDeviceHttpUtils.addUserCompanyRelation(emailAddress, businessId, type, did, new DeviceHttpUtils.OnUserCompanyRelationListener() {
            @Override
            public void onSuccess(UserCompanyRelationHttpBean userCompanyRelationHttpBean) {
                if (userCompanyRelationHttpBean.getCode() == 200) {
                    // Sets the isAddCompany flag to true only on code 200. Nothing here ever sets
                    // it back to false.
                    SPUtils.put(context, "isAddCompany", true);
                    WriteLogHandler.getInstance().writeLog("新增厂商成功:" + userCompanyRelationHttpBean.toString());
                }
            }

            @Override
            public void onFail(UserCompanyRelationHttpBean userCompanyRelationHttpBean) {
                // The failure bean may be null, so an empty string is logged in that case.
                WriteLogHandler.getInstance().writeLog("新增厂商失败:" + (userCompanyRelationHttpBean == null ? "" : userCompanyRelationHttpBean.toString()));
            }
        });

    }
}
