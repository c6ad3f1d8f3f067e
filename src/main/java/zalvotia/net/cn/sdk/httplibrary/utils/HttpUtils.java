/*
 * Keeps one lazily created instance holding one APIService and the base URL it was built for. Each
 * httpPost variant compares the requested base URL with that URL and rebuilds the service through
 * RetrofitUtils when they differ, so switching between base URLs rebuilds on every switch and all
 * callers share whichever service was built last. resetAPIService clears the service so the next
 * call rebuilds it.
 */
package zalvotia.net.cn.sdk.httplibrary.utils;

import zalvotia.net.cn.sdk.httplibrary.APIService;
import zalvotia.net.cn.sdk.httplibrary.HttpConfig;
import zalvotia.net.cn.sdk.httplibrary.RetrofitUtils;

public class HttpUtils {

    private static HttpUtils sAPIServiceIm;

    private APIService mAPIService;
    /**
     * Starts empty, so it differs from any non-empty configured URL.
     */
    private static String mLastBaseUrl = "";

    public static HttpUtils getInstance() {
        if (sAPIServiceIm == null) {
            sAPIServiceIm = new HttpUtils();
        }
        return sAPIServiceIm;
    }

    /**
     * 基本的post
     *
     * @return
     */
    public APIService httpPost() {
        if (mAPIService == null || !mLastBaseUrl.equals(HttpConfig.getHttpApi())) {
            synchronized (APIService.class) {
                // Checked again under the lock so threads that waited on it do not rebuild a
                // service another thread just built.
                if (mAPIService == null || !mLastBaseUrl.equals(HttpConfig.getHttpApi())) {
                    mLastBaseUrl = HttpConfig.getHttpApi();
                    mAPIService = RetrofitUtils.getRetrofit(mLastBaseUrl).create(APIService.class);
                }
            }
        }
        return mAPIService;
    }

    public APIService httpPostNew() {
        if (mAPIService == null || !mLastBaseUrl.equals(HttpConfig.getHttpApiNew())) {
            synchronized (APIService.class) {
                if (mAPIService == null || !mLastBaseUrl.equals(HttpConfig.getHttpApiNew())) {
                    mLastBaseUrl = HttpConfig.getHttpApiNew();
                    mAPIService = RetrofitUtils.getRetrofit(mLastBaseUrl).create(APIService.class);
                }
            }
        }
        return mAPIService;
    }

    public APIService httpPost(String baseUrl) {
        if (mAPIService == null || !mLastBaseUrl.equals(baseUrl)) {
            synchronized (APIService.class) {
                if (mAPIService == null || !mLastBaseUrl.equals(baseUrl)) {
                    mLastBaseUrl = baseUrl;
                    mAPIService = RetrofitUtils.getRetrofit(baseUrl).create(APIService.class);
                }
            }
        }
        return mAPIService;
    }

    /**
     * 清除缓存的APIService，下次请求时重新创建
     */
    public void resetAPIService() {
        // mLastBaseUrl is left as is; the null service alone forces the rebuild.
        mAPIService = null;
    }
}
