/*
 * Shows a splash ad after checking permissions, then opens MainActivity. task() checks for phone
 * state, storage and fine location permissions. With all three granted it shows the Tencent splash
 * ad; otherwise it requests them, and the AfterPermissionGranted annotation runs task() again once
 * they are granted. The ad listener goes to MainActivity when the ad is dismissed or when no ad is
 * available. A Baidu splash ad method is also defined, and on dismissal it goes to the same place.
 */
package com.misaren.caraide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AppActivity;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BasePermissionActivity;
import com.misaren.caraide.util.LogUtils;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class WelcomeMainActivity extends BasePermissionActivity {

    private ImageView bgImage;
    private ViewGroup adContainer;
    /**
     * Holds the Tencent ad object until onDestroy drops it.
     */
    private SplashAD splashAd;
    private TextView skipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcomes);
        bgImage = findViewById(R.id.iv_bg_kp);
        adContainer = findViewById(R.id.fl_bg);
        skipView = findViewById(R.id.skip_view);

        task();
    }

    //请求权限;
    @AfterPermissionGranted(PERMISSION_REQUEST_CODE)
    public void task() {
        // All three permissions are needed; if any one is missing, all of them are requested
        // together.
        final String[] perms = {android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            showTencentSplash();
        } else {
            EasyPermissions.requestPermissions(this, "打开应用需要获取权限", PERMISSION_REQUEST_CODE, perms);
        }
    }

    /**
     * 显示百度广告开屏页
     */
    private void showBaiduSplash() {
        // 设置将使用深色背景还是浅色背景的AppActivity。
        AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_WHITE_THEME);

        // Tells the Baidu ad SDK to support HTTPS before the ad is created.
        AdSettings.setSupportHttps(true);
        SplashAdListener listener = new SplashAdListener() {

            @Override
            public void onAdPresent() {

            }

            @Override
            public void onAdDismissed() {
                goToMain();
            }

            @Override
            public void onAdFailed(String reason) {
                // A failed Baidu ad logs its reason under the tag "error".
                LogUtils.info("error", reason);
            }

            @Override
            public void onAdClick() {

            }
        };

        new SplashAd(this, adContainer, listener, "YOUR_BAIDU_SPLASH_AD_ID", true);
    }

    /**
     * 显示腾讯广告开屏页
     */
    public void showTencentSplash() {
        // The ad fills adContainer and uses skipView as its skip control; its listener reports
        // each ad event below.
        splashAd = new SplashAD(this, adContainer, skipView, "YOUR_GDT_APP_ID",
                "YOUR_GDT_SPLASH_POS_ID", new SplashADListener() {
            @Override
            public void onADDismissed() {
                goToMain();
            }

            @Override
            public void onNoAD(AdError error) {
                LogUtils.info("adError", error.getErrorCode());
                LogUtils.info("adError", error.getErrorMsg());
                // With no ad it logs the error code and message, then still continues to the main
                // screen.
                goToMain();
            }

            @Override
            public void onADPresent() {
                // Hides the background once the ad shows; INVISIBLE keeps the image's layout
                // space.
                bgImage.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // Rounds the remaining time to whole seconds: 2400 ms shows "点击跳过 2" and 2600 ms
                // shows "点击跳过 3".
                skipView.setText("点击跳过 " + Math.round(millisUntilFinished / 1000f));
            }
        }, 3000);
    }

    /**
     * 进入主界面;
     */
    private void goToMain() {
        // Opens MainActivity with a fade and finishes, so back does not return to the splash.
        Intent intent = new Intent(WelcomeMainActivity.this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the ad reference after the activity's own teardown.
        splashAd = null;
    }
}
