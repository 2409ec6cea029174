// Stand-in for the Baidu mobile ads SDK (com.baidu.mobads), which is not served; no ad service is
// rebuilt here, so no ad is ever shown.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/** Reports onAdFailed, later on the main thread: there is no ad to show. */
public class SplashAd {

    public SplashAd(Context context, ViewGroup adContainer, final SplashAdListener listener,
                    String adPlaceId, boolean canClick) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed("no ad service");
                }
            }
        });
    }
}
