package com.raltazo.iweight.utils;

import android.content.Context;

/**
 * App environment helpers.
 */
public class AppUtils {

    /**
     * Language code of the context's current locale, e.g. "en" or "zh".
     */
    public static String getLanguage(Context context) {
        // Reads the primary locale of the context's configuration. The result is a lowercase ISO
        // 639 code.
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
