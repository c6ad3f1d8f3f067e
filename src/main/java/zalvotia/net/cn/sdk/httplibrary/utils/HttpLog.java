/*
 * Writes debug logs to Android's Log under the fixed tag TagHttp, and only after init(true). Each
 * level method passes a type code to logContent: 0 info, 1 error, 2 debug, 3 warn, anything else
 * verbose. logContent walks the current stack to find the first frame outside HttpLog and, except
 * for verbose, wraps the message in a block showing the time and that frame's class, method, file
 * and line.
 */
package zalvotia.net.cn.sdk.httplibrary.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HttpLog {
    private static String TAG = "TagHttp";
    /**
     * Starts false, so every call is a no-op until init(true).
     */
    private static boolean isLog = false;

    public static void init(boolean enabled) {
        isLog = enabled;
    }

    public static void v(String log) {
        if (isLog) {
            logContent(TAG, log, 4);
        }
    }

    /**
     * The tag argument is not passed on; messages go out under TAG.
     */
    public static void e(String tag, String log) {
        if (isLog) {
            logContent(TAG, log, 1);
        }
    }

    public static void e(String log) {
        e(TAG, log);
    }

    public static void w(String log) {
        if (isLog) {
            logContent(TAG, log, 3);
        }
    }

    public static void i(String log) {
        if (isLog) {
            logContent(TAG, log, 0);
        }
    }

    public static void d(String log) {
        if (isLog) {
            logContent(TAG, log, 2);
        }
    }


    /**
     * 输出内容
     *
     * @param tag
     * @param log
     * @param type
     */
    private static void logContent(String tag, String log, int type) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Example: if frames 2 and 3 belong to HttpLog and frame 4 is the caller, getStackOffset
        // returns 3, stackOffset1 is 1, the loop runs once and prints frame 4. If no frame from
        // index 2 on lies outside HttpLog, -1 is returned and frame 0 is used.
        int stackOffset = getStackOffset(stackTrace);
        int stackOffset1;
        if (stackOffset + 1 > stackTrace.length) {
            stackOffset1 = stackTrace.length - stackOffset - 1;
        } else {
            stackOffset1 = 1;
        }

        while (stackOffset1 > 0) {
            stackOffset1--;
            stackOffset += 1;
            if (stackOffset < stackTrace.length) {
                StackTraceElement targetElement = stackTrace[stackOffset];
                switch (type) {
                    case 0:
                        Log.i(tag, getLogContent(log, targetElement));
                        break;
                    case 1:
                        Log.e(tag, getLogContent(log, targetElement));
                        break;
                    case 2:
                        Log.d(tag, getLogContent(log, targetElement));
                        break;
                    case 3:
                        Log.w(tag, getLogContent(log, targetElement));
                        break;
                    default:
                        // Verbose output is the bare message with no time or caller block.
                        Log.v(tag, log);
                }
            }
        }
    }


    private static String getTag(StackTraceElement targetElement) {
        // For zalvotia.net.cn.sdk.httplibrary.utils.HttpUtils this gives Tag_cn_HttpUtils, as the
        // module name is the third dot-separated segment.
        return "Tag_" + getModuleName(targetElement.getClassName()) + "_" + getSimpleClassName(targetElement.getClassName());
    }


    /**
     * 获取输入内容
     *
     * @param log            数据内容
     * @param targetElement  调用位置
     * @return
     */
    private static String getLogContent(String log, StackTraceElement targetElement) {
        // A new SimpleDateFormat is made on each call because its instances must not be shared
        // between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String content = "\n-------------------------------------------------------\n|"
                + sdf.format(new Date()) + "\n|"
                + getSimpleClassName(targetElement.getClassName()) + "."
                + targetElement.getMethodName() + "  ("
                + targetElement.getFileName() + ":" + targetElement.getLineNumber() + ")"
                + "\n||==>" + log
                + "\n-------------------------------------------------------\n";
        return content;
    }

    /**
     * 从下标2开始查找第一个不属于HttpLog的栈帧，返回其前一个下标
     *
     * @param strArray
     * @return int
     */
    private static int getStackOffset(StackTraceElement[] strArray) {
        for (int i = 2; i < strArray.length; i++) {
            if (!strArray[i].getClassName().equals(HttpLog.class.getName())) {
                i--;
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取类名
     *
     * @param className 全路径
     * @return
     */
    private static String getSimpleClassName(String className) {
        int lastIndex = className.lastIndexOf(".");
        // When there is no dot, lastIndexOf gives -1 and the whole name is returned; a.b.C gives
        // C.
        return className.substring(lastIndex + 1);
    }

    /**
     * 从全路径类名，获取模块名。
     *
     * @param wholeClassName
     * @return
     */
    private static String getModuleName(String wholeClassName) {
        String[] s = wholeClassName.split("\\.");
        // Names with fewer than three segments give an empty module name.
        return s.length > 2 ? s[2] : "";
    }
}
