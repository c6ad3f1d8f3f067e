/*
 * Connects the app to a Fitbit account and sends it weight readings. getAuthUrl opens the consent
 * page, and the code the browser returns goes to getToken, whose FitbitToken reaches the listener.
 * token2Info turns that token into a FitbitInfo saved as JSON under one preferences key. Later
 * calls read it back with getFitbitInfo, check it with retrieveTokenState, post readings with
 * logData, and end with revokeToken plus clearFitbitToken. Every request runs asynchronously on
 * the one shared OkHttp client, failures are written to the app log, and listener callbacks are
 * posted to the main thread through mainHandler.
 */
package com.raltazo.iweight.utils.fitbit;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.WriteLogHandler;
import com.raltazo.iweight.utils.fitbit.entity.FitbitInfo;
import com.raltazo.iweight.utils.fitbit.entity.FitbitToken;

import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fitbit sync through the Fitbit Web API: OAuth 2.0 authorization-code flow (the browser returns
 * to MainActivity with ?code= at REDIRECT_URI), token storage in the app's SharedPreferences,
 * token check and revocation, and logging weight and body fat. The API host is the system
 * property "iweight.fitbit" (a base URL ending in "/"), else Fitbit's own hosts.
 */
public class FitbitUtils {
    /**
     * Sent both in the authorize URL and in the token exchange; OAuth requires the two values to
     * match, so they change together.
     */
    public static final String REDIRECT_URI = "iweight://fitbit";
    private static final String CLIENT_ID = "iweight-fitbit-client";
    private static final String CLIENT_SECRET = "iweight-fitbit-secret";
    private static final String SCOPE = "weight";
    /**
     * Preferences key of the single stored authorisation; saving again replaces the previous one.
     */
    private static final String SP_FITBIT_INFO = "FITBIT_INFO";

    /**
     * Shared by every request so connections are reused; OkHttp runs the callbacks on its own
     * worker threads, which is why results go through mainHandler.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Both bases fall back to Fitbit's hosts when the property is unset; the paths appended to
     * them have no leading slash.
     */
    private static String apiBase() {
        return System.getProperty("iweight.fitbit", "https://api.fitbit.com/");
    }

    private static String authBase() {
        return System.getProperty("iweight.fitbit", "https://www.fitbit.com/");
    }

    public static String getAuthUrl() {
        // The Uri builder percent-encodes each parameter, so the redirect URI arrives intact as a
        // query value.
        return Uri.parse(authBase() + "oauth2/authorize").buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", CLIENT_ID)
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .appendQueryParameter("scope", SCOPE)
                .build().toString();
    }

    /**
     * Exchanges the authorization code for tokens; listener.onGetToken gets them on success.
     */
    public static void getToken(String code, final FitbitListener listener) {
        // The code is single-use and must be paired with the same redirect_uri as the authorize
        // request.
        FormBody body = new FormBody.Builder()
                .add("client_id", CLIENT_ID)
                .add("grant_type", "authorization_code")
                .add("redirect_uri", REDIRECT_URI)
                .add("code", code)
                .build();
        Request request = new Request.Builder().url(apiBase() + "oauth2/token")
                .header("Authorization", basicAuth()).post(body).build();
        // enqueue returns at once; the result only arrives through the callback below.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network error nothing reaches the listener, so a caller waiting for
                // onGetToken gets no call.
                WriteLogHandler.getInstance().writeLog("FitBit获取token失败:" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and releases it, so it is read once, before the
                // status check, and can then be logged on failure.
                String json = response.body().string();
                if (!response.isSuccessful()) {
                    WriteLogHandler.getInstance().writeLog("FitBit获取token失败:" + response.code() + " " + json);
                    return;
                }
                // Gson fills FitbitToken by matching the JSON keys to its snake_case field names;
                // keys missing from the response leave null or 0.
                final FitbitToken token = new Gson().fromJson(json, FitbitToken.class);
                mainHandler.post(() -> listener.onGetToken(token));
            }
        });
    }

    /**
     * Builds the stored authorisation for userName from a token response and saves it.
     */
    public static FitbitInfo token2Info(FitbitToken token, String userName) {
        FitbitInfo info = new FitbitInfo();
        info.setUserName(userName);
        info.setAccess_token(token.getAccess_token());
        info.setRefresh_token(token.getRefresh_token());
        info.setUser_id(token.getUser_id());
        // expires_in is in seconds and is scaled to ms in long arithmetic; for example 28800 s
        // gives now + 28,800,000 ms.
        info.setExpires_at(System.currentTimeMillis() + token.getExpires_in() * 1000);
        saveFitbitInfo(info);
        return info;
    }

    public static void saveFitbitInfo(FitbitInfo info) {
        SPUtils.put(MyApplication.getInstance(), SP_FITBIT_INFO, new Gson().toJson(info));
    }

    /**
     * The stored authorisation, or null when there is none.
     */
    public static FitbitInfo getFitbitInfo() {
        String json = (String) SPUtils.get(MyApplication.getInstance(), SP_FITBIT_INFO, "");
        // An absent entry comes back as the empty default, which maps to null rather than to an
        // empty FitbitInfo.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, FitbitInfo.class);
    }

    public static void clearFitbitToken() {
        SPUtils.remove(MyApplication.getInstance(), SP_FITBIT_INFO);
    }

    /**
     * True when there is no access token, i.e. Fitbit still has to be authorised.
     */
    public static boolean isToken(FitbitInfo info) {
        return info == null || TextUtils.isEmpty(info.getAccess_token());
    }

    /**
     * Checks the stored token: listener.onTokenExpired when it has expired or Fitbit no longer
     * accepts it; nothing is called while it is valid.
     */
    public static void retrieveTokenState(FitbitInfo info, final FitbitListener listener) {
        // info must be non-null. A token already past its expiry is reported without any request.
        if (info.getExpires_at() <= System.currentTimeMillis()) {
            mainHandler.post(listener::onTokenExpired);
            return;
        }
        // Introspection sends the token both as the form field and as the bearer credential.
        FormBody body = new FormBody.Builder().add("token", info.getAccess_token()).build();
        Request request = new Request.Builder().url(apiBase() + "1.1/oauth2/introspect")
                .header("Authorization", "Bearer " + info.getAccess_token()).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                WriteLogHandler.getInstance().writeLog("FitBit检查token失败:" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                // Starts false so that both a 401 and a 2xx body without "active" end in
                // onTokenExpired.
                boolean active = false;
                if (response.isSuccessful()) {
                    try {
                        active = new JSONObject(json).optBoolean("active");
                    } catch (Exception e) {
                        WriteLogHandler.getInstance().writeLog("FitBit检查token失败:" + json);
                        return;
                    }
                } else if (response.code() != 401) {
                    WriteLogHandler.getInstance().writeLog("FitBit检查token失败:" + response.code());
                    return;
                }
                if (!active) {
                    mainHandler.post(listener::onTokenExpired);
                }
            }
        });
    }

    /**
     * Logs a weight (kg) and, when measured, a body fat (%) to the authorised Fitbit account,
     * dated now.
     */
    public static void logData(float weight, float fat, FitbitInfo info) {
        Date now = new Date();
        // Locale.US keeps the digits ASCII whatever the device locale; both strings come from the
        // same instant in the device's time zone.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(now);
        // The weight and fat requests run independently; either can fail without affecting the
        // other.
        post(info, "1/user/-/body/log/weight.json", "weight", weight, date, time);
        // A fat value of 0 or below counts as not measured and is not sent.
        if (fat > 0) {
            post(info, "1/user/-/body/log/fat.json", "fat", fat, date, time);
        }
    }

    private static void post(FitbitInfo info, String path, final String name, final float value, String date, String time) {
        FormBody body = new FormBody.Builder()
                .add(name, String.valueOf(value))
                .add("date", date)
                .add("time", time)
                .build();
        Request request = new Request.Builder().url(apiBase() + path)
                .header("Authorization", "Bearer " + info.getAccess_token()).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                WriteLogHandler.getInstance().writeLog("同步" + name + "到FitBit失败:" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is not needed; isSuccessful only reads the status code, so it still
                // works after close.
                response.close();
                WriteLogHandler.getInstance().writeLog("同步" + name + "到FitBit" + (response.isSuccessful() ? "成功:" + value : "失败:" + response.code()));
            }
        });
    }

    /**
     * Revokes the token at Fitbit; listener.onRevokeToken (when given) says whether Fitbit accepted it.
     */
    public static void revokeToken(String token, final FitbitListener listener) {
        FormBody body = new FormBody.Builder().add("token", token).build();
        Request request = new Request.Builder().url(apiBase() + "oauth2/revoke")
                .header("Authorization", basicAuth()).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                WriteLogHandler.getInstance().writeLog("FitBit撤销token失败:" + e);
                // listener may be null; then the result is simply dropped.
                if (listener != null) {
                    mainHandler.post(() -> listener.onRevokeToken(false));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Read before close so the posted lambda captures a plain boolean.
                final boolean success = response.isSuccessful();
                response.close();
                if (listener != null) {
                    mainHandler.post(() -> listener.onRevokeToken(success));
                }
            }
        });
    }

    private static String basicAuth() {
        // NO_WRAP keeps the Base64 text free of line breaks, which a header value cannot contain.
        return "Basic " + Base64.encodeToString((CLIENT_ID + ":" + CLIENT_SECRET).getBytes(), Base64.NO_WRAP);
    }
}
