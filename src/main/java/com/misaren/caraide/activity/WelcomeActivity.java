/*
 * Shows the version name and slides the welcome image, then routes the user on after 1.5 s. If
 * AppSettings says this is not the first open, it goes to MainActivity with a slide-in transition;
 * otherwise it goes to the SplashActivity intro. It finishes itself in both cases, so back does
 * not return here.
 */
package com.misaren.caraide.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.jaeger.library.StatusBarUtil;
import com.misaren.caraide.BuildConfig;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BaseActivity;
import com.misaren.caraide.dialog.AppSettings;

import java.util.concurrent.TimeUnit;

/*
 * Function ：欢迎界面;
 */
public class WelcomeActivity extends BaseActivity {

    private ImageView welcomeImage;
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        welcomeImage = findViewById(R.id.iv_welcome);
        versionText = findViewById(R.id.tv_version);

        StatusBarUtil.setTranslucent(WelcomeActivity.this, 0);
        setGestureEnabled(false);

        // The version label is the build's version name, not read from the package.
        versionText.setText(BuildConfig.VERSION_NAME);
        // The first-open flag is read once, when the stream is built, not when the delay ends.
        // After 1500 ms the result is handled on the main thread, so starting the next activity
        // runs on the UI thread.
        addDisposable(Observable.just(AppSettings.isFirstOpen())
                .delay(1500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean firstOpen) throws Exception {
                        //判断是否第一次启动程序：（AppSettings.isFirstOpen() == false）
                        if (!firstOpen) {
                            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                            startActivity(intent);
                            // The new screen enters with leftin while this one fades out; the
                            // image's animation is cleared before leaving.
                            overridePendingTransition(R.anim.leftin, android.R.anim.fade_out);
                            welcomeImage.clearAnimation();
                        } else {
                            startActivity(new Intent(WelcomeActivity.this, SplashActivity.class));
                        }
                        // Finishes in both branches, so this screen is left out of the back stack.
                        finish();
                    }
                }));
        horizontalRun(welcomeImage);
    }

    /*
     * Function : 设置动画;
     */
    public void horizontalRun(final View view) {
        // Animates a value from 0 to 1500 over 2000 ms. The navigation above is scheduled at 1500
        // ms, before this animation's end.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1500);
        animator.setTarget(view);
        animator.setDuration(2000).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat yields Float values, applied as a horizontal offset in pixels that
                // slides the image right.
                float dx = (float) animation.getAnimatedValue();
                view.setTranslationX(dx);
            }
        });
    }
}
