/*
 * Turns Xiaomi pass-through push messages into local notifications. Messages whose "extra_type" is
 * "article" or "url" open a web view stacked over the main screen, and every other type opens the
 * main screen. The remaining callbacks only log the message or pass it to the superclass.
 */
package com.misaren.caraide.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.misaren.caraide.R;
import com.misaren.caraide.activity.MainActivity;
import com.misaren.caraide.activity.general.WebViewActivity;
import com.misaren.caraide.util.dialog.NotificationHelper;
import com.misaren.caraide.util.LogUtils;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class MiMessageReceiver extends PushMessageReceiver {

  private static final String TAG = LogUtils.getClassTag(MiMessageReceiver.class);

  @Override public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    super.onReceivePassThroughMessage(context, message);
    // The type comes from the message's extras map and is null when the sender left out
    // "extra_type".
    String type = message.getExtra().get("extra_type");
    LogUtils.info(TAG, "用来接收服务器发送的透传消息-"
        + message.getMessageId()
        + "---content"
        + message.getContent()
        + "---type="
        + type);
    // The string literal is the receiver of equals, so a null type is not an error and falls
    // through to the else branch.
    if ("article".equals(type) || "url".equals(type)) {
      //打开文章
      Intent intent = new Intent(context, WebViewActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      // These extras pass through as strings and are null when the key is absent; the web view
      // receives them as they are.
      intent.putExtra("extra_url", message.getExtra().get("extra_url"));
      intent.putExtra("extra_image_url",
          message.getExtra().get("extra_image_url"));
      intent.putExtra("extra_is_video",
          message.getExtra().get("extra_is_video"));
      Intent mainIntent = new Intent(context, MainActivity.class);
      mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      // With getActivities the last intent is the one shown and the earlier ones form the back
      // stack beneath it, so pressing back from the article lands on the main screen. Swapping the
      // order would open the main screen with the article behind it.
      Intent[] tasks = new Intent[] { mainIntent, intent };
      // message.getNotifyId() is both the request code and the notification ID. A second message with the
      // same value replaces the shown notification, and FLAG_UPDATE_CURRENT overwrites the extras
      // of the existing PendingIntent.
      PendingIntent
          pendingIntent =
          PendingIntent.getActivities(context, message.getNotifyId(), tasks,
              PendingIntent.FLAG_UPDATE_CURRENT);
      NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
      // setAutoCancel removes the notification once the user taps it. DEFAULT_ALL asks for the
      // default sound, vibration and lights.
      notification.setLargeIcon((Bitmap) null)
          .setSmallIcon(R.mipmap.icon_logo)
          .setContentTitle(message.getTitle())
          .setFullScreenIntent(null, true)
          .setAutoCancel(true)
          .setContentText(message.getDescription())
          .setDefaults(Notification.DEFAULT_ALL)
          .setAutoCancel(true)
          .setTicker("你有一条新信息")
          .setContentIntent(pendingIntent);
      NotificationHelper.getInstance().setBuilder(notification).show(message.getNotifyId());
    } else {
      //打开主页
      Intent notificationIntent = new Intent(context, MainActivity.class);
      notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      PendingIntent
          contentIntent =
          PendingIntent.getActivity(context, message.getNotifyId(), notificationIntent,
              PendingIntent.FLAG_UPDATE_CURRENT);
      NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
      notification.setLargeIcon((Bitmap) null)
          .setSmallIcon(R.mipmap.icon_logo)
          .setContentTitle(message.getTitle())
          .setFullScreenIntent(null, true)
          .setAutoCancel(true)
          .setContentText(message.getDescription())
          .setDefaults(Notification.DEFAULT_ALL)
          .setAutoCancel(true)

          .setTicker("violation".equals(type) ? "你有一条新的汽车违章信息" : "你有一条新信息")
          .setContentIntent(contentIntent);
      NotificationHelper.getInstance().setBuilder(notification).show(message.getNotifyId());
    }
  }

  @Override public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    // Nothing is done here beyond logging. Taps on these notifications are left to the superclass.
    super.onNotificationMessageClicked(context, message);
    LogUtils.info(TAG, "用户点击通知栏时触发-" + message.getMessageId() + "---" + message.getContent());
  }

  @Override public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    super.onNotificationMessageArrived(context, message);
    // The type is read only so it can appear in the log line.
    String type = message.getExtra().get("extra_type");
    LogUtils.info(TAG, "消息到达客户端时触发"
        + message.getMessageId()
        + "--- content="
        + message.getContent()
        + "--- type="
        + type);
  }

  /**
   * The registration result is not inspected here and is only passed on to the superclass.
   */
  @Override public void onReceiveRegisterResult(Context context, MiPushCommandMessage commandMessage) {
    super.onReceiveRegisterResult(context, commandMessage);
  }

  @Override public void onCommandResult(Context context, MiPushCommandMessage commandMessage) {
    super.onCommandResult(context, commandMessage);
  }
}
