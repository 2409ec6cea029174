/*
 * Keeps a background service running. On creation it starts a keep-alive helper, enters the
 * foreground with an empty notification and schedules a repeating broadcast alarm. On destruction
 * it starts itself again while an alarm clock time is stored. An inner service enters the
 * foreground under the same notification ID and then stops itself at once.
 */
package com.misaren.caraide.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.misaren.caraide.dialog.AppSettings;
import com.misaren.caraide.daemon.KeepAliveHelper;
import com.misaren.caraide.util.LogUtils;

public class DaemonService extends Service {

	private static final String LOG_TAG = "DaemonService";
	/**
	 * 5 * 60 * 1000 = 300000 ms, so the alarm repeats about every five minutes.
	 */
	private static final int INTERVAL_MS = 5 * 60 * 1000;
	private static final int REQUEST_CODE = 6666;
	/**
	 * The outer and the inner service share this ID, so both call startForeground with the same
	 * notification.
	 */
	private static final int NOTIFICATION_ID = -1001;

	@Override public void onCreate() {
		super.onCreate();
		LogUtils.debug(LOG_TAG, "onCreate");
		KeepAliveHelper.start(this, DaemonService.class, 1 * 60);
		startKeepAlive();
	}

	private void startKeepAlive() {
		// Below API 18 the service only calls startForeground. From API 18 on it starts the inner
		// service first.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			startForeground(NOTIFICATION_ID, new Notification());
		} else {
			startService(new Intent(this, DaemonInnerService.class));
			startForeground(NOTIFICATION_ID, new Notification());
		}
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent();
		intent.setAction("com.misaren.caraide.gray");
		// The fixed request code and FLAG_UPDATE_CURRENT give the same PendingIntent on each
		// onCreate, so setInexactRepeating replaces the earlier alarm rather than adding a second
		// one. The intent carries only an action, so any receiver registered for that action gets
		// it.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The first trigger is due now, and RTC_WAKEUP wakes the device. Because the repeat is
		// inexact, the system may shift deliveries to batch them.
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), INTERVAL_MS, pendingIntent);
	}


	@Nullable @Override public IBinder onBind(Intent intent) {
		return null;
	}

	@Override public void onDestroy() {
		super.onDestroy();
		LogUtils.debug(LOG_TAG, "onDestroy");
		// A null alarm clock time means the service is not restarted and stays stopped.
		if (AppSettings.getAlarmClockTime() != null) {
			startService(new Intent(this, DaemonService.class));
		}
	}

	@Override public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.debug(LOG_TAG, "onStartCommand");
		// START_STICKY is passed as the flags argument. The value returned is the base Service's
		// own result, which is START_STICKY for apps targeting API 5 or later.
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	public static class DaemonInnerService extends Service {

		@Override public void onCreate() {
			LogUtils.info(LOG_TAG, "InnerService -> onCreate");
			super.onCreate();
		}

		@Override public int onStartCommand(Intent intent, int flags, int startId) {
			LogUtils.info(LOG_TAG, "InnerService -> onStartCommand");
			// The same notification ID as the outer service is used here, and the inner service
			// stops right after calling startForeground.
			startForeground(NOTIFICATION_ID, new Notification());
			// Kill service self
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}

		/**
		 * Binding throws, so this service can only be used through startService.
		 */
		@Override public IBinder onBind(Intent intent) {
			// TODO: Return the communication channel to the service.
			throw new UnsupportedOperationException("Not yet implemented");
		}

		@Override public void onDestroy() {
			LogUtils.info(LOG_TAG, "InnerService -> onDestroy");
			super.onDestroy();
		}
	}
}
