/*
 * Checks that a server push to the signed-in user becomes a notification and that tapping it opens
 * the main screen. The user signs in before launch, so the main screen can set the push alias to
 * the user's id. PushServer.send then delivers a JSON message to that alias. The notification's
 * title and text come from the message and its id comes from notify_id, while the ticker is the
 * app's own text. Firing the notification's content intent must start MainActivity.
 */
package com.misaren.caraide.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.misaren.caraide.MainApp;
import com.misaren.caraide.activity.MainActivity;
import com.misaren.caraide.stubserver.StubServer;
import com.xiaomi.mipush.sdk.PushServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static com.misaren.caraide.AppDriver.launch;
import static com.misaren.caraide.AppDriver.next;
import static com.misaren.caraide.AppDriver.settleUntil;
import static com.misaren.caraide.AppDriver.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A message the app's server pushes to the signed-in user, as it reaches the phone. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void violationMessageShowsItsNotificationWhoseTapOpensTheMainScreen() throws Exception {
        signIn("13800138000", "123456");
        launch();
        Application app = RuntimeEnvironment.getApplication();
        // the message addressed to the alias the main screen set: the user's id
        assertTrue(PushServer.send(app, "{\"alias\": \"" + MainApp.getCurrentUserId() + "\", \"pass_through\": 1,"
                + " \"title\": \"违章提醒\", \"description\": \"粤B12345 新增1条违章\", \"notify_id\": 7,"
                + " \"extra.extra_type\": \"violation\"}"));

        // Robolectric's shadow keeps the posted notifications by id.
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertTrue(settleUntil(() -> notifications.getNotification(7) != null));
        Notification shown = notifications.getNotification(7);
        assertEquals("违章提醒", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("粤B12345 新增1条违章", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("你有一条新的汽车违章信息", shown.tickerText.toString());

        // send() fires the PendingIntent as a tap on the notification would.
        shown.contentIntent.send();
        next(MainActivity.class);
    }
}
