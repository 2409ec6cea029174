/*
 * Base activity that adds swipe-back support and one container for RxJava subscriptions.
 * SwipeBackHelper is created in onCreate and notified again in onPostCreate. View lookups that
 * miss in the normal view tree fall back to the helper. Subscriptions added through addDisposable
 * share one lazily created CompositeDisposable, which onDestroy disposes before calling the
 * superclass.
 */
package com.misaren.caraide.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.misaren.caraide.R;
import com.misaren.caraide.view.swipeback.SwipeBackHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseActivity extends AppCompatActivity {

    private CompositeDisposable disposables;
    private SwipeBackHelper swipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.onActivityCreate();
    }

    /**
     * Does nothing when the layout has no view with R.id.toolbar. The navigation arrow acts like
     * the back key.
     */
    protected void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Display back nav
            getSupportActionBar().setTitle(title);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    /**
     * Created on first use, so an activity that never subscribes never allocates one.
     */
    public CompositeDisposable getDisposables() {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        return disposables;
    }

    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * Disposing cancels every pending request added by subclasses, so their callbacks no longer
     * run against a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int resId) {
        T v = super.findViewById(resId);
        // swipeBackHelper stays null until onCreate assigns it, so earlier lookups only search the
        // normal view tree.
        if (v == null && swipeBackHelper != null) {
            return (T) swipeBackHelper.findViewById(resId);
        }
        return v;
    }

    /**
     * Must be called after onCreate, because the helper does not exist before then.
     */
    public void setGestureEnabled(boolean enable) {
        swipeBackHelper.getSwipeBackLayout().setEnableGesture(enable);
    }
}
