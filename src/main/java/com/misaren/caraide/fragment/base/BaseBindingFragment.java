/*
 * Inflates a data-binding layout chosen by the subclass through getLayoutId and wraps its root in
 * a StateView whose retry button calls the onRetry hook. The show helpers switch that StateView,
 * and showError maps to its retry state.
 */
package com.misaren.caraide.fragment.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.nukc.stateview.StateView;

public abstract class BaseBindingFragment<VB extends ViewDataBinding> extends PermissionFragment {

    protected VB binding;
    protected StateView stateView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Uses the activity's inflater with no parent and attach set to false, so container is
        // ignored; binding exists only from onCreateView onward.
        binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), getLayoutId(), null, false);
        // The root has no parent yet, so getRootView returns the binding root itself.
        stateView = StateView.inject(binding.getRoot().getRootView());
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                onRetry();
            }
        });
        return binding.getRoot();
    }

    public VB getBinding() {
        return binding;
    }

    protected abstract int getLayoutId();

    protected void showLoading() {
        stateView.showLoading();
    }

    protected void showEmpty() {
        stateView.showEmpty();
    }

    protected void showError() {
        stateView.showRetry();
    }

    protected void showContent() {
        stateView.showContent();
    }

    /**
     * Empty by default; subclasses override it to react to the retry button.
     */
    protected void onRetry() {
    }

}
