/*
 * Posts the account e-mail and the scale name to the server on an AsyncTask background thread,
 * then logs the status code and body, or the exception text, on the main thread. The e-mail is
 * read from SharedPreferences when the task is built, so it is the account logged in at that
 * moment; an absent value is sent as an empty string.
 */
package com.raltazo.iweight.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.raltazo.iweight.config.UrlConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reports the connected scale to the server (POST_BLE_INFO_URL, form fields emailaddress and
 * btName) off the main thread; the answer is only logged.
 */
public class RequestTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = "TagHttp";
    private final String emailAddress;
    private final String deviceName;

    public RequestTask(Context context, String deviceName) {
        this.emailAddress = (String) SPUtils.get(context, StringConstant.SP_Login_ADDRESS, "");
        this.deviceName = deviceName;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Each task builds its own client with 15-second connect and read timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        FormBody body = new FormBody.Builder()
                .add("emailaddress", emailAddress)
                .add("btName", deviceName)
                .build();
        Request request = new Request.Builder().url(UrlConfig.POST_BLE_INFO_URL).post(body).build();
        // try-with-resources closes the response, and a network failure or timeout becomes the
        // returned text instead of an exception.
        try (Response response = client.newCall(request).execute()) {
            return response.code() + " " + response.body().string();
        } catch (IOException e) {
            return e.toString();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        L.i(TAG, "pushBTInfo: " + result);
    }
}
