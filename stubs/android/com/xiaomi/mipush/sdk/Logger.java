// Stand-in for the Xiaomi push SDK (MiPush), which is not served; PushServer stands in for its push service.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {

    private static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
    }

    /**
     * This does nothing here, while the real call stops the SDK's own log files.
     */
    public static void disablePushFileLog(Context context) {
    }

    /** Passes a line to the app's logger, if one is set. */
    static void log(String content) {
        if (logger != null) {
            logger.log(content);
        }
    }
}
