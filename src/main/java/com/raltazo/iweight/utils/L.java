package com.raltazo.iweight.utils;

import android.util.Log;

/**
 * App log helper over android.util.Log.
 */
public class L {

    /**
     * The one-argument methods all log under this tag; the two-argument ones use the caller's tag.
     */
    private static final String TAG = "iWeight";
    /** Whether push tags are in use (the remote user delete then sends the push user id). */
    public static boolean isOpenTags = false;

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
