package zalvotia.net.cn.sdk.httplibrary;

/**
 * Common reply of the server's api routes: a status code (200 = success) and a message.
 */
public class BaseHttpBean {
    /**
     * The class has no setters, so code stays 0 and msg null until deserialisation fills them.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "code=" + code + ", msg=" + msg;
    }
}
