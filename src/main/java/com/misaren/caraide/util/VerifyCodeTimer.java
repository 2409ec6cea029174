/*
 * CountDownTimer calls onTick at each interval, starting right after start, and calls onFinish at
 * the end, so the button is disabled at once.
 */
package com.misaren.caraide.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on a "send code" button: disabled and showing the seconds left while it runs,
 * enabled again with its label when it finishes (or when onFinish is called on a failed send).
 */
public class VerifyCodeTimer extends CountDownTimer {

    private final TextView button;

    public VerifyCodeTimer(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Seconds are truncated, so 59,500 ms left shows 59.
        button.setText((millisUntilFinished / 1000) + "秒后重发");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("获取验证码");
    }
}
