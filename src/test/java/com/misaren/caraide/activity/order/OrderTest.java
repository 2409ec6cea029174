/*
 * Covers violation orders from start to list. A car is stored on the phone, the home tab loads its
 * violations, and the car detail leads to the order form. From there the order is submitted as a
 * guest with an SMS code or as a signed-in user, and the payment screen is checked. The public
 * static helpers are also used by BatchOrderTest. Payment results are steered by the WeChat SDK's
 * test error code and by marking orders paid on the stub server. Each test uses its own plate and
 * violation ids on the shared server.
 */
package com.misaren.caraide.activity.order;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.misaren.caraide.R;
import com.misaren.caraide.activity.MainActivity;
import com.misaren.caraide.activity.car.CarDetailActivity;
import com.misaren.caraide.data.model.SubmitOrderData;
import com.misaren.caraide.data.model.car.Car;
import com.misaren.caraide.data.repository.CarsRepository;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.fragment.WebViewFragment;
import com.misaren.caraide.stubserver.StubServer;
import com.misaren.caraide.view.app.MyWebView;
import com.misaren.caraide.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXPayAPI;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.observers.TestObserver;

import static com.misaren.caraide.AppDriver.latestToast;
import static com.misaren.caraide.AppDriver.next;
import static com.misaren.caraide.AppDriver.settleUntil;
import static com.misaren.caraide.AppDriver.signIn;
import static com.misaren.caraide.AppDriver.tap;
import static com.misaren.caraide.AppDriver.texts;
import static com.misaren.caraide.AppDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Violation orders as a user makes them from the car detail, pays them and lists them (own plates 苏E9000x). */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Started once for the class, so orders placed by one test stay on the server for the others.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** The permissions the user granted when the app first started (the home tab asks for them). */
    private static void grantStartPermissions() {
        // Granted up front so the home tab's start does not stop to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The car detail as the home tab opens it, for a car kept on this phone. */
    public static CarDetailActivity openCarDetail(String plate, String vin, String engine) throws Exception {
        // The car is synced into CarsRepository before MainActivity is built, so the home list
        // shows it as a car kept on the phone.
        Car car = new Car();
        car.setPlateNo(plate);
        car.setVIN(vin);
        car.setEngineNo(engine);
        CarsRepository.syncCar(car);
        grantStartPermissions();
        RecyclerView list = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.recycler_view);
        // the car's row, once its violations are loaded (its figures shown)
        assertTrue(settleUntil(() -> {
            View row = withText(list, plate);
            while (row != null && row.getParent() != list) {
                row = (View) row.getParent();
            }
            return row != null && row.findViewById(R.id.tv_untreated).isShown();
        }));
        // The tap goes to the plate text inside the list, which opens the car's detail.
        tap(list, plate);
        return next(CarDetailActivity.class);
    }

    /** The order form of the car's only violation, opened from its row in the detail. */
    public static SubmitOrderActivity openOrderForm(String plate, String vin, String engine) throws Exception {
        CarDetailActivity detail = openCarDetail(plate, vin, engine);
        View root = detail.getWindow().getDecorView();
        // The "立即处理" action appears only after the detail has loaded the violation.
        assertTrue(settleUntil(() -> texts(root).contains("立即处理")));
        tap(root, "立即处理");
        return next(SubmitOrderActivity.class);
    }

    /** The activity the app starts next, once a server reply has made it start one. */
    public static <T extends Activity> T nextStarted(Class<T> type) throws Exception {
        // The activity starts only after an asynchronous server reply, so this waits until an
        // activity start is queued before taking it with next.
        assertTrue(settleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        return next(type);
    }

    /** Submits the signed-in user's order for the plate's violation and opens its payment screen. */
    private static PaymentActivity submitSignedIn(String plate, String vin, String engine) throws Exception {
        SubmitOrderActivity form = openOrderForm(plate, vin, engine);
        // A signed-in user's form hides the SMS code row, so only the name is filled in.
        assertEquals(View.GONE, form.findViewById(R.id.rl_get_code).getVisibility());
        ((EditText) form.findViewById(R.id.et_name)).setText("李四");
        form.findViewById(R.id.btn_submit_order).performClick();
        PaymentActivity payment = nextStarted(PaymentActivity.class);
        // The payment screen loads the order itself, so this waits until the plate is shown.
        assertTrue(settleUntil(() -> texts(payment.findViewById(R.id.tv_plate_number)).contains(plate)));
        return payment;
    }

    @Test
    public void guestOrderNeedsANameAndTheSmsCode() throws Exception {
        SubmitOrderActivity form = openOrderForm("苏E90001", "100001", "100001");
        EditText name = form.findViewById(R.id.et_name);
        form.findViewById(R.id.btn_submit_order).performClick();
        // With the name empty, the field's error is set to the same text as its hint.
        assertEquals(name.getHint(), name.getError());

        name.setText("张三");
        ((EditText) form.findViewById(R.id.et_phone_number)).setText("13900009001");
        form.findViewById(R.id.btn_send_mail).performClick();
        // The stub server records the code it sends per phone, and the test waits for it.
        assertTrue(settleUntil(() -> StubServer.lastSmsCode("13900009001") != null));
        EditText code = form.findViewById(R.id.ed_code_number);
        // A wrong code is refused with the expired-or-wrong toast, and the form stays open for a
        // second try.
        code.setText("0");   // not the code sent
        form.findViewById(R.id.btn_submit_order).performClick();
        assertTrue(settleUntil(() -> "验证码错误或已过期".equals(latestToast())));
        code.setText(StubServer.lastSmsCode("13900009001"));
        form.findViewById(R.id.btn_submit_order).performClick();

        PaymentActivity payment = nextStarted(PaymentActivity.class);
        assertTrue(settleUntil(() -> texts(payment.findViewById(R.id.tv_locale)).contains("人民路察院场")));
        // An unpaid order offers the confirm-and-pay label.
        assertEquals("确认并付款", ((TextView) payment.findViewById(R.id.btn_pay)).getText().toString());
    }

    @Test
    public void signedInOrderGoesWithoutACode() throws Exception {
        signIn("13800138000", "123456");
        PaymentActivity payment = submitSignedIn("苏E90002", "100002", "100002");
        assertTrue(texts(payment.findViewById(R.id.tv_locale)).contains("现代大道星港街"));
    }

    /** Opens the pay-way dialog and pays with WeChat; WeChat answers through WXPayEntryActivity. */
    public static void payWithWeixin(View payButton, Runnable beforeAnswer) throws Exception {
        // Taps pay, picks WeChat in the latest dialog, and waits for WeChat's start to be queued.
        // beforeAnswer runs before WXPayEntryActivity is created, so server state can change
        // before the app handles WeChat's answer.
        payButton.performClick();
        Dialog payWay = ShadowDialog.getLatestDialog();
        payWay.findViewById(R.id.linearLayout_wxpay).performClick();
        payWay.findViewById(R.id.btn_next).performClick();
        assertTrue(settleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        beforeAnswer.run();
        next(WXPayEntryActivity.class);
    }

    @Test
    public void paymentIsUnpaidUntilTheTestPaysAndThenTheOrderReloads() throws Exception {
        signIn("13800138000", "123456");
        PaymentActivity payment = submitSignedIn("苏E90003", "100003", "100003");
        TextView pay = payment.findViewById(R.id.btn_pay);
        // The order id comes from the intent that started the payment screen.
        String orderId = payment.getIntent().getStringExtra("orderId");

        // With no test error code set, WeChat's answer counts as cancelled: a toast shows and the
        // pay button stays visible.
        payWithWeixin(pay, () -> { });
        assertTrue(settleUntil(() -> "已取消支付".equals(latestToast())));
        assertEquals(View.VISIBLE, pay.getVisibility());

        // Error code 0 applies only to the second attempt. The order is marked paid on the server
        // before the answer arrives, and the code is cleared in finally so later tests start
        // without it.
        WXPayAPI.setErrCodeForTest(0);
        try {
            payWithWeixin(pay, () -> assertTrue(StubServer.markPaid(orderId)));
        } finally {
            WXPayAPI.setErrCodeForTest(null);
        }
        // the order reloaded as paid (status 3), which sets the working-day hint (a new order has none)
        assertTrue(settleUntil(() -> "预计订单处理成功需3-7个工作日".equals(
                ((TextView) payment.findViewById(R.id.tv_audit_hint)).getText().toString())));
        // A paid order hides the pay button.
        assertEquals(View.GONE, pay.getVisibility());
    }

    /**
     * Submits straight through ServerRepository for plate 苏E90005 and the given violation, without
     * a code. It waits for exactly one reply and returns that order's id as a string.
     */
    private static String submitted(String violationId) throws Exception {
        TestObserver<SubmitOrderData> order = ServerRepository
                .submitOrder("苏E90005", violationId, "赵六", "13800138000", 0, "", "", "").test();
        assertTrue(settleUntil(() -> order.valueCount() == 1));
        return String.valueOf(order.values().get(0).getOrderid());
    }

    @Test
    public void orderListIsFilteredByStatus() throws Exception {
        signIn("13800138000", "123456");
        // 9007 is made paid and 9008 is left unpaid, which gives the filter one order of each
        // kind.
        StubServer.markPaid(submitted("9007"));
        submitted("9008");

        // the service tab's page opens the order list through the app's JavaScript interface
        grantStartPermissions();
        // The service tab is page 2. Idling attaches its fragment, and the WebView inside
        // MyWebView is reached so the page's "androidjs" interface can be called directly.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) ((MyWebView) main.getSupportFragmentManager().getFragments().get(2).getView()
                .findViewById(R.id.web_view)).getView();
        ((WebViewFragment.JsBridge) shadowOf(web).getJavascriptInterface("androidjs")).paymentRecord();
        AllOrderActivity orders = next(AllOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        GridView filter = orders.findViewById(R.id.grid_view);

        // Unfiltered, both orders' locations are listed.
        assertTrue(settleUntil(() -> texts(list).contains("干将路临顿路") && texts(list).contains("金鸡湖大道星湖街")));

        orders.findViewById(R.id.ll_filter).performClick();
        // Grid position 3 keeps only the paid order.
        filter.performItemClick(null, 3, 3);   // 已付款
        assertTrue(settleUntil(() -> texts(list).contains("干将路临顿路") && !texts(list).contains("金鸡湖大道星湖街")));

        orders.findViewById(R.id.ll_filter).performClick();
        // Position 8 matches neither order. The check waits until the paid row from the previous
        // filter is gone.
        filter.performItemClick(null, 8, 8);   // 订单取消: neither (the rows shown before go)
        assertTrue(settleUntil(() -> !texts(list).contains("干将路临顿路")));
    }
}
