/*
 * Robolectric tests of CarDetailActivity against a StubServer started once per class. detailOf
 * keeps a car on the phone with only plate, VIN and engine set, builds MainActivity so the home
 * list shows it, taps the row and takes the launched detail. Violation checks read the list inside
 * the ViolationDetailsFragment found among the detail's fragments. The order-record tests first
 * place an order on the server through orderFor, then open the "代缴记录" tab and expect either the
 * server's orders (signed in) or an order kept on the phone (no sign-in).
 */
package com.misaren.caraide.activity.car;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.misaren.caraide.R;
import com.misaren.caraide.activity.MainActivity;
import com.misaren.caraide.data.model.car.Car;
import com.misaren.caraide.data.repository.CarsRepository;
import com.misaren.caraide.data.repository.OrderRepository;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.fragment.ViolationDetailsFragment;
import com.misaren.caraide.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.misaren.caraide.AppDriver.await;
import static com.misaren.caraide.AppDriver.newAccount;
import static com.misaren.caraide.AppDriver.next;
import static com.misaren.caraide.AppDriver.rows;
import static com.misaren.caraide.AppDriver.settleUntil;
import static com.misaren.caraide.AppDriver.signIn;
import static com.misaren.caraide.AppDriver.tap;
import static com.misaren.caraide.AppDriver.texts;
import static com.misaren.caraide.AppDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A car's detail from the home tab: its violations (or the empty view), its "代缴记录" tab, only the back key closing it. */
@RunWith(RobolectricTestRunner.class)
public class CarDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** Keeps the car on the phone and opens its detail from the home tab. */
    private static CarDetailActivity detailOf(String plate, String vin, String engine) {
        // Only the plate, VIN and engine are set, so no model is chosen and the header starts with
        // "未选择车型".
        Car car = new Car();
        car.setPlateNo(plate);
        car.setVIN(vin);
        car.setEngineNo(engine);
        CarsRepository.syncCar(car);
        RecyclerView cars = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.recycler_view);
        // Taps the home row by its plate text, which launches the detail.
        tap(cars, plate);
        return next(CarDetailActivity.class);
    }

    /** The list of the detail's "车辆违章" page. */
    private static RecyclerView violationsList(CarDetailActivity detail) {
        for (Fragment page : detail.getSupportFragmentManager().getFragments()) {
            if (page instanceof ViolationDetailsFragment) return page.getView().findViewById(R.id.recycler_view);
        }
        // Failing with a clear message beats a null pointer when the violations page was never
        // added.
        throw new AssertionError("no violations page");
    }

    /** An order for one of 京A7C103's violations, sent as SubmitOrderActivity sends it; its id. */
    private static String orderFor(String violation) {
        String contact = "13900007103";
        // Asking for a phone code first makes the server record an SMS code, which lastSmsCode
        // reads back and submitOrder must be given.
        await(ServerRepository.getPhoneCode(contact));
        return await(ServerRepository.submitOrder("京A7C103", violation, "张三", contact, 0,
                StubServer.lastSmsCode(contact), "", "")).getOrderid();
    }

    @Test
    public void detailListsEachViolationWithItsFineAndPoints() throws Exception {
        CarDetailActivity activity = detailOf("京A7C101", "LSGPC52U5AF700101", "G4FC700101");
        View detail = activity.getWindow().getDecorView();
        assertTrue(texts(detail).startsWith("京A7C101\n未选择车型\n"));
        RecyclerView list = violationsList(activity);
        // a header and a row per violation
        assertTrue(settleUntil(() -> list.getAdapter().getItemCount() == 3));
        List<String> rows = rows(list);
        // The header sums the rows below: 2 violations, fines 100 + 150 = 250, points 2 + 0 = 2.
        assertEquals("2\n违章(条)\n250\n罚款(元)\n2\n扣分\n", rows.get(0));
        assertTrue(rows.get(1), rows.get(1).contains("机动车通过有灯控路口时，不按所需行进方向驶入导向车道的\n违章地点：\n"
                + "北京市海淀区中关村大街海淀桥\n罚款 \n100\n扣分 \n2\n"));
        assertTrue(rows.get(2), rows.get(2).contains("北京市西城区西直门外大街展览馆路口\n罚款 \n150\n扣分 \n0\n"));
        // With violations listed, the empty view must stay hidden.
        assertFalse(withText(detail, "恭喜，暂无违章记录").isShown());
    }

    @Test
    public void detailOfACarWithoutViolationsShowsTheEmptyView() throws Exception {
        CarDetailActivity activity = detailOf("京A7C102", "LSGPC52U5AF700102", "G4FC700102");
        View detail = activity.getWindow().getDecorView();
        // 京A7C102 has no violations on the server, so the empty view replaces the list.
        assertTrue(settleUntil(() -> withText(detail, "恭喜，暂无违章记录").isShown()));
        assertFalse(violationsList(activity).isShown());
    }

    @Test
    public void volumeKeyKeepsTheDetailAndBackClosesIt() throws Exception {
        CarDetailActivity activity = detailOf("京A7C102", "LSGPC52U5AF700102", "G4FC700102");
        // A key other than back must leave the detail open.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void orderRecordsOfASignedInUserComeFromTheServer() throws Exception {
        signIn(newAccount(), "123456");
        // The account is signed in before the order, so the order belongs to it and the tab
        // fetches it from the server.
        orderFor("7301");
        View detail = detailOf("京A7C103", "LSGPC52U5AF700103", "G4FC700103").getWindow().getDecorView();
        tap(detail, "代缴记录");
        assertTrue(settleUntil(() -> texts(detail).contains("京A7C103\n地点：\n北京市东城区建国门内大街北京站口\n")));
        assertTrue(texts(detail).contains("订单状态：\n新订单\n"));
    }

    @Test
    public void orderRecordsOfALoggedOutUserComeFromThePhone() throws Exception {
        // PaymentActivity keeps a logged-out user's order on the phone
        OrderRepository.saveOrder(await(ServerRepository.getOrderData(orderFor("7302"))));
        View detail = detailOf("京A7C103", "LSGPC52U5AF700103", "G4FC700103").getWindow().getDecorView();
        tap(detail, "代缴记录");
        // This location belongs to the order for violation 7302, telling it apart from the
        // signed-in test's order.
        assertTrue(settleUntil(() -> texts(detail).contains("京A7C103\n地点：\n北京市朝阳区建国路大望桥\n")));
    }
}
