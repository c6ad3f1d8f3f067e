/*
 * Sends a prepared Retrofit call and turns its outcome into listener callbacks. post first logs
 * the request URL and body, then enqueues the call; getBean takes the typed body or, when it is
 * absent, parses the error body into the same type with Gson. A successful response with a bean
 * goes to onSuccess, a successful one without a bean and any transport failure go to onFail with
 * null, and a rejected response goes to onFail with whatever the error body parsed to.
 */
package zalvotia.net.cn.sdk.httplibrary.utils;

import zalvotia.net.cn.sdk.httplibrary.OnHttpListener;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

import java.nio.charset.Charset;

import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseHttpUtils {

    protected   <T> Call<T> post(final OnHttpListener<T> listener, final Class<T> classOfT, Call<T> call) {
        try {
            final Buffer buffer = new Buffer();
            Request request=call.request();
            RequestBody requestBody=request.body();
            if (requestBody!=null) {
                requestBody.writeTo(buffer);
                HttpLog.i("发送数据:url:"+call.request().url().toString()+" \n内容:" + buffer.readString(Charset.defaultCharset()));
            }else{
                HttpLog.i("发送数据:"+request.toString());
            }

        } catch (Exception e) {
            HttpLog.i("发送数据:解析失败");
            e.printStackTrace();
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (listener != null) {
                    // Logging and parsing happen only when a listener exists; a null body is
                    // printed as null.
                    HttpLog.i("接收数据:" + classOfT.getSimpleName() + ": onSuccess: " + new Gson().toJson(response.body()));
                    T requestBaseResult = getBean(response, classOfT);
                    if (response.isSuccessful()) {
                        //请求成功
                        if (requestBaseResult != null) {
                            listener.onSuccess(requestBaseResult);
                        } else {
                            HttpLog.e("onFailed:" + response.code() + "||url:" + call.request().url());
                            listener.onFail(null);
                        }
                    } else {
                        //请求被拒绝
                        HttpLog.e("onFailed:" + response.code() + "||url:" + call.request().url());
                        listener.onFail(requestBaseResult);
                    }
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                HttpLog.e("onFailed:" + t.toString() + "||url:" + call.request().url());
                if (null != listener) {
                    listener.onFail(null);
                }
            }
        });
        return call;
    }

    @SuppressWarnings("unchecked")
    private <T> T getBean(Response response, final Class<T> classOfT) {
        if (response.body() != null) {
            // Primitives.wrap turns a primitive class such as int.class into its wrapper so the
            // cast works; other classes pass through unchanged.
            return Primitives.wrap(classOfT).cast(response.body());
        } else {
            try {
                // Gson returns null for an empty string, so a missing error body yields null;
                // malformed JSON or a read error is caught and also yields null.
                return new Gson().fromJson(response.errorBody() == null ? "" : response.errorBody().string(), classOfT);
            } catch (Exception e) {
                return null;
            }
        }
    }

}
