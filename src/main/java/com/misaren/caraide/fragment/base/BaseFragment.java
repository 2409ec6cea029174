/*
 * Gives fragments a lazily created CompositeDisposable for RxJava subscriptions, disposed when the
 * view is destroyed, and tracks the user-visible hint with an onVisible hook.
 */
package com.misaren.caraide.fragment.base;

import android.support.v4.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseFragment extends Fragment {

    private CompositeDisposable subscriptions;

    public CompositeDisposable getSubscriptions() {
        if (subscriptions == null) {
            this.subscriptions = new CompositeDisposable();
        }
        return subscriptions;
    }

    public void addSubscription(Disposable subscription) {
        if (subscriptions == null) {
            this.subscriptions = new CompositeDisposable();
        }
        subscriptions.add(subscription);
    }

    protected boolean visibleToUser;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscriptions != null) {
            // A disposed CompositeDisposable disposes anything added to it later right away, so it
            // is set to null and the next getSubscriptions or addSubscription call creates a fresh
            // one.
            subscriptions.dispose();
            subscriptions = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onVisible runs on every call with a true hint, not only the first, and visibleToUser
        // follows the latest hint.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            onVisible();
        } else {
            visibleToUser = false;
        }
    }

    protected void onVisible() {

    }
}
