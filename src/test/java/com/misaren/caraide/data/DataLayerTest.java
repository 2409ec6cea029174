package com.misaren.caraide.data;

import android.os.Looper;

import com.litesuits.orm.LiteOrm;
import com.misaren.caraide.data.model.car.Car;
import com.misaren.caraide.data.model.user.UserDetail;
import com.misaren.caraide.data.model.user.UserInfo;
import com.misaren.caraide.data.remote.exception.ApiCodeException;
import com.misaren.caraide.data.repository.CarsRepository;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.dialog.AppSettings;
import com.misaren.caraide.dialog.LoginChecker;
import com.misaren.caraide.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The data layer against the running stand-in server, as the screens use it. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** Runs the main looper until the call ends (replies are delivered on the main thread). */
    static <T> TestObserver<T> await(Observable<T> observable) throws InterruptedException {
        // test() subscribes at once. The loop then waits in 20 ms slices and runs the main looper
        // between them, until the call ends or 20000 ms pass. In the latter case the observer
        // comes back unterminated and the caller's assertions see no result.
        TestObserver<T> observer = observable.test();
        long end = System.currentTimeMillis() + 20000;
        while (!observer.awaitTerminalEvent(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return observer;
    }

    @Test
    public void refusedLoginBecomesApiCodeExceptionWithTheServersMessage() throws Exception {
        TestObserver<UserInfo> login = await(ServerRepository.userLogin("13800138000", "wrong-password"));
        login.assertError(ApiCodeException.class);
        // The server's refusal arrives as an error whose message is the server's own text.
        assertEquals("账号或密码错误", login.errors().get(0).getMessage());
    }

    @Test
    public void signedInUsersIdentityReachesTheServer() throws Exception {
        UserInfo user = await(ServerRepository.userLogin("13800138000", "123456")).values().get(0);
        AppSettings.saveUser(user);

        // Getuserinfo.ashx has no parameter of its own: the interceptor names the user
        UserDetail detail = await(ServerRepository.getUserInfo()).values().get(0);
        assertEquals("13800138000", detail.getPhone());
    }

    @Test
    public void afterLogoutTheServerNoLongerKnowsTheUser() throws Exception {
        AppSettings.saveUser(await(ServerRepository.userLogin("13800138000", "123456")).values().get(0));
        // The user stays saved and only the logout flag is set; that flag alone makes the server
        // reply 请先登录.
        LoginChecker.setLoggedOut(true);

        assertFalse(LoginChecker.isLoggedIn());
        TestObserver<UserDetail> detail = await(ServerRepository.getUserInfo());
        detail.assertError(ApiCodeException.class);
        assertEquals("请先登录", detail.errors().get(0).getMessage());
    }

    @Test
    public void savedCarIsThereAfterTheDatabaseIsReopened() {
        Car car = new Car();
        car.setPlateNo("粤B12345");
        car.setVIN("183456");
        car.setEngineNo("987654");
        CarsRepository.syncCar(car);

        // A second LiteOrm on the same file reads what syncCar wrote to the database, not an
        // object held in memory.
        LiteOrm reopened = LiteOrm.newCascadeInstance(RuntimeEnvironment.getApplication(), "caraide.db");
        List<Car> cars = reopened.query(Car.class);
        // Exactly one row is expected, so the database must hold no car left from another test.
        assertEquals(1, cars.size());
        assertEquals("183456", cars.get(0).getVIN());
        assertTrue(CarsRepository.findCar("粤B12345"));
    }
}
