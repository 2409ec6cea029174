/*
 * A singleton that holds one builder. setBuilder must be called before show, and each show posts
 * whatever builder was set last. Posting under an id that is already shown replaces that
 * notification.
 */
package com.misaren.caraide.util.dialog;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.misaren.caraide.MainApp;

/**
 * Shows a notification built elsewhere (push messages) under a given id.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "push";
    private static NotificationHelper instance;

    private NotificationCompat.Builder builder;

    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    public NotificationHelper setBuilder(NotificationCompat.Builder builder) {
        this.builder = builder;
        return this;
    }

    public void show(int id) {
        NotificationManager manager = (NotificationManager) MainApp.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, a notification needs a channel. Creating a channel whose id
            // already exists leaves it unchanged, so repeating this on every show keeps the first
            // settings.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(CHANNEL_ID);
        }
        manager.notify(id, builder.build());
    }
}
