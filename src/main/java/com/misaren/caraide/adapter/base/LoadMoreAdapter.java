package com.misaren.caraide.adapter.base;

import android.support.v7.widget.RecyclerView;

import com.github.nukc.b.g;

import java.util.List;

/**
 * Subclasses implement onLoadMore, which runs whenever the wrapper's load-more callback fires.
 */
public abstract class LoadMoreAdapter<T> extends g<T> {

    private com.github.nukc.a.d_2 wrapper;

    public LoadMoreAdapter() {
    }

    public LoadMoreAdapter(List<T> items) {
        super(items);
    }

    public LoadMoreAdapter(Object interactionListener) {
        super(interactionListener);
    }

    public LoadMoreAdapter(List<T> items, Object interactionListener) {
        super(items, interactionListener);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The wrapper is created only when the adapter is attached, and it is rebuilt on every
        // attach.
        wrapper = com.github.nukc.a.d_2.a(this).a(new com.github.nukc.a.b_2.e_2() {
            @Override
            public void a(com.github.nukc.a.b_2.a_2 loadMoreView) {
                onLoadMore();
            }

        }).b(true);
        wrapper.a(recyclerView);
    }

    /**
     * The adapter must already be attached to a RecyclerView, or wrapper is still null.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        wrapper.a(enabled);
    }

    public abstract void onLoadMore();




}
