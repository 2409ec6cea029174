// Stand-in for Xiaomi's push service (its servers and the phone's push connection), which can't be had here:
// a message that a test or the person running the app gives is delivered as the SDK delivers it.
package com.xiaomi.mipush.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The push service in small: it knows whether the app registered and which aliases it set, and delivers a
 * message sent to the app (to one of its aliases, or to all when the message names none) to the app's
 * receiver: a pass-through message as RECEIVE_MESSAGE; a notification message is shown by the SDK, reported
 * as MESSAGE_ARRIVED, and its tap comes back to the receiver as RECEIVE_MESSAGE.
 */
public final class PushServer {

    static final String RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    static final String EXTRA_MESSAGE = "mipush_message";
    private static final String CHANNEL_ID = "mipush";

    /**
     * Registration and aliases are kept only in this process's memory and are lost when it ends,
     * while the real service keeps them on its servers.
     */
    private static String appId;
    private static final Set<String> ALIASES = new HashSet<>();
    private static int sent;

    private PushServer() {
    }

    static synchronized void register(String id) {
        appId = id;
    }

    static synchronized void setAlias(String alias) {
        ALIASES.add(alias);
    }

    /**
     * Sends a message as the app's server sends it to the push service (its fields named as in the service's
     * send request): {"alias", "title", "description", "payload", "pass_through" (1 pass-through, else a
     * notification message), "notify_id", "extra.KEY": "value"...}. Returns whether it reached the app: not
     * before the app registered, nor when the alias is not one the app set.
     */
    public static synchronized boolean send(Context context, String json) {
        JSONObject request;
        try {
            request = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a message: " + e.getMessage());
        }
        String alias = request.optString("alias", null);
        if (appId == null || alias != null && !ALIASES.contains(alias)) {
            return false;
        }
        MiPushMessage message = new MiPushMessage();
        message.messageId = "msg" + (++sent);
        message.title = request.optString("title");
        message.description = request.optString("description");
        message.content = request.optString("payload");
        message.notifyId = request.optInt("notify_id");
        for (Iterator<String> keys = request.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.startsWith("extra.")) {
                message.getExtra().put(key.substring("extra.".length()), request.optString(key));
            }
        }
        Intent delivered = new Intent().setPackage(context.getPackageName()).putExtra(EXTRA_MESSAGE, message);
        if (request.optInt("pass_through") == 1) {
            context.sendBroadcast(delivered.setAction(RECEIVE_MESSAGE));
            return true;
        }
        message.notified = true;
        PendingIntent tap = PendingIntent.getBroadcast(context, message.notifyId,
                new Intent(delivered).setAction(RECEIVE_MESSAGE), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送", NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(message.notifyId, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon).setContentTitle(message.title)
                .setContentText(message.description).setAutoCancel(true).setContentIntent(tap).build());
        context.sendBroadcast(delivered.setAction(MESSAGE_ARRIVED));
        return true;
    }
}
