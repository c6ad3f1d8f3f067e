/*
 * Holds one constant, 200, named as the server's success status.
 */
package zalvotia.net.cn.sdk.httplibrary.config;

public class ServerCodeConfig {

    public static final int STATUS_SUCCESS = 200;

}
