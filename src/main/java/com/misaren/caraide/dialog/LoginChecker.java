/*
 * Answers whether a user is logged in, based only on whether MainApp holds a user. It can send the
 * user to the login screen, and it ends a session by clearing the stored user and posting
 * FlagHolder(false) on RxBus. It also builds request signatures: joinParams turns sorted
 * parameters into one string, and sign hashes that string as lower-case hex MD5.
 */
package com.misaren.caraide.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.misaren.caraide.MainApp;
import com.misaren.caraide.activity.account.LoginActivity;
import com.misaren.caraide.holder.FlagHolder;
import com.misaren.caraide.util.RxBus;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.SortedMap;

/**
 * Login state (a user is cached in MainApp) and request signing.
 */
public class LoginChecker {

    public static boolean isLoggedIn() {
        return MainApp.getUserInfo() != null;
    }

    /**
     * A password change is verified by SMS to the signed-in user's phone.
     */
    public static boolean isSmsVerificationRequired() {
        // Gives the same answer as isLoggedIn(). No separate flag is stored.
        return isLoggedIn();
    }

    /**
     * Clearing it ends the session, as after a password change.
     */
    public static void setSmsVerificationRequired(boolean required) {
        // Passing true does nothing. Passing false logs the user out.
        if (!required) setLoggedOut(true);
    }

    /**
     * Opens the login screen when nobody is logged in; returns true in that case.
     */
    public static boolean needLogin(Context context) {
        if (isLoggedIn()) return false;
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. An
        // activity context opens the screen in its own task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * Logs out: forgets the user and tells the screens to refresh.
     */
    public static void setLoggedOut(boolean loggedOut) {
        // Passing false does nothing. The session is never restored here.
        if (loggedOut) {
            AppSettings.clearUser();
            RxBus.post(new FlagHolder(false));
        }
    }

    /**
     * MD5 of the text, lower-case hex.
     */
    public static String sign(String text) {
        try {
            // The text is encoded as UTF-8 first, so the same string gives the same digest on any
            // device's default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each of the 16 digest bytes becomes two hex digits, giving a 32-character
                // string. Masking with 0xff makes negative bytes print as 80 to ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms, so the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The sorted parameters as "k1=v1&k2=v2", the text that is signed.
     */
    public static String joinParams(SortedMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // A SortedMap iterates in key order. For example, {b=2, a=1} gives "a=1&b=2". Values are
        // not escaped, an empty map gives "", and a null value is appended as the text "null".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
