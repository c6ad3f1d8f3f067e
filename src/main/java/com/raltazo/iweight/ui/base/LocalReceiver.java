package com.raltazo.iweight.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the app language to a context's resources.
 */
public class LocalReceiver {

    /**
     * lang is a language tag such as "en", "zh_CN" or "zh-TW"; "auto" follows the device locale.
     */
    public static void setDefaultLanguage(Context context, String lang) {
        Locale locale = "auto".equals(lang)
                ? Resources.getSystem().getConfiguration().locale
                : Locale.forLanguageTag(lang.replace('_', '-'));
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
