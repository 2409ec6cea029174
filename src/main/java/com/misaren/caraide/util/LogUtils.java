/*
 * Builds tags as "caraide_" plus a name, so makeLogTag(UpdateChecker.class) gives
 * "caraide_UpdateChecker", and getClassTag only forwards to it. info and error always log; debug
 * writes only in debug builds. The one-argument forms use the bare prefix as tag, and messages
 * pass through String.valueOf, so null prints as "null".
 */
package com.misaren.caraide.util;

import android.util.Log;

import com.misaren.caraide.BuildConfig;

/**
 * Thin wrapper over android.util.Log with the app's tag prefix.
 */
public class LogUtils {

    private static final String PREFIX = "caraide_";

    public static String createTag(String name) {
        return PREFIX + name;
    }

    public static String makeLogTag(Class<?> cls) {
        return createTag(cls.getSimpleName());
    }

    public static String getClassTag(Class<?> cls) {
        return makeLogTag(cls);
    }

    public static void info(String msg) {
        info(PREFIX, msg);
    }

    public static void info(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        error(PREFIX, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void errorWithThrowable(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
