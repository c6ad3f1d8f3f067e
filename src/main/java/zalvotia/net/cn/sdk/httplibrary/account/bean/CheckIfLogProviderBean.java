package zalvotia.net.cn.sdk.httplibrary.account.bean;

/**
 * Reply of the log-upload check; code is a string ("200") and data "1" asks for the log file.
 */
public class CheckIfLogProviderBean {
    /**
     * This class does not extend BaseHttpBean. Its code arrives as a string, so compare it with
     * "200", not with a number.
     */
    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CheckIfLogProviderBean{code=" + code + ", msg=" + msg + ", data=" + data + '}';
    }
}
