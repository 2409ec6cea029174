/*
 * Robolectric tests that drive the garage screen against a StubServer started once per class and
 * check both the server's record and the car kept on the phone after each action. The home helper
 * signs in a new account, binds a car on the server, keeps the server's copy through
 * CarsRepository and builds MainActivity; garage then opens CarCenterActivity from that main
 * screen. The order inside home matters, because the home tab's refresh of the kept car must land
 * before a test changes anything. Asynchronous replies are awaited by polling with settleUntil,
 * except once after papers are saved, where the main looper is idled for a fixed span.
 */
package com.misaren.caraide.activity.car;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.github.nukc.recycleradapter.RecyclerAdapter;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.MainActivity;
import com.misaren.caraide.activity.general.ImagePreviewActivity;
import com.misaren.caraide.data.model.car.Car;
import com.misaren.caraide.data.repository.CarsRepository;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import static com.misaren.caraide.AppDriver.await;
import static com.misaren.caraide.AppDriver.newAccount;
import static com.misaren.caraide.AppDriver.next;
import static com.misaren.caraide.AppDriver.settleUntil;
import static com.misaren.caraide.AppDriver.signIn;
import static com.misaren.caraide.AppDriver.tap;
import static com.misaren.caraide.AppDriver.texts;
import static com.misaren.caraide.AppDriver.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The garage as the service page's myGarage opens it: the SMS switch, the car's papers (and the garages they refresh), the car's model. */
@RunWith(RobolectricTestRunner.class)
public class CarCenterActivityTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before every test in the class, so all tests share one server and isolate
        // themselves by signing in to fresh accounts.
        StubServer.start();
    }

    /** A new account signed in with 京A7C102 bound (no SMS reminder) and kept; the main screen once its home tab has it. */
    private static MainActivity home() throws Exception {
        signIn(newAccount(), "123456");
        // Binding follows sign-in because the call names no account; the fourth argument 0 leaves
        // the SMS reminder off, which is why smsSwitchReachesTheServerBothWays expects the switch
        // unchecked at first.
        await(ServerRepository.setBindCar("京A7C102", "LSGPC52U5AF700102", "G4FC700102", 0, 0));
        // Keeps the server's own copy of the bound car, so the home tab lists it with the server's
        // fields.
        CarsRepository.syncCar(serverCar());
        // setup() runs the activity through create, start and resume, which is what starts the
        // home tab's refresh awaited below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home tab has refreshed the kept car (its reply would overwrite later changes)
        assertTrue(settleUntil(() -> !CarsRepository.getCars().get(0).isLoading()));
        return main;
    }

    /** The account's garage as myGarage opens it from the main screen, once the car shows. */
    private static CarCenterActivity garage(MainActivity main) throws Exception {
        // The null second argument opens the account's whole garage rather than one car's, as
        // papersSavedRefreshTheGaragesWithEachCarOnItsOwnPage also relies on.
        CarCenterActivity.start(main, null);
        CarCenterActivity garage = next(CarCenterActivity.class);
        // The plate appears among the pager's texts only once the car list reply has been bound to
        // a page.
        assertTrue(settleUntil(() -> texts(garage.findViewById(R.id.viewpager)).contains("京A7C102")));
        return garage;
    }

    private static Car serverCar() {
        // Reads the first car from the server on every call, so assertions see the server's state
        // rather than anything cached on the phone.
        return await(ServerRepository.getCarList()).get(0);
    }

    /** Taps the switch and answers OK in the dialog that asks; waits for the server's answer. */
    private static void toggleAndConfirm(SwitchCompat sms, String toast) throws Exception {
        // The click does not reach the server by itself; it first opens a confirmation dialog.
        sms.performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        // The toast text is the only signal that the server has answered, so the wait keys on it.
        assertTrue(settleUntil(() -> toastShown(toast)));
    }

    @Test
    public void smsSwitchReachesTheServerBothWays() throws Exception {
        // Unchecked at the start because home bound the car with the reminder flag 0.
        SwitchCompat sms = garage(home()).findViewById(R.id.switch_receive);
        assertFalse(sms.isChecked());

        toggleAndConfirm(sms, "设置短信通知成功");
        // Both the server's car and the locally kept car must now carry issms 1.
        assertEquals(1, serverCar().getIssms());
        assertEquals(1, CarsRepository.getCars().get(0).getIssms());

        toggleAndConfirm(sms, "取消短信通知成功");
        assertEquals(0, serverCar().getIssms());
        assertFalse(sms.isChecked());
    }

    @Test
    public void modelChosenIsShownOnTheHomeTabsCar() throws Exception {
        MainActivity main = home();
        // rl_car_info leads to AddCarActivity, and the model is chosen with the helper that
        // AddCarActivityTest already uses.
        garage(main).findViewById(R.id.rl_car_info).performClick();
        AddCarActivityTest.chooseModelAndSave(next(AddCarActivity.class));
        RecyclerView cars = main.findViewById(R.id.recycler_view);
        // the home list binds its changed row
        assertTrue(settleUntil(() -> "帕萨特".equals(((RecyclerAdapter<Car>) cars.getAdapter()).getItem(0).getSeriesName())));
        assertEquals("帕萨特", serverCar().getSeriesName());
    }

    @Test
    public void paperPickedIsUploadedKeptAndShown() throws Exception {
        // Granting camera and storage up front keeps a permission request from standing between
        // the tap and the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        garage(home()).findViewById(R.id.rl_car_docs).performClick();
        DocumentsActivity papers = next(DocumentsActivity.class);
        papers.findViewById(R.id.tv_upload_xsz).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_upload).performClick();

        // the system's picker answers with the picture
        Intent pick = shadowOf(papers).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // An absolute path gives Uri.fromFile a complete file URI whatever the working directory
        // is.
        File picture = new File("stubs/server/data/licence-jing-a88888.jpg").getAbsoluteFile();
        // Hands the picker's reply back to the papers screen, as the system would after a pick.
        shadowOf(papers).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        View preview = papers.findViewById(R.id.iv_preview_xsz);
        assertTrue(settleUntil(preview::isShown));
        // Once uploaded, the preview replaces the upload prompt, so the prompt must be hidden.
        assertFalse(papers.findViewById(R.id.tv_upload_xsz).isShown());
        String url = serverCar().getA();
        assertTrue(url, url.startsWith("https://m.carservice.example/upload/"));
        // The upload URL kept in field A must match on the server and on the phone.
        assertEquals(url, CarsRepository.getCars().get(0).getA());

        papers.findViewById(R.id.iv_driving_xsz).performClick();
        // Tapping the preview must pass the same URL to ImagePreviewActivity under extra_url.
        assertEquals(url, next(ImagePreviewActivity.class).getIntent().getStringExtra("extra_url"));
    }

    @Test
    public void papersSavedRefreshTheGaragesWithEachCarOnItsOwnPage() throws Exception {
        // A fresh account with no car bound, so the garage opened next starts empty.
        signIn(newAccount(), "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the service page's garage, empty then, stays open under the next screens
        CarCenterActivity.start(main, null);
        CarCenterActivity empty = next(CarCenterActivity.class);
        assertTrue(settleUntil(() -> texts(empty.findViewById(R.id.state_view)).contains("暂无数据")));

        // The fourth argument 1 turns this car's SMS reminder on, which the switch check at the
        // end expects; the second car keeps it off.
        await(ServerRepository.setBindCar("京A7C101", "LSGPC52U5AF700101", "G4FC700101", 1, 0));
        await(ServerRepository.setBindCar("京A7C103", "LSGPC52U5AF700103", "G4FC700103", 0, 0));
        // the second car's garage, opened from its detail, shows it alone; its papers saved
        Robolectric.buildActivity(CarDetailActivity.class, CarDetailActivity.createIntent(main,
                await(ServerRepository.getCarList()).get(1))).setup().get().findViewById(R.id.rl_car_msg).performClick();
        CarCenterActivity garage = next(CarCenterActivity.class);
        garage.findViewById(R.id.rl_car_docs).performClick();
        // Saving the papers unchanged is enough to make both garages refresh.
        next(DocumentsActivity.class).findViewById(R.id.btn_submit_save_msg).performClick();
        // Advances the main looper by 500 ms of simulated time so delayed work posted by the save
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // each garage lists both cars, the first on the page shown with its SMS reminder on
        for (CarCenterActivity shown : new CarCenterActivity[]{empty, garage}) {
            ViewPager pager = shown.findViewById(R.id.viewpager);
            // The trailing newline makes the match cover the page's whole first text, so the shown
            // page must belong to the first car.
            assertTrue(settleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2
                    && shownPage(pager).startsWith("京A7C101\n")));
            // The switch follows the shown car, and 京A7C101 was bound with the reminder flag 1.
            assertTrue(((SwitchCompat) shown.findViewById(R.id.switch_receive)).isChecked());
        }
    }

    /** The texts of the pager's page on the screen. */
    private static String shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scroll offset; if
            // none matches, the empty string makes the caller's startsWith fail and settleUntil
            // keeps polling.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return texts(pager.getChildAt(i));
        }
        return "";
    }
}
