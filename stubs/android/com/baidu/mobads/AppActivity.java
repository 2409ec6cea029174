// Stand-in for the Baidu mobile ads SDK (com.baidu.mobads), which is not served; no ad service is
// rebuilt here, so no ad is ever shown.
package com.baidu.mobads;

import android.app.Activity;

/** The SDK's landing-page screen; only its colour theme is set by the app. */
public class AppActivity extends Activity {

    public enum ActionBarColorTheme {
        ACTION_BAR_WHITE_THEME
    }

    public static void setActionBarColorTheme(ActionBarColorTheme colorTheme) {
    }
}
