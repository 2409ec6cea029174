/*
 * Robolectric tests of fuel-card recharge against a StubServer started once per class. recharge
 * opens the recharge screen from the home tab's add popup and waits for "￥500" to show, which
 * marks the screen's data as loaded. Tests then submit orders and read them in
 * OrderFuelCardActivity, check that a failed next page keeps the order list, and pick or delete
 * cards saved in LocalDataSource through OtherCardActivity, whose result is handed back to the
 * recharge screen by hand.
 */
package com.misaren.caraide.activity.fuelcard;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.misaren.caraide.MainApp;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.MainActivity;
import com.misaren.caraide.data.local.LocalDataSource;
import com.misaren.caraide.data.model.fuelcard.FuelCard;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.dialog.AppSettings;
import com.misaren.caraide.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.misaren.caraide.AppDriver.await;
import static com.misaren.caraide.AppDriver.latestToast;
import static com.misaren.caraide.AppDriver.newAccount;
import static com.misaren.caraide.AppDriver.next;
import static com.misaren.caraide.AppDriver.nextPageFailsAndTheListStays;
import static com.misaren.caraide.AppDriver.rows;
import static com.misaren.caraide.AppDriver.settleUntil;
import static com.misaren.caraide.AppDriver.signIn;
import static com.misaren.caraide.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fuel-card recharge and the saved cards, opened from the home tab's add menu. */
@RunWith(RobolectricTestRunner.class)
public class FuelCardTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    private static FuelCardMainActivity recharge() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.action_add_car).performClick();
        // The add button opens a popup window, and the fuel-card entry is found in its content
        // view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_fuel_card).performClick();
        FuelCardMainActivity fuel = next(FuelCardMainActivity.class);
        // Polls until the amount is bound, so tests never act on the screen before its data
        // arrives.
        assertTrue(settleUntil(() -> "￥500".equals(((TextView) fuel.findViewById(R.id.tv_Illegal_many)).getText().toString())));
        return fuel;
    }

    @Test
    public void rechargeOrderIsListedAndAShortCardNumberIsRefused() throws Exception {
        // Clearing the user first keeps a previous test's user data from being shown for this
        // account.
        AppSettings.clearUser();
        signIn("13900000104", "123456");
        FuelCardMainActivity fuel = recharge();
        EditText card = fuel.findViewById(R.id.ed_fuel_card_number);
        // Fifteen digits are refused before anything is sent, with a toast asking for 19.
        card.setText("100011310007710");
        fuel.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入19位卡号", latestToast());

        card.setText("1000113100077104001");
        fuel.findViewById(R.id.btn_submit).performClick();
        // The payment dialog's next button is pressed with the preselected payment method left as
        // it is.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_next).performClick();   // Alipay, the default
        // The dialog closes only after the order is submitted, so its closing is what the test
        // waits for.
        assertTrue(settleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));

        fuel.findViewById(R.id.btn_no_documents).performClick();
        RecyclerView orders = next(OrderFuelCardActivity.class).findViewById(R.id.recycler_view);
        assertTrue(settleUntil(() -> texts(orders).contains("卡号: 1000113100077104001")));
        // A just-submitted order shows as new and unpaid.
        assertTrue(texts(orders).contains("新订单\n(未付款)"));
    }

    @Test
    public void ordersShowTheirOwnStatusAndAFailedNextPageKeepsTheList() throws Exception {
        String phone = newAccount();
        AppSettings.clearUser();
        signIn(phone, "123456");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 15; i++) {   // a page of orders, the oldest seven done (listed last)
            // Each order gets its own 19-digit card number: 14 fixed digits plus 10000 + i, so i =
            // 0 gives 1000113100077010000.
            ids.add(await(ServerRepository.submitFuelCardOrder(MainApp.getCurrentUserId(), 500, 490, phone,
                    "10001131000770" + (10000 + i))).getId());
        }
        for (int i = 0; i < 7; i++) {
            // Status 1 marks the seven oldest orders done on the server.
            StubServer.setOrderStatus(ids.get(i), 1);
        }
        recharge().findViewById(R.id.btn_no_documents).performClick();
        OrderFuelCardActivity screen = next(OrderFuelCardActivity.class);
        RecyclerView orders = screen.findViewById(R.id.recycler_view);
        // The 15 orders fill the first page; the helper makes the next page fail and expects all
        // 15 rows to stay.
        nextPageFailsAndTheListStays(screen, orders, 15);

        List<String> shown = rows(orders);
        assertTrue(shown.get(0).contains("新订单\n(未付款)"));
        // The newest order is listed first and the oldest last, so row 14 is one of the done
        // orders.
        assertTrue(shown.get(14).contains("已完成"));
        for (String row : shown) {
            // No row may show the done label together with the unpaid note.
            assertFalse(row, row.contains("已完成\n(未付款)"));
        }
    }

    @Test
    public void savedCardIsPickedOrDeleted() throws Exception {
        LocalDataSource.getInstance().save(new FuelCard("10001 13100 07710 5001", 1, false));
        // Two cards saved directly on the phone, in the spaced number format the list shows.
        LocalDataSource.getInstance().save(new FuelCard("90001 23400 07710 5002", 2, false));
        FuelCardMainActivity fuel = recharge();

        fuel.findViewById(R.id.tv_other).performClick();
        OtherCardActivity other = next(OtherCardActivity.class);
        RecyclerView cards = other.findViewById(R.id.recycler_view);
        int count = cards.getAdapter().getItemCount();
        // A long click on the last row asks whether to delete that card.
        cards.getChildAt(count - 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();   // 确定
        // Idling lets the deletion and the list update run before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count - 1, cards.getAdapter().getItemCount());
        // The card must be gone both from the list and from the local store.
        assertEquals(count - 1, LocalDataSource.getInstance().queryAll(FuelCard.class).size());

        // After the deletion, count - 2 is the last remaining row; a plain click picks that card
        // and closes the screen.
        cards.getChildAt(count - 2).performClick();
        assertTrue(other.isFinishing());
        // Robolectric does not deliver the result by itself, so the result code and intent
        // OtherCardActivity set are fed to the recharge screen.
        shadowOf(fuel).receiveResult(new Intent(fuel, OtherCardActivity.class), shadowOf(other).getResultCode(),
                shadowOf(other).getResultIntent());
        // The picked card's number fills the card field as it was saved, spaces included.
        assertEquals("10001 13100 07710 5001", ((EditText) fuel.findViewById(R.id.ed_fuel_card_number)).getText().toString());
    }
}
