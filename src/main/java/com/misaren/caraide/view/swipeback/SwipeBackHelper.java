/*
 * Wraps the activity's content in a SwipeBackLayout in two steps. onActivityCreate makes the
 * window background transparent and builds the layout. onPostCreate moves the content into it.
 * onActivityCreate must run first, or onPostCreate has no layout to attach.
 */
package com.misaren.caraide.view.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * Lets the user close an activity by dragging its content from the left edge. BaseActivity calls
 * onActivityCreate from onCreate and onPostCreate once the content view is set.
 */
public class SwipeBackHelper {

    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        // The screen below shows through while the content is dragged away.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    public void onPostCreate() {
        swipeBackLayout.attachToActivity(activity);
    }

    public View findViewById(int id) {
        // Returns null until onActivityCreate has run.
        return swipeBackLayout == null ? null : swipeBackLayout.findViewById(id);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
