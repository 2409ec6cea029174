// Stand-in for the GDT ads SDK (com.qq.e), which is not served; no ad service is rebuilt here, so
// every splash request ends in onNoAD.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);
}
