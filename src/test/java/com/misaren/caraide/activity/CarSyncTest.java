/*
 * Drives the upload of a locally kept car from end to end. A car is kept before any activity
 * exists, then come the main screen, a new account and a sign-in, the app's upload offer and its
 * confirmation. Finally the server's car list is read back. settleUntil polls at each step because
 * every answer arrives asynchronously.
 */
package com.misaren.caraide.activity;

import com.misaren.caraide.data.model.car.Car;
import com.misaren.caraide.data.repository.CarsRepository;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.misaren.caraide.AppDriver.await;
import static com.misaren.caraide.AppDriver.newAccount;
import static com.misaren.caraide.AppDriver.settleUntil;
import static com.misaren.caraide.AppDriver.signIn;
import static com.misaren.caraide.AppDriver.tap;
import static com.misaren.caraide.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A car kept on the phone while logged out is offered for upload after login, and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class CarSyncTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void carKeptLoggedOutIsOfferedAndUploadedAfterLogin() throws Exception {
        Car kept = new Car();
        kept.setPlateNo("京A7C102");
        kept.setVIN("LSGPC52U5AF700102");
        kept.setEngineNo("G4FC700102");
        // Kept before the main screen is built, so the car is already on the phone when the login
        // happens.
        CarsRepository.syncCar(kept);
        Robolectric.buildActivity(MainActivity.class).setup();
        String phone = newAccount();

        signIn(phone, "123456");
        // The offer comes as a dialog after sign-in, so the newest dialog's text is polled until
        // the question appears.
        assertTrue(settleUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("同步到云端？")));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");

        // await runs inside the condition, so the server list is fetched again on each poll until
        // the upload lands.
        assertTrue(settleUntil(() -> !await(ServerRepository.getCarList()).isEmpty()));
        List<Car> uploaded = await(ServerRepository.getCarList());
        // get(0) relies on this car being the only one in the new account's list.
        assertEquals("京A7C102", uploaded.get(0).getPlateNo());
        assertEquals("G4FC700102", uploaded.get(0).getEngineNo());
    }
}
