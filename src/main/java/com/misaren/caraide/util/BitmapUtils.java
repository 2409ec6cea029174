/*
 * Turns an image file into a Base64 JPEG string after shrinking it by a power-of-two sample size.
 * It reads the image size first, then decodes the reduced bitmap, compresses it and encodes the
 * bytes.
 */
package com.misaren.caraide.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    private static final int MAX_SIDE = 1600;

    /** The photo at path, scaled to at most 1600 px a side, as JPEG in Base64 (no line breaks). */
    public static String encodeToBase64(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the width and height, so the full image is never loaded into
        // memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until the longer side fits. For example, 4000 px becomes 2000 at
        // sample 2 and 1000 at sample 4, so sample 4 is used. If the bounds could not be read, the
        // sizes are negative and the sample size stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable or missing file gives an empty string instead of an exception.
        if (bitmap == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        // The bitmap is freed once its JPEG bytes (quality 85) are in the stream. Only those bytes
        // are used after this point.
        bitmap.recycle();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
