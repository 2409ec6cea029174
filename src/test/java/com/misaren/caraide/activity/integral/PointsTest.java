/*
 * Robolectric tests of the task centre, coupons and gifts against a StubServer started once per
 * class. Navigation chains from mine, which builds MainActivity and switches to its fourth tab, to
 * coupons and then to the task centre, each step taking the launched activity with next. Each test
 * signs in through signInAs, which clears the previous user first so the account's data is loaded
 * afresh from the server; fixed accounts carry known point balances. Tests cover the daily
 * check-in, claiming the first-inquiry task, share progress, a failing next page on three lists,
 * and exchanging a gift until the points run short.
 */
package com.misaren.caraide.activity.integral;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.misaren.caraide.R;
import com.misaren.caraide.activity.MainActivity;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.data.repository.TaskGoldRepository;
import com.misaren.caraide.dialog.AppSettings;
import com.misaren.caraide.holder.EmptyKeeper;
import com.misaren.caraide.util.RxBus;
import com.misaren.caraide.stubserver.StubServer;
import com.misaren.caraide.wxapi.WXEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.misaren.caraide.AppDriver.await;
import static com.misaren.caraide.AppDriver.latestToast;
import static com.misaren.caraide.AppDriver.newAccount;
import static com.misaren.caraide.AppDriver.next;
import static com.misaren.caraide.AppDriver.nextPageFailsAndTheListStays;
import static com.misaren.caraide.AppDriver.settleUntil;
import static com.misaren.caraide.AppDriver.signIn;
import static com.misaren.caraide.AppDriver.tap;
import static com.misaren.caraide.AppDriver.texts;
import static com.misaren.caraide.AppDriver.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task centre and the gifts, each with its own account of stubs/server/data/users.tsv. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** The main screen's "我的" tab, where the user's coupons and points are reached. */
    private static MainActivity mine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3);
        // Idling lets the tab switch and its page settle before views on it are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The previous user signs out, this one signs in: the user's data is loaded from the server. */
    private static void signInAs(String phone) throws InterruptedException {
        AppSettings.clearUser();
        signIn(phone, "123456");
    }

    private static CouponActivity coupons() {
        mine().findViewById(R.id.rl_mine_coupon).performClick();
        return next(CouponActivity.class);
    }

    private static TaskPointActivity taskCentre() {
        coupons().findViewById(R.id.tv_get_more).performClick();
        return next(TaskPointActivity.class);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void checkInOnceADay() throws Exception {
        signInAs("13900000101");
        TaskPointActivity task = taskCentre();
        // The first check-in of the day awards 5 points and disables the button.
        task.findViewById(R.id.btn_check_in).performClick();
        assertEquals("+5积分", latestToast());
        assertEquals("已签到", text(task, R.id.btn_check_in));
        assertFalse(task.findViewById(R.id.btn_check_in).isEnabled());

        // Resetting toasts makes the empty latestToast below reflect only the second click.
        ShadowToast.reset();
        TaskPointActivity again = taskCentre();
        again.findViewById(R.id.btn_check_in).performClick();
        // A second check-in the same day shows no toast at all.
        assertEquals("", latestToast());
        assertEquals("已签到", text(again, R.id.tv_check_in));

        mine().findViewById(R.id.rl_mine_scores).performClick();
        RecyclerView history = next(PointsActivity.class).findViewById(R.id.recycler_view);
        assertTrue(settleUntil(() -> texts(history).contains("每日签到")));
        // Equal first and last indexes mean the check-in was recorded in the history exactly once.
        assertEquals(texts(history).indexOf("每日签到"), texts(history).lastIndexOf("每日签到"));
    }

    @Test
    public void claimedTaskPointsShowInTheBalance() throws Exception {
        MainActivity main = mine();
        boolean[] synced = {false};
        // Subscribes before sign-in so the first EmptyKeeper event, sent once the main screen has
        // taken the task status, is not missed.
        RxBus.observe(EmptyKeeper.class).take(1).subscribe(e -> synced[0] = true);
        signInAs("13900000102");
        assertTrue(settleUntil(() -> synced[0]));   // the main screen has taken the task status after sign-in
        // then the user's first inquiry: a car bound to the account, and the app's note of it (as AddCarActivity makes)
        boolean[] bound = {false};
        // Subscribes directly and polls the flag, so the binding reply is awaited before the local
        // note is made.
        ServerRepository.setBindCar("沪D77102", "LSVTEST000077102", "E77102", 0, 0).subscribe(w -> bound[0] = true);
        assertTrue(settleUntil(() -> bound[0]));
        TaskGoldRepository.updateFirstInquire(1);

        main.findViewById(R.id.rl_mine_coupon).performClick();
        next(CouponActivity.class).findViewById(R.id.tv_get_more).performClick();
        TaskPointActivity task = next(TaskPointActivity.class);
        // Nothing is claimed yet, so the balance still reads 0 while the task offers to be
        // claimed.
        assertEquals("积分: 0", text(task, R.id.tv_all_gold));
        assertEquals("点击领取", text(task, R.id.tv_first_find));
        task.findViewById(R.id.tv_first_find).performClick();
        // The label turns to done once the server accepts the claim.
        assertTrue(settleUntil(() -> "已完成".equals(text(task, R.id.tv_first_find))));

        signInAs("13900000102");
        // Signing in again reloads from the server, which now holds the 50 points the claim added.
        assertEquals("积分: 50", text(taskCentre(), R.id.tv_all_gold));
    }

    @Test
    public void shareProgressStaysOverARefreshTheSameDay() throws Exception {
        // A new account has not shared today, so progress starts at 0/1.
        signInAs(newAccount());
        TaskPointActivity task = taskCentre();
        assertEquals("0/1", text(task, R.id.tv_share_collection_number));

        tap(mine().findViewById(R.id.viewPager), "推荐好友");
        GridView targets = ShadowDialog.getLatestDialog().findViewById(R.id.gv_share);
        for (int i = 0; i < targets.getCount(); i++) {
            // Share targets are maps, and the wanted one is found by its "text" entry rather than
            // by position.
            if ("微信好友".equals(((Map<?, ?>) targets.getItemAtPosition(i)).get("text"))) {
                targets.performItemClick(null, i, i);
            }
        }
        // Taking the share callback activity completes the share.
        next(WXEntryActivity.class);
        assertTrue(settleUntil(() -> "已完成".equals(text(task, R.id.tv_share_collection_number))));
        // A task centre opened afresh must show the same progress as the one already open.
        assertEquals("已完成", text(taskCentre(), R.id.tv_share_collection_number));
    }

    @Test
    public void aFailedNextPageKeepsTheCouponsGiftsAndRecordsShown() throws Exception {
        signInAs("13900000105");   // 1000 points on the server
        for (int id : new int[]{1, 1, 1, 1, 1, 2}) {
            // Five exchanges of gift 1 and one of gift 2 give six coupons and six exchange
            // records.
            await(ServerRepository.exchangeCoupon(id, "无"));
        }
        CouponActivity coupons = coupons();
        // Each of the three lists holds six items, and the helper checks all six stay when the
        // next page fails.
        nextPageFailsAndTheListStays(coupons, coupons.findViewById(R.id.recycler_view), 6);

        taskCentre().findViewById(R.id.rl_exchange).performClick();
        ExchangeListActivity list = next(ExchangeListActivity.class);
        nextPageFailsAndTheListStays(list, list.findViewById(R.id.recycler_view), 6);

        list.findViewById(R.id.rl_description).performClick();
        ExchangeRecordsActivity records = next(ExchangeRecordsActivity.class);
        nextPageFailsAndTheListStays(records, records.findViewById(R.id.recycler_view), 6);
    }

    @Test
    public void giftExchangedIsListedWithItsCouponUntilThePointsRunShort() throws Exception {
        signInAs("13900000103");   // 250 points on the server
        TaskPointActivity task = taskCentre();
        assertEquals("积分: 250", text(task, R.id.tv_all_gold));
        task.findViewById(R.id.rl_exchange).performClick();
        ExchangeListActivity list = next(ExchangeListActivity.class);
        RecyclerView gifts = list.findViewById(R.id.recycler_view);
        // Waits for the gift list to load before tapping a gift in it.
        assertTrue(settleUntil(() -> texts(gifts).contains("20元代办优惠券")));

        tap(gifts, "20元代办优惠券");
        RedeemDetailsActivity redeem = next(RedeemDetailsActivity.class);
        redeem.findViewById(R.id.btn_submit_exchange).performClick();
        // A successful exchange closes the redeem screen and opens the exchange records.
        assertTrue(settleUntil(redeem::isFinishing));
        RecyclerView records = next(ExchangeRecordsActivity.class).findViewById(R.id.recycler_view);
        assertTrue(settleUntil(() -> texts(records).contains("20元代办优惠券")));
        // The record shows the gift's cost of 180 points.
        assertTrue(texts(records).contains("180积分"));
        // 250 points minus the 180 spent leaves 70 on the list screen, which is still open
        // underneath.
        assertTrue(settleUntil(() -> "积分：70".equals(text(list, R.id.tv_points))));
        RecyclerView coupons = coupons().findViewById(R.id.recycler_view);
        assertTrue(settleUntil(() -> texts(coupons).contains("20元代办优惠券")));

        // The gift list from before is still open, so the same gift can be tapped again.
        tap(gifts, "20元代办优惠券");
        RedeemDetailsActivity again = next(RedeemDetailsActivity.class);
        again.findViewById(R.id.btn_submit_exchange).performClick();
        assertTrue(settleUntil(() -> toastShown("积分不足")));
        // With 70 points left against a cost of 180, the exchange is refused and the screen stays
        // open.
        assertFalse(again.isFinishing());
    }
}
