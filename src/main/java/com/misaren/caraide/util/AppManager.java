/*
 * Tracks every live activity in creation order through the lifecycle callbacks, using one shared
 * instance. Entries are added on create and removed on destroy, and finishUntil uses this order to
 * finish everything above a chosen screen. Only the create and destroy callbacks change the list.
 * The other callbacks do nothing.
 */
package com.misaren.caraide.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of live activities from the lifecycle callbacks (registered in MainApp).
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

    private static final AppManager instance = new AppManager();

    /**
     * Ordered oldest first, because activities are appended on creation. The last entry is the
     * newest.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return instance;
    }

    /**
     * Finishes every activity above the newest one of the given class, which stays. When none of
     * that class is in the stack, nothing is finished.
     */
    public void finishUntil(Class<? extends Activity> cls) {
        // Scans from the newest entry down, so the newest activity of that class is the one kept.
        // For example, with [A, B, C, B2] (where B2 is of B's class) and cls B, only activities
        // created after B2 are finished.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass() == cls) {
                // Works on a copy of the entries above the match, so the list can change while
                // they finish without disturbing this loop. For example, with [A, B, C, D] and cls
                // B, C and D are finished.
                for (Activity above : new ArrayList<>(activities.subList(i + 1, activities.size()))) {
                    above.finish();
                }
                // Stops after the first match, so older activities of the same class are left
                // alone.
                return;
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing the entry on destroy keeps finished activities out of later finishUntil scans.
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
