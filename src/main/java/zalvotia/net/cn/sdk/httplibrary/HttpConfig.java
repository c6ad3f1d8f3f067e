package zalvotia.net.cn.sdk.httplibrary;

import com.raltazo.iweight.config.UrlConfig;

import okhttp3.HttpUrl;

/**
 * Server addresses of the SDK's http calls and the OSS log bucket. Everything goes to the app's
 * server (UrlConfig.url); OSS puts go to that server's root. The OSS keys are configuration
 * placeholders for that server.
 */
public class HttpConfig {
    public static final String HTTP_API_SDK = UrlConfig.url;
    public static final String BucketName = "iweight-logs";
    public static final String AccessKey = "iweight-oss-access-key";
    public static final String SecretKey = "iweight-oss-secret-key";
    /**
     * Computed once at class load from UrlConfig.url. HttpUrl.get throws on a malformed URL, which
     * makes class initialisation fail.
     */
    public static final String endPoint = serverRoot();

    public static String getHttpApi() {
        return UrlConfig.url;
    }

    public static String getHttpApiNew() {
        return UrlConfig.url;
    }

    private static String serverRoot() {
        HttpUrl server = HttpUrl.get(UrlConfig.url);
        // port() gives the scheme's default when the URL names none, so the root always has an
        // explicit port, for example :443 for https.
        return server.scheme() + "://" + server.host() + ":" + server.port();
    }
}
