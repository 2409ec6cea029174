/*
 * Stand-in for the status-bar helper com.jaeger.statusbarutil:library (StatusBarUtil), which is not
 * served: only the two calls the app makes, written from its callers.
 */
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Lets the content draw under the status bar, which is tinted black at statusBarAlpha
     * (0 = fully transparent, 255 = opaque).
     */
    public static void setTranslucent(Activity activity, int statusBarAlpha) {
        // Below API 21 this stub does nothing, while the library's setTranslucent already works
        // from API 19 by setting the translucent-status window flag.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
    }

    /**
     * Transparent status bar over a picture header; needOffsetView (e.g. the toolbar) is moved down
     * by the status-bar height so it stays clear of the bar.
     */
    public static void setTranslucentForImageView(Activity activity, View needOffsetView) {
        setTranslucent(activity, 0);
        // The offset is skipped below API 21 here too, while the library applies it from API 19.
        if (needOffsetView == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        ViewGroup.LayoutParams params = needOffsetView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin += getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(params);
        } else {
            needOffsetView.setPadding(needOffsetView.getPaddingLeft(),
                    needOffsetView.getPaddingTop() + getStatusBarHeight(activity),
                    needOffsetView.getPaddingRight(), needOffsetView.getPaddingBottom());
        }
    }

    /** Dark status-bar icons, for a light page behind the bar (API 23+). */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
