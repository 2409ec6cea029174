package com.misaren.caraide.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.misaren.caraide.activity.car.TimeUpActivity;
import com.misaren.caraide.daemon.KeepAliveHelper;
import com.misaren.caraide.dialog.AppSettings;
import com.misaren.caraide.service.DaemonService;

/**
 * The "documents not with you" reminder: an alarm that opens TimeUpActivity after a delay.
 */
public class AlarmHelper {

    private static final int REQUEST_CODE = 0x11;

    public static void setAlarm(Context context, int delayMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis,
                getPendingIntent(context));
    }

    /** Cancels the alarm and forgets the saved reminder, so DaemonService no longer restarts. */
    public static void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getPendingIntent(context));
        AppSettings.saveAlarmClockTime(null);
        AppSettings.saveChooseTime(null);
        KeepAliveHelper.stop(context, DaemonService.class);
        context.stopService(new Intent(context, DaemonService.class));
    }

    private static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, TimeUpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
