/*
 * Measures and empties the app's internal cache folder and, when external storage is mounted, its
 * external cache folder. getTotalCacheSize adds up both folder trees through getFolderSize and
 * turns the byte count into text with formatSize. clearAllCache walks the same two folders through
 * deleteDir. Both methods test the mount state the same way, so the size shown matches what a
 * clear removes.
 */
package com.misaren.caraide.util;

import android.content.Context;
import android.os.Environment;

import com.misaren.caraide.MainApp;

import java.io.File;

/**
 * Size and clearing of the app's cache folders (internal and external cache).
 */
public class CacheUtils {

    /** Whole numbers with a unit, e.g. "0KB", "350KB", "12MB", "2GB". */
    public static String getTotalCacheSize() {
        Context context = MainApp.getInstance();
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Recursive sum: null or missing gives 0, a file gives its length, and a folder gives the sum
     * of its children. A folder that can't be listed counts as 0.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** Deletes the folder's contents; the folder itself stays. */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children of a folder are deleted first, since File.delete only removes an empty
                // directory.
                if (child.isDirectory()) {
                    deleteDir(child);
                }
                child.delete();
            }
        }
    }

    private static String formatSize(long size) {
        // Each step divides with truncation. So 1500 bytes give "1KB", anything under 1024 bytes
        // gives "0KB", and 5,242,880 bytes give 5120 KB and then "5MB".
        long kb = size / 1024;
        if (kb < 1024) {
            return kb + "KB";
        }
        long mb = kb / 1024;
        if (mb < 1024) {
            return mb + "MB";
        }
        return (mb / 1024) + "GB";
    }
}
