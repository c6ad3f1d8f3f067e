package com.raltazo.iweight.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.raltazo.iweight.BuildConfig;

import java.io.File;

/**
 * Uri for a file handed to other apps: a FileProvider content Uri from Android 7, a file Uri
 * before.
 */
public class FileProvider7 {

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".fileProvider", file);
        }
        return Uri.fromFile(file);
    }
}
