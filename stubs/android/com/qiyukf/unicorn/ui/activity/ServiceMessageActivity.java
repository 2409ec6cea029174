// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which is not served and whose
// service is not rebuilt here: no chat service is available.
package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;

/** The SDK's message screen, named as the notification entrance; nothing starts it here. */
public class ServiceMessageActivity extends Activity {
}
