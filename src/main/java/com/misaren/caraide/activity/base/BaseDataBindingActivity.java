/*
 * Base activity for data-binding layouts. setContentView(int) inflates the layout into a binding,
 * installs its root as the content view and wraps it in a StateView for loading, empty, retry and
 * content states. Subclasses must call setContentView with a layout id before using binding or
 * stateView, since both are null until then.
 */
package com.misaren.caraide.activity.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.github.nukc.stateview.StateView;

public abstract class BaseDataBindingActivity<VB extends ViewDataBinding>
        extends BaseActivity {

    protected StateView stateView;
    protected VB binding;

    /**
     * Passed to StateView.inject; returns true unless a subclass overrides it.
     */
    public boolean hasActionBar() {
        return true;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        binding = DataBindingUtil.inflate(getLayoutInflater(), layoutResID, null, false);
        // Calls the View overload, not this method again.
        setContentView(binding.getRoot());
        stateView = StateView.inject(this, hasActionBar());
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            // A retry tap shows the loading state first, then calls onRetry.
            @Override
            public void onRetryClick() {
                showLoadingState();
                onRetry();
            }
        });
    }

    public VB getBinding() {
        return binding;
    }

    public void initToolbar(@NonNull Toolbar toolbar, CharSequence title) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        // The navigation arrow finishes the activity, unlike BaseActivity.setupToolbar, which
        // calls onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    protected void showLoadingState() {
        stateView.showLoading();
    }

    protected void showContentState() {
        stateView.showContent();
    }

    protected void showEmptyState() {
        stateView.showEmpty();
    }

    protected void showErrorState() {
        stateView.showRetry();
    }


    /**
     * Empty by default; the retry listener calls it after showing the loading state.
     */
    protected void onRetry() {

    }
}
