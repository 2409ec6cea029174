// Stand-in for the Baidu mobile ads SDK (com.baidu.mobads), which is not served; no ad service is
// rebuilt here, so no ad is ever shown.
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
