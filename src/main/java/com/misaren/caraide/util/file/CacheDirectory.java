/*
 * Returns a named folder inside the app's cache directory, creating it and any missing parents
 * first. CacheUtils.clearAllCache removes it again.
 */
package com.misaren.caraide.util.file;

import com.misaren.caraide.MainApp;

import java.io.File;

/**
 * Named folders in the app's cache directory.
 */
public class CacheDirectory {

    public static File getDir(String name) {
        File dir = new File(MainApp.getInstance().getCacheDir(), name);
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
