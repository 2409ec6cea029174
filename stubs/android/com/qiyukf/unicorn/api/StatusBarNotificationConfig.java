// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which is not served and whose
// service is not rebuilt here: no chat service is available.
package com.qiyukf.unicorn.api;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public int notificationSmallIconId;
    public Class<? extends Activity> notificationEntrance;
}
