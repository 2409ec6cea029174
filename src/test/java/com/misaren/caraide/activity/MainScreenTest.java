/*
 * Follows the screens a user meets from the launcher onward. The welcome screen's permission check
 * leads either to the main activity or to an offer of the app settings. The guide pages mark the
 * first open, and the main activity has four tabs. A locally kept car shows with its violations on
 * the home tab, and the first back press shows a hint. Started activities are read from the
 * application's queue through nextStarted.
 */
package com.misaren.caraide.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.misaren.caraide.R;
import com.misaren.caraide.carlist.CarListFragment;
import com.misaren.caraide.carlist.HeadlinesFragment;
import com.misaren.caraide.carlist.MineFragment;
import com.misaren.caraide.data.model.car.Car;
import com.misaren.caraide.data.repository.CarsRepository;
import com.misaren.caraide.dialog.AppSettings;
import com.misaren.caraide.fragment.WebViewFragment;
import com.misaren.caraide.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.misaren.caraide.AppDriver.settleUntil;
import static com.misaren.caraide.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The path from the launcher to the main screen and its tabs, as a user takes it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /**
     * Takes the next intent from the queue of activities the application started, removing it, and
     * returns null once the queue is empty.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void launcherGoesToMainActivityOncePermissionsAreGranted() throws Exception {
        // Granted before the welcome screen is built, so it can go on without asking the user.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Confirms that the manifest's launcher entry is the welcome screen, so the test starts
        // where a user would.
        assertEquals(WelcomeMainActivity.class.getName(), launcher.getComponent().getClassName());

        Robolectric.buildActivity(WelcomeMainActivity.class, launcher).setup();
        final Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled. The main activity may
        // start only after asynchronous work, which is why the queue is polled.
        assertTrue(settleUntil(() -> (started[0] = nextStarted()) != null));
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void deniedPermissionsKeepTheLauncherAndOfferTheAppSettings() {
        WelcomeMainActivity welcome = Robolectric.buildActivity(WelcomeMainActivity.class).setup().get();
        // Every permission the screen asked for is answered as denied, in the same order and
        // count.
        String[] asked = shadowOf(welcome).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        welcome.onRequestPermissionsResult(0x7B, asked, denied);
        // Idling runs what the denial posted to the main looper, such as the settings dialog.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(welcome.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Drains the whole queue. An intent without a component compares as null, so only an
        // explicit start of MainActivity fails the test.
        for (Intent next; (next = nextStarted()) != null; ) {
            assertFalse(MainActivity.class.getName().equals(
                    next.getComponent() == null ? null : next.getComponent().getClassName()));
        }
    }

    @Test
    public void guidesLastPageMarksTheFirstOpen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView done = splash.findViewById(R.id.tv_done);
        ViewPager pager = splash.findViewById(R.id.viewpager);

        // Two taps move the pager from page 0 to page 2, and the flag stays set until the tap on
        // that last page.
        done.performClick();
        done.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(AppSettings.isFirstOpen());

        // The tap on the last page clears the first-open flag and starts the main activity.
        done.performClick();
        assertFalse(AppSettings.isFirstOpen());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void eachTabShowsItsOwnFragment() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        Class<?>[] tabs = {CarListFragment.class, HeadlinesFragment.class, WebViewFragment.class, MineFragment.class};
        // The adapter must have exactly one page for each expected fragment class.
        assertEquals(tabs.length, pager.getAdapter().getCount());
        for (int i = 0; i < tabs.length; i++) {
            pager.setCurrentItem(i);
            // Idling lets the pager attach the selected page's fragment and create its view.
            shadowOf(Looper.getMainLooper()).idle();
            // Indexing by i assumes the fragment manager holds the fragments in tab order.
            Fragment fragment = main.getSupportFragmentManager().getFragments().get(i);
            assertEquals(tabs[i], fragment.getClass());
            assertNotNull(fragment.getView());
        }
    }

    @Test
    public void keptCarShowsOnTheHomeTabWithItsViolations() throws Exception {
        Car car = new Car();
        car.setPlateNo("粤B12345");
        car.setVIN("183456");
        car.setEngineNo("C98765");
        // Kept before the main activity is built, so the home tab lists the car when it is
        // created.
        CarsRepository.syncCar(car);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // the plate's three violations in the stand-in server's data: 600 yuan (fines and late fees), 3 points
        assertTrue(settleUntil(() -> texts(list).startsWith("粤B12345\n600\n")));
        // The row lists, one per line, the plate, the fine total and its label, the points and
        // their label, then the count and the unhandled label.
        assertTrue(texts(list).startsWith("粤B12345\n600\n罚款(元)\n3\n扣分\n3\n未处理"));
    }

    @Test
    public void firstBackPressShowsTheExitHint() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A single press must leave the activity running and show the hint as a toast.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.two_click_exit), texts(ShadowToast.getLatestToast().getView()).trim());
    }
}
