/*
 * Sets window flags so an activity appears over the lock screen, wakes the display and keeps it
 * lit.
 */
package com.misaren.caraide.ui;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window set-up of screens that must be seen at once, such as the reminder alarm.
 */
public class ActivityHelper {

    /** Shows the activity over the lock screen, turns the screen on and keeps it on. */
    public static void setup(Activity activity) {
        // addFlags keeps any flags the window already has and adds these four.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
