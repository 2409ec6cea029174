// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which is not served; its chat server
// can't be had, so a small replacement in the app's process does the plain work.
package com.qiyukf.unicorn.api;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public int notificationSmallIconId;
    public Class<? extends Activity> notificationEntrance;
}
