package com.misaren.caraide.carlist;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.misaren.caraide.R;
import com.misaren.caraide.activity.MainActivity;
import com.misaren.caraide.activity.car.AddCarActivity;
import com.misaren.caraide.data.repository.CarsRepository;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;

import static com.misaren.caraide.AppDriver.await;
import static com.misaren.caraide.AppDriver.newAccount;
import static com.misaren.caraide.AppDriver.next;
import static com.misaren.caraide.AppDriver.settleUntil;
import static com.misaren.caraide.AppDriver.signIn;
import static com.misaren.caraide.AppDriver.texts;
import static com.misaren.caraide.AppDriver.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in user's car on the home tab, through its more menu: edited, deleted; the empty list pulled to refresh. */
@RunWith(RobolectricTestRunner.class)
public class CarListFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** Signs a new account in with a car bound to it (engine number as given) and kept on the phone; the home tab's list. */
    private static RecyclerView homeTabWithBoundCar(String engine) throws Exception {
        // A new account on every call keeps the account's car list to this one car, which the
        // get(0) calls here and in the tests rely on.
        signIn(newAccount(), "123456");
        await(ServerRepository.setBindCar("京A7C102", "LSGPC52U5AF700102", engine, 0, 0));
        // The server's own record is kept on the phone, rather than a Car built here, so both
        // sides describe the same car before the screen opens.
        CarsRepository.syncCar(await(ServerRepository.getCarList()).get(0));
        // setup() takes the activity through create, start and resume, so the home fragment has
        // laid out its list.
        RecyclerView list = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.recycler_view);
        // the home tab has refreshed the kept car (its reply would overwrite later changes)
        assertTrue(settleUntil(() -> !CarsRepository.getCars().get(0).isLoading()));
        return list;
    }

    /** Taps an item of the more menu of the list's first car. */
    private static void moreMenu(RecyclerView list, int item) {
        // Child 0 is the first row on screen, which is the first car only while the list sits at
        // its top.
        list.getChildAt(0).findViewById(R.id.iv_more).performClick();
        // Robolectric keeps the last popup window shown, and the menu item is looked up by id in
        // its content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    @Test
    public void editedCarIsUpdatedOnThePhoneAndTheAccount() throws Exception {
        // The stored engine number differs from the one typed below, so the prefilled form can be
        // told apart from the saved change.
        RecyclerView list = homeTabWithBoundCar("G4FC700120");
        moreMenu(list, R.id.ll_redact);
        AddCarActivity edit = next(AddCarActivity.class);
        EditText engine = edit.findViewById(R.id.et_engine_number);
        assertEquals("G4FC700120", engine.getText().toString());

        engine.setText("G4FC700102");
        edit.findViewById(R.id.btn_submit_save_msg).performClick();
        assertTrue(settleUntil(() -> toastShown("修改成功")));
        assertEquals("G4FC700102", CarsRepository.getCars().get(0).getEngineNo());
        assertEquals("G4FC700102", await(ServerRepository.getCarList()).get(0).getEngineNo());
    }

    @Test
    public void pullToRefreshWithNoCarsEnds() throws Exception {
        // Nothing is signed in or bound here, so the list being pulled is empty.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
        // the user pulls the empty home list down and lets go
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Twenty moves run from y 30 to 410 in steps of 20, each stamped y milliseconds after the
        // down, and drag 400 pixels before the up at t + 430; that is far enough to start a
        // refresh, as the next assertion checks.
        for (int y = 30; y <= 410; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 430, MotionEvent.ACTION_UP, x, 410, 0));
        assertTrue(swipe.isRefreshing());
        // the host draws no frame that ends the spinner's animation: it ends as a frame would end it
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i) instanceof ImageView) animationEnd.invoke(swipe.getChildAt(i));
        }
        // the list reloads five seconds later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(settleUntil(() -> !swipe.isRefreshing()));
    }

    @Test
    public void deletedCarLeavesTheListThePhoneAndTheAccount() throws Exception {
        RecyclerView list = homeTabWithBoundCar("G4FC700102");
        moreMenu(list, R.id.ll_delete);

        // Deleting leaves only the add-car row, so its text is all the list still shows.
        assertTrue(settleUntil(() -> texts(list).equals("+ 添加车辆\n")));
        assertTrue(CarsRepository.getCars().isEmpty());
        // The server is asked again on every poll, so a deletion that reaches the account later
        // than the phone still passes.
        assertTrue(settleUntil(() -> await(ServerRepository.getCarList()).isEmpty()));
    }
}
