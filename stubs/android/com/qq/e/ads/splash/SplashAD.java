// Stand-in for the GDT ads SDK (com.qq.e), which is not served; no ad service is rebuilt here, so
// every splash request ends in onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

/** Calls onNoAD, later on the main thread, with an error saying no ad could be had. */
public class SplashAD {

    public SplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId,
                    String posId, final SplashADListener listener, int fetchDelay) {
        // Fetches and shows nothing in adContainer, unlike the GDT SDK; only listener is used.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(new AdError(-1, "no ad service"));
                }
            }
        });
    }
}
