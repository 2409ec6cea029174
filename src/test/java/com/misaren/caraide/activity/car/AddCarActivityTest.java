/*
 * Drives adding and editing cars through the UI. It covers the engine-number check and local
 * keeping when logged out, and binding to the server account when logged in. It fills the fields
 * from a licence photo returned by a registered camera app, chooses a model through the garage,
 * and sets a reminder whose alarm rings. Shared helpers open the add-car screen from the home tab,
 * fill and submit its form, and read the account's server cars.
 */
package com.misaren.caraide.activity.car;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.misaren.caraide.AppDriver;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.MainActivity;
import com.misaren.caraide.data.model.car.Car;
import com.misaren.caraide.data.repository.CarsRepository;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.service.DaemonService;
import com.misaren.caraide.stubserver.StubServer;
import com.misaren.caraide.view.mycamera.CameraActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static com.misaren.caraide.AppDriver.await;
import static com.misaren.caraide.AppDriver.newAccount;
import static com.misaren.caraide.AppDriver.next;
import static com.misaren.caraide.AppDriver.settleUntil;
import static com.misaren.caraide.AppDriver.signIn;
import static com.misaren.caraide.AppDriver.tap;
import static com.misaren.caraide.AppDriver.texts;
import static com.misaren.caraide.AppDriver.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a car (logged out, logged in, by the licence scan), its model from the garage, the reminder. */
@RunWith(RobolectricTestRunner.class)
public class AddCarActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** The add-car screen as the home tab's "+ 添加车辆" row opens it. */
    static AddCarActivity openAddCar() throws Exception {
        // A new main activity on each call, so its home tab lists the currently kept cars along
        // with the add row.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        tap(list, "+ 添加车辆");
        // next fails unless the row's tap started the add-car screen.
        return next(AddCarActivity.class);
    }

    /** Types the plate after the default 京A, the VIN and the engine number, and taps 保存并查询. */
    static void save(Activity add, String number, String vin, String engine) {
        ((EditText) add.findViewById(R.id.et_plate_No)).setText(number);
        ((EditText) add.findViewById(R.id.et_VIN_number)).setText(vin);
        ((EditText) add.findViewById(R.id.et_engine_number)).setText(engine);
        // The screen checks the fields on submit; a refused field gets an error and nothing is
        // kept.
        add.findViewById(R.id.btn_submit_save_msg).performClick();
    }

    private static List<Car> serverCars() {
        // Blocks until the server's list for the signed-in account arrives.
        return await(ServerRepository.getCarList());
    }

    @Test
    public void carAddedLoggedOutIsKeptAndShownWithItsViolations() throws Exception {
        AddCarActivity add = openAddCar();
        // G4FC is refused as an engine number; only the full G4FC700101 below is accepted.
        save(add, "7C101", "LSGPC52U5AF700101", "G4FC");
        EditText engine = add.findViewById(R.id.et_engine_number);
        assertEquals("发动机号", String.valueOf(engine.getError()));
        // The refusal keeps nothing locally.
        assertTrue(CarsRepository.getCars().isEmpty());

        save(add, "7C101", "LSGPC52U5AF700101", "G4FC700101");
        assertTrue(settleUntil(() -> toastShown("添加成功")));
        // The default 京A is put in front of the typed 7C101, giving 京A7C101.
        assertEquals("京A7C101", CarsRepository.getCars().get(0).getPlateNo());
        // Saving returns to a main activity, whose home list shows the new car.
        RecyclerView list = next(MainActivity.class).findViewById(R.id.recycler_view);
        // its two violations in the stand-in's data: 250 yuan, 2 points
        assertTrue(settleUntil(() -> texts(list).startsWith("京A7C101\n250\n罚款(元)\n2\n扣分\n2\n未处理")));
    }

    @Test
    public void carAddedLoggedInIsBoundToTheAccount() throws Exception {
        // The size check of 1 below relies on the new account having no server cars before this
        // save.
        signIn(newAccount(), "123456");
        save(openAddCar(), "7C102", "LSGPC52U5AF700102", "G4FC700102");

        // The car must be kept locally as well as bound on the server.
        assertTrue(settleUntil(() -> CarsRepository.findCar("京A7C102")));
        assertTrue(settleUntil(() -> serverCars().size() == 1));
        Car bound = serverCars().get(0);
        assertEquals("京A7C102", bound.getPlateNo());
        assertEquals("G4FC700102", bound.getEngineNo());
        assertEquals(1, bound.getIssms());
    }

    @Test
    public void shippedLicencePictureFillsTheFields() throws Exception {
        AppDriver.forgetFileProviderRoots();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the phone's camera app
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        // A camera activity that resolves ACTION_IMAGE_CAPTURE in the default category gives the
        // app's capture intent a handler.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);

        AddCarActivity add = openAddCar();
        add.findViewById(R.id.btn_scanning).performClick();
        CameraActivity cameraScreen = next(CameraActivity.class);
        // This is the capture intent that CameraActivity started, with the output Uri in
        // EXTRA_OUTPUT.
        Intent shot = shadowOf(cameraScreen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // Writes the shipped JPEG to that Uri, as the camera app would before returning.
        try (OutputStream out = app.getContentResolver().openOutputStream(shot.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(Files.readAllBytes(Paths.get("stubs/server/data/licence-yue-b6k789.jpg")));
        }
        // The capture result goes to the camera screen first. Its own result is then passed on to
        // the add-car screen, matched by the intent that started it.
        shadowOf(cameraScreen).receiveResult(shot, Activity.RESULT_OK, null);
        shadowOf(add).receiveResult(cameraScreen.getIntent(), shadowOf(cameraScreen).getResultCode(),
                shadowOf(cameraScreen).getResultIntent());

        EditText vin = add.findViewById(R.id.et_VIN_number);
        // Reading the picture is asynchronous, so the VIN is polled, and the other fields are
        // expected to be set by then.
        assertTrue(settleUntil(() -> vin.getText().toString().equals("LFV3A23C8J3012345")));
        // The plate 粤B6K789 is split across the province, the letter and the rest.
        assertEquals("粤", ((TextView) add.findViewById(R.id.tv_province)).getText().toString());
        assertEquals("B", ((TextView) add.findViewById(R.id.tv_abc)).getText().toString());
        assertEquals("6K789", ((EditText) add.findViewById(R.id.et_plate_No)).getText().toString());
        assertEquals("DKX567890", ((EditText) add.findViewById(R.id.et_engine_number)).getText().toString());
    }

    /** On the car's information screen opened from the garage: 大众 帕萨特 chosen and saved. */
    static void chooseModelAndSave(AddCarActivity info) throws Exception {
        info.findViewById(R.id.tv_series).performClick();
        ChooseCarActivity brands = next(ChooseCarActivity.class);
        View logos = brands.findViewById(R.id.recycler_view);
        // The brand list loads asynchronously.
        assertTrue(settleUntil(() -> texts(logos).contains("大众")));
        tap(logos, "大众");
        // Tapping a brand shows its series in a dialog.
        assertTrue(settleUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("帕萨特")));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "帕萨特");
        // Choosing a series closes the brand list.
        assertTrue(brands.isFinishing());

        assertTrue(settleUntil(() -> "帕萨特".equals(((TextView) info.findViewById(R.id.tv_series)).getText().toString())));
        info.findViewById(R.id.btn_submit_save_msg).performClick();
        // Saving on this screen edits the car, so the toast reads 修改成功 instead of 添加成功.
        assertTrue(settleUntil(() -> toastShown("修改成功")));
    }

    @Test
    public void modelChosenInTheGarageIsSaved() throws Exception {
        signIn(newAccount(), "123456");
        // Binds the car on the server directly, skipping the form, and then keeps the server's
        // copy locally.
        await(ServerRepository.setBindCar("京A7C102", "LSGPC52U5AF700102", "G4FC700102", 0, 0));
        CarsRepository.syncCar(serverCars().get(0));

        // the garage as the car's detail opens it
        RecyclerView cars = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.recycler_view);
        // the home tab has refreshed the kept car (its reply would overwrite later changes)
        assertTrue(settleUntil(() -> !CarsRepository.getCars().get(0).isLoading()));
        // The plate's row opens the car detail, whose car row leads to the garage and then to the
        // car's information screen.
        tap(cars, "京A7C102");
        next(CarDetailActivity.class).findViewById(R.id.rl_car_msg).performClick();
        CarCenterActivity garage = next(CarCenterActivity.class);
        garage.findViewById(R.id.rl_car_info).performClick();
        chooseModelAndSave(next(AddCarActivity.class));
        // The chosen series must reach both the server and the kept car.
        assertEquals("帕萨特", serverCars().get(0).getSeriesName());
        assertEquals("帕萨特", CarsRepository.getCars().get(0).getSeriesName());
    }

    @Test
    public void reminderSetRingsWhenItsAlarmGoesOff() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the phone can play the app's ring
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayer[] ring = new MediaPlayer[1];
        // Captures the player the app creates, so its state can be checked after the alarm.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> ring[0] = player);

        AddCarActivity add = openAddCar();
        // With no documents, a reminder dialog opens, and tv_add_clock opens a second dialog for
        // the time.
        add.findViewById(R.id.btn_no_documents).performClick();
        View reminder = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        reminder.findViewById(R.id.tv_add_clock).performClick();
        // 确定 is tapped in the newest dialog, the time choice, while reminder still refers to the
        // first dialog.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("30分钟后提醒", ((TextView) reminder.findViewById(R.id.tv_clock_time)).getText().toString());
        reminder.findViewById(R.id.btn_submit).performClick();

        // Submitting starts DaemonService and schedules the alarm.
        assertEquals(DaemonService.class.getName(), shadowOf((Application) app).getNextStartedService().getComponent().getClassName());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        // Integer division truncates. An alarm set 30 minutes ahead but read a few milliseconds
        // later gives 29, hence the range 29 to 30.
        long minutes = (alarm.triggerAtTime - System.currentTimeMillis()) / 60000;
        assertTrue("alarm in " + minutes + " minutes", minutes >= 29 && minutes <= 30);

        // Firing the alarm must start TimeUpActivity, which plays the ring in a loop.
        alarms.fireAlarm(alarm);
        TimeUpActivity timeUp = next(TimeUpActivity.class);
        assertTrue(ring[0].isPlaying());
        assertTrue(ring[0].isLooping());
        // Acknowledging closes the time-up screen.
        timeUp.findViewById(R.id.btn_understand).performClick();
        assertTrue(timeUp.isFinishing());
    }
}
