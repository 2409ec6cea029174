/*
 * Shows styled toasts through one shared CustomToast instance that every showMessage call reuses
 * until it is cancelled. showMessage gets or creates that instance and inflates a fresh layout,
 * and applyStyle colours it by type; the caller then shows the returned toast. The slide animation
 * is written into the toast's window parameters through reflection, and a failure there turns off
 * further attempts for that instance. A receiver registered when each new instance is created
 * cancels the shared toast when the Home or recent-apps key closes system dialogs.
 */
package com.misaren.caraide.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.misaren.caraide.R;

import java.lang.reflect.Field;

public class CustomToast extends Toast {

    /**
     * Type codes read by applyStyle; each picks one background colour for the message text.
     */
    public static final int TYPE_GREEN = 1;
    public static final int TYPE_HINT = 2;
    public static final int TYPE_GOLD = 3;
    public static final int TYPE_PRIMARY = 4;

    /**
     * The shared toast: null before the first showMessage and after cancelCurrent, so the next
     * call builds a new one.
     */
    static CustomToast currentToast;

    //按下Home键或最近任务键时取消当前Toast
    private static BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {

        // Compared against the "reason" extra of the broadcast to tell the Home key from the
        // recent-apps key.
        String reasonKey = "reason";
        String homeKey = "homekey";
        String recentAppsKey = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the close-system-dialogs broadcast is handled, which is the filter getInstance
            // registers with.
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                Log.e("reason", String.valueOf(reason));
                if (TextUtils.equals(reason, homeKey)) {
                    // Unregistering on the first matching close means each registration fires at
                    // most once; getInstance registers again with the next new toast. Other close
                    // reasons leave both the toast and the registration in place.
                    context.unregisterReceiver(homeKeyReceiver);
                    cancelCurrent();
                } else if (TextUtils.equals(reason, recentAppsKey)) {
                    context.unregisterReceiver(homeKeyReceiver);
                    cancelCurrent();
                }
            }
        }
    };
    /**
     * Per instance: a new toast made after cancelCurrent tries the reflection again.
     */
    boolean reflectionFailed = false;
    /**
     * Holds the window animation style resource; 0 until the constructor sets it.
     */
    int animationStyle = 0;

    public CustomToast(Context context, int animationStyle) {
        // The instance lives in a static field, so it is built on the application context rather
        // than the caller's.
        super(context.getApplicationContext());
        setDuration(Toast.LENGTH_SHORT);
        // Offsets are in pixels, so the toast sits 200 px above the bottom edge.
        setGravity(Gravity.BOTTOM, 0, 200);
        setAnimationStyle(animationStyle);
        applyAnimation();
    }

    public static Toast showMessage(Context context, CharSequence msg, int duration, int type) {
        // Reuses a live toast if there is one, so back-to-back messages replace each other instead
        // of queueing separate toasts.
        currentToast = getInstance(context, R.style.myToastLeftRight);

        View layout = LayoutInflater.from(context).inflate(R.layout.toast_layout, null, false);

        // msg must not be null, since toString is called on it here.
        applyStyle(msg.toString(), layout, type);

        currentToast.setView(layout);
        currentToast.setDuration(duration);
        // Not shown yet: the caller must call show() on the returned toast.
        return currentToast;
    }

    private static void applyStyle(String msg, View v, int type) {
        TextView textView = v.findViewById(R.id.toastMessage);
        textView.setText(msg);
        // Types 1 to 4 set a colour resource, e.g. TYPE_GOLD (3) gives gold_color; any other value
        // keeps the layout's own background.
        switch (type) {
            case TYPE_GREEN:
                textView.setBackgroundResource(R.color.green);
                break;
            case TYPE_HINT:
                textView.setBackgroundResource(R.color.hint_text);
                break;
            case TYPE_GOLD:
                textView.setBackgroundResource(R.color.gold_color);
                break;
            case TYPE_PRIMARY:
                textView.setBackgroundResource(R.color.colorPrimary);
                break;
            default:
                break;
        }
    }

    public static void cancelCurrent() {
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
    }

    /**
     * Creates the shared toast on first use or after cancelCurrent, and registers the receiver
     * with each new toast. Reapplies the animation on each call, even when the instance is reused.
     */
    private static CustomToast getInstance(Context context, @Nullable int animationResId) {
        // Checked again inside the lock so that two threads passing the first check still create
        // and register only one toast.
        if (currentToast == null) {
            synchronized (CustomToast.class) {
                if (currentToast == null) {
                    currentToast = new CustomToast(context, animationResId);
                    context.getApplicationContext().registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                }
            }
        }
        // Runs on every call, so a reused toast still gets the style passed in.
        currentToast.setAnimationStyle(animationResId);
        currentToast.applyAnimation();
        return currentToast;
    }

    public void setAnimationStyle(@Nullable int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public void applyAnimation() {
        // Once the reflection has failed for this instance, it is not tried again.
        if (reflectionFailed) {
            return;
        }
        applyWindowAnimations();
    }


    //通过反射修改Toast窗口的动画
    private void applyWindowAnimations() {
        int animationStyle = getAnimationStyle();

        try {
            // Reaches Toast's private field mTN and, inside it, mParams, which holds the window's
            // layout parameters where the animation is stored.
            Field mTNField = Toast.class.getDeclaredField("mTN");
            mTNField.setAccessible(true);
            Object mTN = mTNField.get(this);
            Field mParamsField = mTN.getClass().getDeclaredField("mParams");

            if (mParamsField != null) {
                mParamsField.setAccessible(true);
                Object mParams = mParamsField.get(mTN);

                // The animation is only written when the field really holds a
                // WindowManager.LayoutParams.
                if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) mParams;
                    layoutParams.windowAnimations = animationStyle;
                }
            }

            reflectionFailed = false;
        } catch (NoSuchFieldException e) {
            reflectionFailed = true;
        } catch (IllegalAccessException e) {
            reflectionFailed = true;
        } catch (IllegalArgumentException e) {
            reflectionFailed = true;
        }
    }

    /**
     * Cancelling the instance directly leaves currentToast set, so the next showMessage reuses it;
     * cancelCurrent also clears the field.
     */
    @Override
    public void cancel() {
        super.cancel();
    }

    public int getAnimationStyle() {
        return animationStyle;
    }
}
