/*
 * Forwards to android.util.Log; the Class overload uses the class's simple name as the tag.
 */
package zalvotia.net.cn.iweightlibrary.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class L {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(Class<?> cls, String msg) {
        Log.i(cls.getSimpleName(), msg);
    }
}
