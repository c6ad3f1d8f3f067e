/*
 * Stateless helpers used across the app: one-decimal rounding, weight display through the scale
 * library, locale checks, px-to-sp conversion and image files. saveImageToGallery writes a PNG to
 * a given path and can also publish it to the shared Pictures collection. deleteimg clears
 * temporary photos from the app's external cache directory.
 */
package com.raltazo.iweight.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.raltazo.iweight.ui.base.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

import zalvotia.net.cn.iweightlibrary.utils.ZalvotiaBleConfig;

/**
 * Assorted helpers: rounding, weight unit display, locale checks, text size and image files.
 */
public class UtilsSundry {

    /**
     * Rounds to one decimal, halves up: 72.25 gives 72.3.
     */
    public static float baoLiuYiWei(float value) {
        // Float.toString gives the shortest decimal text of the float, so rounding works on the
        // digits a user sees: 0.35f is stored in binary as 0.34999999…, yet it rounds to 0.4 here
        // and not to 0.3.
        return new BigDecimal(Float.toString(value)).setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * A kg value shown in the weight unit (0 kg, 1 lb, 2 st, 3 jin): [0] the number, [1] the
     * unit text.
     */
    public static String[] unitConversion_cwArr(Context context, int weightUnit, float kg) {
        // The library takes tenths of a kilogram as an int, so 72.34 kg becomes 723 before
        // conversion.
        String value = ZalvotiaBleConfig.getWeight(Math.round(kg * 10), (byte) weightUnit, null);
        return new String[]{value, DataUtils.getWeiUnitStr(context, (byte) weightUnit)};
    }

    private static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    public static boolean isInChina(Context context) {
        return "CN".equalsIgnoreCase(getLocale(context).getCountry());
    }

    public static boolean isKo(Context context) {
        return "ko".equalsIgnoreCase(getLocale(context).getLanguage());
    }

    public static boolean isEN(Context context) {
        return "en".equalsIgnoreCase(getLocale(context).getLanguage());
    }

    public static boolean isAu(Context context) {
        return "AU".equalsIgnoreCase(getLocale(context).getCountry());
    }

    public static int px2sp(Context context, float pxValue) {
        // Adding 0.5 before truncation rounds to the nearest value: at a scaledDensity of 2.0, 30
        // px gives 15 and 31 px gives 16.
        return (int) (pxValue / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Writes the bitmap as PNG to path and, when download is true, also adds it to the gallery's
     * Pictures.
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap, String path, boolean download) throws IOException {
        File file = new File(path);
        // The file at path is always written first, and its stream is closed before the gallery
        // step.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        if (!download) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        // From Android 10 on, a new MediaStore entry is placed under Pictures through
        // RELATIVE_PATH and the bitmap is compressed again into it; older versions copy the saved
        // file in with insertImage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A null Uri means no entry was created, which is reported as an IOException.
            if (uri == null) {
                throw new IOException("gallery insert failed");
            }
            try (OutputStream os = resolver.openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
        } else if (MediaStore.Images.Media.insertImage(resolver, file.getAbsolutePath(), file.getName(), null) == null) {
            throw new IOException("gallery insert failed");
        }
    }

    /**
     * Deletes the temporary user photos ("photo_*.png") from the external cache directory.
     */
    public static void deleteimg() {
        File dir = MyApplication.getInstance().getExternalCacheDir();
        // A missing external cache or an unreadable directory gives null, and then nothing is
        // deleted.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only names such as photo_123.png match; other cache files are left in place.
            if (file.getName().startsWith("photo_") && file.getName().endsWith(".png")) {
                file.delete();
            }
        }
    }
}
