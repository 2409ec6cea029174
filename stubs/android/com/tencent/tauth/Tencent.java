// Stand-in for the QQ open SDK (com.tencent.tauth), which is not served; the QQ app's part is played
// plainly here (a share is taken), its services (share, sign-in) are not rebuilt.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/** The QQ app on this phone: the user shares what the app hands over, the listener's onComplete says so. */
public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        // appId and context are ignored and each call makes a new instance, while the real
        // createInstance ties the instance to the app ID.
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        shared(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        shared(listener);
    }

    /** The share answers its listener at once, no QQ screen is started: no activity result is QQ's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
                                               IUiListener listener) {
        return false;
    }

    private static void shared(IUiListener listener) {
        if (listener != null) {
            try {
                listener.onComplete(new JSONObject().put("ret", 0));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
