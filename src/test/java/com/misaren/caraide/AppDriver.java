/*
 * Static helpers for Robolectric tests that drive the app through its own screens and StubServer.
 * Asynchronous work is waited for by idling the main looper in a polling loop (settleUntil,
 * await), because replies arrive only when queued main-thread work runs. The sign-in, sign-up and
 * account helpers start StubServer first and build on these waits. texts, withText and tap read
 * and press views by their visible text.
 */
package com.misaren.caraide;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.nukc.stateview.StateView;
import com.misaren.caraide.activity.MainActivity;
import com.misaren.caraide.activity.WelcomeMainActivity;
import com.misaren.caraide.activity.account.LoginActivity;
import com.misaren.caraide.activity.account.RegisterActivity;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.holder.UserSession;
import com.misaren.caraide.stubserver.StubServer;
import com.misaren.caraide.util.RxBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers that use the app as a user does: screens opened with the intents the app itself starts, views found
 * by their text, replies of the stand-in servers (delivered on the main thread) awaited.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Lets background replies (delivered on the main thread) arrive until the condition holds, at most 20 s. */
    public static boolean settleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms: each pass runs all queued main-thread work and then checks. A false
        // result after 20 s lets the caller's assertTrue fail with its own message.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The activity the app started last, opened with the app's own intent; it must be of the given class. */
    public static <T extends Activity> T next(Class<T> expected) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started
        // activity is returned once. Building with that intent passes its extras on, and setup()
        // takes the activity through create, start and resume.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * The support library's FileProvider keeps the folders of its roots for the process (a static cache); every
     * test has folders of its own, so a test that shares files through it starts with the cache empty.
     */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // The field is static, so get(null) reads it; the clearing has to happen before the test's
        // first FileProvider call.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** The app opened from its launcher with the permissions it asks for granted: the main screen it goes on to. */
    public static MainActivity launch() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the welcome screen is created, so its checks already see them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(WelcomeMainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // peekNextStartedActivity leaves the intent queued, so next() can still take it and check
        // that it is MainActivity.
        assertTrue(settleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        return next(MainActivity.class);
    }

    /**
     * Signs in through the login screen, as a user does, and waits until the screen has loaded the user's data and
     * closed (its UserSession event, a second after the answer), so that its closing lands on no later screen.
     */
    public static void signIn(String phone, String password) throws InterruptedException {
        StubServer.start();
        AtomicBoolean signedIn = new AtomicBoolean();
        // Subscribed before the click, so an event sent during the settling below can't be missed.
        Disposable session = RxBus.observe(UserSession.class).subscribe(s -> signedIn.set(true));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Waiting for the user info and the event together covers the gap between the server's
        // answer and the event.
        assertTrue("not signed in", settleUntil(() -> MainApp.getUserInfo() != null && signedIn.get()));
        // Disposed so the subscription doesn't outlive this call and carry into later tests.
        session.dispose();
    }

    /**
     * Registers a new account through the register screen with the SMS code the stand-in server sent, and waits
     * until the app has signed the user in (its UserSession event).
     */
    public static void signUp(String phone, String password) throws InterruptedException {
        StubServer.start();
        AtomicBoolean signedIn = new AtomicBoolean();
        Disposable session = RxBus.observe(UserSession.class).subscribe(s -> signedIn.set(true));
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_username)).setText(phone);
        register.findViewById(R.id.btn_send_code).performClick();
        // The code exists only once the server has handled the send request, so it is waited for
        // before it is typed.
        assertTrue("no SMS code", settleUntil(() -> StubServer.lastSmsCode(phone) != null));
        ((EditText) register.findViewById(R.id.et_code)).setText(StubServer.lastSmsCode(phone));
        ((EditText) register.findViewById(R.id.et_password)).setText(password);
        register.findViewById(R.id.btn_register).performClick();
        assertTrue("not signed up", settleUntil(signedIn::get));
        session.dispose();
    }

    /** The main screen on its mine tab (我的), the permissions it asks for allowed as at the first start. */
    public static MainActivity mineTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Built directly, so the welcome screen never runs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3);
        // Runs queued main-thread work so the page change, and anything it posts, is done before
        // the screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The value of one of the app's server calls (replies are delivered on the main thread); fails on its error. */
    public static <T> T await(Observable<T> call) {
        // test() subscribes at once, so the call starts before the loop.
        TestObserver<T> observer = call.test();
        long end = System.currentTimeMillis() + 20000;
        // awaitTerminalEvent returns true on completion or error; between the short waits the
        // looper runs so main-thread deliveries can happen, and the loop gives up after 20 s.
        while (!observer.awaitTerminalEvent(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        observer.assertNoErrors();
        // Only the first value is returned; if none came in time, get(0) throws.
        return observer.values().get(0);
    }

    /**
     * Counts accounts made in this process, so two numbers made in the same microsecond still
     * differ.
     */
    private static int accounts;

    /** A new account on the stand-in server (SMS code from its log), not signed in; its password is 123456. */
    public static String newAccount() {
        StubServer.start();
        // Eleven digits: 1770 plus seven from the time. For example, nanoTime/1000 = 123456789012
        // with the counter now 1 gives 123456789013 % 10000000 = 6789013, so the number is
        // 17706789013.
        String phone = String.format("1770%07d", (System.nanoTime() / 1000 + ++accounts) % 10000000);
        // The code has to be requested first, because registering reads it from StubServer's log.
        await(ServerRepository.getPhoneCode(phone));
        await(ServerRepository.userRegister(phone, StubServer.lastSmsCode(phone), "123456"));
        return phone;
    }

    /** The text of the latest toast ("" when none): the app's styled toast (a view) or a plain text toast. */
    public static String latestToast() {
        if (org.robolectric.shadows.ShadowToast.getLatestToast() == null) {
            return "";
        }
        // texts() gives "" for a null view or a view holding no TextView; the plain toast text is
        // then used.
        String text = texts(org.robolectric.shadows.ShadowToast.getLatestToast().getView()).trim();
        return text.isEmpty() ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : text;
    }

    /** Whether a toast with this text was shown (the app's toasts have a view of their own). */
    public static boolean toastShown(String text) {
        for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // The whole text must match after trimming; a toast with several texts matches only
            // those texts joined by newlines.
            if (texts(toast.getView()).trim().equals(text)) {
                return true;
            }
        }
        return false;
    }

    /** The texts of each row of a list (one string per row, its texts one per line), scrolled to as a user does. */
    public static java.util.List<String> rows(android.support.v7.widget.RecyclerView list) throws InterruptedException {
        java.util.List<String> rows = new java.util.ArrayList<>();
        // Every adapter item is read in order, a load-more footer included.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            final int position = i;
            // A RecyclerView creates holders only for rows on screen, so each row is scrolled to
            // and waited for before it is read.
            list.scrollToPosition(position);
            assertTrue("row " + i + " not shown", settleUntil(() -> list.findViewHolderForAdapterPosition(position) != null));
            rows.add(texts(list.findViewHolderForAdapterPosition(position).itemView));
        }
        return rows;
    }

    /** The texts of a view and its children, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // TextView is checked first, so EditText and Button text counts too; each text is followed
        // by a newline, and other views add nothing.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Once the first page's rows (and the load-more footer) are shown, the network drops and the user scrolls to the
     * list's end: the failed next page is told in a toast, and no state view covers the rows already shown.
     */
    public static void nextPageFailsAndTheListStays(Activity screen, android.support.v7.widget.RecyclerView list, int rows)
            throws InterruptedException {
        // One item more than rows: the load-more footer, which shows the first page has been
        // added.
        assertTrue(settleUntil(() -> list.getAdapter().getItemCount() == rows + 1));
        assertFalse(stateShown(screen));
        // Cleared so a toast from the first page doesn't count as the failure's.
        org.robolectric.shadows.ShadowToast.reset();
        StubServer.setDown(true);
        try {
            // Position rows is the footer, the list's last item, so scrolling there reaches the
            // list's end.
            list.scrollToPosition(rows);
            assertTrue(settleUntil(() -> !latestToast().isEmpty()));
        } finally {
            // Restored in finally so a failed wait still leaves the server up for later tests.
            StubServer.setDown(false);
        }
        assertFalse(stateShown(screen));
    }

    /** Whether the screen's state view (loading, empty or retry) covers its content. */
    private static boolean stateShown(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            // Only direct children of the content frame are checked; a state view that is
            // invisible or gone counts as not shown.
            if (content.getChildAt(i) instanceof StateView && content.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /** The first view under root whose text is the given one, or null. */
    public static View withText(View root, String text) {
        // The text is trimmed before an exact comparison; the tree is searched depth-first,
        // parents before children, and the first match in that order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view with the given text (or the clickable row around it). */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        assertNotNull("no view " + text, view);
        // Walks up to the nearest clickable ancestor. The walk stops at the top of the view tree,
        // whose parent isn't a View, and that view is clicked even if it is not clickable.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
