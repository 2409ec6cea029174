/*
 * Checks the application object and its static helpers as each fresh test process sees them. It
 * covers the saved user surviving a restart, the first-open flag, AppManager's activity stack and
 * the toast helper's home-key receiver. Each test relies on starting with no user in memory, no
 * first-open mark and an empty stack.
 */
package com.misaren.caraide;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.misaren.caraide.data.model.user.UserInfo;
import com.misaren.caraide.dialog.AppSettings;
import com.misaren.caraide.util.AppManager;
import com.misaren.caraide.util.ToastUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainAppTest {

    @Test
    public void appFromManifestStartsAndRestoresTheSavedUser() {
        // Robolectric creates the application class the manifest names, so this cast fails if the
        // manifest names another one.
        MainApp app = (MainApp) RuntimeEnvironment.getApplication();
        assertSame(app, MainApp.getInstance());
        assertNull(MainApp.getUserInfo());
        // With no user held, the current id is -1.
        assertEquals(-1, MainApp.getCurrentUserId());

        AppSettings.saveUser(new Gson().fromJson("{\"userid\":7,\"phone\":\"13800000000\"}", UserInfo.class));

        // a restart: the in-memory user is gone, onCreate reads it back from the settings
        MainApp.setUserInfo(null);
        // Calling onCreate again stands for the restart. It must read userid 7 and the phone back
        // from the settings saved above.
        app.onCreate();
        assertEquals(7, MainApp.getCurrentUserId());
        assertEquals("13800000000", MainApp.getUserInfo().getPhone());
    }

    @Test
    public void firstOpenFlagStaysClearedOnceMarked() {
        assertTrue(AppSettings.isFirstOpen());
        AppSettings.markFirstOpened();
        assertFalse(AppSettings.isFirstOpen());
    }

    @Test
    public void finishUntilFinishesOnlyTheActivitiesAboveTheGivenOne() {
        // Started bottom to top, so AppManager's stack holds Bottom, Middle, Top in that order.
        Activity bottom = Robolectric.buildActivity(Bottom.class).setup().get();
        Activity middle = Robolectric.buildActivity(Middle.class).setup().get();
        ActivityController<Top> top = Robolectric.buildActivity(Top.class).setup();

        // Only the activities above Middle are finished, which here is Top alone; Middle itself
        // and Bottom stay.
        AppManager.getInstance().finishUntil(Middle.class);

        assertTrue(top.get().isFinishing());
        assertFalse(middle.isFinishing());
        assertFalse(bottom.isFinishing());

        // a class that is not in the stack finishes nothing
        top.destroy();
        // Middle is checked again because it is the activity a wrong search of the stack would
        // finish.
        AppManager.getInstance().finishUntil(Top.class);
        assertFalse(middle.isFinishing());
    }

    @Test
    public void toastsShownOneAfterAnotherAreClosedOnceByTheHomeKey() {
        ToastUtils.show("已复制");
        ToastUtils.show("已保存");
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        // Two toasts in a row register one receiver between them, not one each.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(home).size());

        RuntimeEnvironment.getApplication().sendBroadcast(home);
        // Idling the main looper delivers the broadcast, after which the receiver must have been
        // unregistered.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(home).isEmpty());
    }

    /**
     * Empty activities that serve only as three distinct classes for the stack.
     */
    public static class Bottom extends Activity {
    }

    public static class Middle extends Activity {
    }

    public static class Top extends Activity {
    }
}
