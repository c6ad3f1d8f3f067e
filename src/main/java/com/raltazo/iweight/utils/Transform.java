package com.raltazo.iweight.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap conversions for storing photos in the database.
 */
public class Transform {

    /**
     * PNG bytes of the bitmap, or null for a null bitmap.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        // A null bitmap gives null, so the photo column is left empty.
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, so 100 only matters to lossy formats.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
