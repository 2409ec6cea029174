/*
 * Exercises the account screens through the UI. It covers login with a wrong and then a right
 * password, and registration with the SMS code StubServer recorded. It also covers WeChat sign-in
 * that first binds a phone and later logs in directly, and a password change that ends the
 * session. The mine tab's name view opens the login screen when logged out and the user info
 * screen when logged in. signedInAs reads the user MainApp holds.
 */
package com.misaren.caraide.activity.account;

import android.view.View;
import android.widget.EditText;

import com.misaren.caraide.MainApp;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.MainActivity;
import com.misaren.caraide.activity.mine.UserInfoActivity;
import com.misaren.caraide.dialog.LoginChecker;
import com.misaren.caraide.stubserver.StubServer;
import com.misaren.caraide.wxapi.WXEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.misaren.caraide.AppDriver.toastShown;
import static com.misaren.caraide.AppDriver.mineTab;
import static com.misaren.caraide.AppDriver.next;
import static com.misaren.caraide.AppDriver.settleUntil;
import static com.misaren.caraide.AppDriver.signUp;
import static com.misaren.caraide.AppDriver.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Signing in and up from the mine tab, by password and by WeChat, and a password change, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /**
     * Valid only when logged out, since next fails if the tap opens another screen.
     */
    private static LoginActivity loginFromMineTab() {
        mineTab().findViewById(R.id.tv_mine_name).performClick();
        return next(LoginActivity.class);
    }

    /**
     * The id must name an EditText inside screen, or the cast fails.
     */
    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static boolean signedInAs(String phone) {
        // False when no user is held; the null check comes first to guard getPhone.
        return MainApp.getUserInfo() != null && phone.equals(MainApp.getUserInfo().getPhone());
    }

    /**
     * Fills both fields and taps login. The result arrives asynchronously, so callers poll for it.
     */
    private static void logIn(LoginActivity login, String phone, String password) {
        type(login.getWindow().getDecorView(), R.id.et_username, phone);
        type(login.getWindow().getDecorView(), R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneLogsIn() throws Exception {
        MainActivity main = mineTab();
        main.findViewById(R.id.tv_mine_name).performClick();
        LoginActivity login = next(LoginActivity.class);
        // 654321 must be refused, while 123456 below logs in to the same account.
        logIn(login, "13800138000", "654321");
        assertTrue(settleUntil(() -> toastShown("账号或密码错误")));
        assertFalse(LoginChecker.isLoggedIn());

        // The same login screen is reused, since a refusal keeps it open for another try.
        logIn(login, "13800138000", "123456");
        // The mine tab shows the account's name once the login reply is handled.
        assertTrue(settleUntil(() -> texts(main.findViewById(R.id.tv_mine_name)).trim().equals("演示车主")));
        assertTrue(signedInAs("13800138000"));
    }

    @Test
    public void registersWithTheCodeTheServerSent() throws Exception {
        loginFromMineTab().findViewById(R.id.tv_sign_up).performClick();
        RegisterActivity register = next(RegisterActivity.class);
        type(register.getWindow().getDecorView(), R.id.et_username, "13705200001");
        register.findViewById(R.id.btn_send_code).performClick();
        // The code is read from StubServer only after it has recorded one for this phone, since
        // sending is asynchronous.
        assertTrue(settleUntil(() -> StubServer.lastSmsCode("13705200001") != null));
        type(register.getWindow().getDecorView(), R.id.et_code, StubServer.lastSmsCode("13705200001"));
        type(register.getWindow().getDecorView(), R.id.et_password, "abc123");
        register.findViewById(R.id.btn_register).performClick();
        assertTrue(settleUntil(() -> signedInAs("13705200001")));
    }

    @Test
    public void weChatSignInBindsAPhoneThenSignsInAtOnce() throws Exception {
        loginFromMineTab().findViewById(R.id.iv_wx_login).performClick();
        // next consumes the WeChat entry screen; the bind screen follows later.
        next(WXEntryActivity.class);
        // the WeChat user is bound to no account yet: the app asks for a phone to bind
        final BindUserActivity[] bind = new BindUserActivity[1];
        // startedBind returns null until the bind screen has started, so the condition keeps
        // polling.
        assertTrue(settleUntil(() -> (bind[0] = startedBind()) != null));
        type(bind[0].getWindow().getDecorView(), R.id.et_username, "13705200002");
        bind[0].findViewById(R.id.btn_send_code).performClick();
        assertTrue(settleUntil(() -> StubServer.lastSmsCode("13705200002") != null));
        type(bind[0].getWindow().getDecorView(), R.id.et_code, StubServer.lastSmsCode("13705200002"));
        bind[0].findViewById(R.id.btn_bindweichat).performClick();
        // Binding must both sign in and close the bind screen.
        assertTrue(settleUntil(() -> signedInAs("13705200002") && bind[0].isFinishing()));

        // bound now: the next WeChat sign-in logs in without binding
        LoginChecker.setLoggedOut(true);
        loginFromMineTab().findViewById(R.id.iv_wx_login).performClick();
        next(WXEntryActivity.class);
        assertTrue(settleUntil(() -> signedInAs("13705200002")));
    }

    /**
     * Turns next's AssertionError into null, which the polling treats as not yet started.
     */
    private static BindUserActivity startedBind() {
        try {
            return next(BindUserActivity.class);
        } catch (AssertionError notYet) {
            return null;
        }
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        // A fresh account with a known old password. It is left logged in, so the name tap below
        // opens user info.
        signUp("13705200003", "old123");
        mineTab().findViewById(R.id.tv_mine_name).performClick();
        UserInfoActivity info = next(UserInfoActivity.class);
        // The phone shows only after the user info has loaded.
        assertTrue(settleUntil(() -> texts(info.findViewById(R.id.tv_phone)).trim().equals("13705200003")));
        info.findViewById(R.id.rl_password).performClick();
        // The password row opens a dialog, and all the fields below are looked up in its window.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.btn_send_code).performClick();
        assertTrue(settleUntil(() -> StubServer.lastSmsCode("13705200003") != null));
        type(dialog, R.id.et_code, StubServer.lastSmsCode("13705200003"));
        type(dialog, R.id.et_new_password, "new456");
        type(dialog, R.id.et_confirm_password, "new456");
        dialog.findViewById(R.id.btn_positive).performClick();
        // the change ends the session and opens the login screen
        assertTrue(settleUntil(() -> !LoginChecker.isLoggedIn()));
        // Takes from the queue the login screen that the change opened.
        LoginActivity login = next(LoginActivity.class);

        // The old password must now fail before the new one succeeds.
        logIn(login, "13705200003", "old123");
        assertTrue(settleUntil(() -> toastShown("账号或密码错误")));
        logIn(login, "13705200003", "new456");
        assertTrue(settleUntil(() -> signedInAs("13705200003")));
    }
}
