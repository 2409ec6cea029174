/*
 * Schedules a repeating wake-up alarm that starts a given service once per interval, and cancels
 * it again. Both start and stop build their PendingIntent through restart, so stop can match the
 * alarm that start set.
 */
package com.misaren.caraide.daemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Keeps a service running: a repeating alarm starts it again every interval. Starting a service
 * that still runs only delivers another onStartCommand.
 */
public class KeepAliveHelper {

    /**
     * Shared by all service classes; alarms for different services stay apart because
     * PendingIntent matching also compares the intent's component.
     */
    private static final int REQUEST_CODE = 6667;

    /**
     * FLAG_UPDATE_CURRENT returns the existing matching PendingIntent, updated in place, so
     * repeated calls yield the same token.
     */
    private static PendingIntent restart(Context context, Class<? extends Service> serviceClass) {
        return PendingIntent.getService(context, REQUEST_CODE, new Intent(context, serviceClass),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void start(Context context, Class<? extends Service> serviceClass, int intervalSeconds) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = restart(context, serviceClass);
        // The long multiply avoids int overflow; 300 seconds gives 300000 ms, with the first
        // firing one interval after now.
        long intervalMillis = intervalSeconds * 1000L;
        // The same request code replaces an earlier alarm for the service instead of adding one.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + intervalMillis, intervalMillis, pendingIntent);
    }

    /** Ends the restarts, so a stopped service stays stopped. */
    public static void stop(Context context, Class<? extends Service> serviceClass) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // cancel matches an equal PendingIntent, so rebuilding it here works and start needs to
        // keep no reference.
        alarmManager.cancel(restart(context, serviceClass));
    }
}
