/*
 * Adds load-more paging to a RecyclerAdapter. Once attached to a RecyclerView, it wraps itself in
 * a LoadMoreWrapper that calls the subclass's onLoadMore and enables the no-more view.
 */
package com.misaren.caraide.adapter.base;

import android.support.v7.widget.RecyclerView;

import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;
import com.github.nukc.recycleradapter.RecyclerAdapter;

import java.util.List;

public abstract class LoadMoreAdapter<T> extends RecyclerAdapter<T> {

    private LoadMoreWrapper wrapper;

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
        // Made anew on each attach; the Enabled argument is not passed on to onLoadMore.
        wrapper = LoadMoreWrapper.with(this).setListener(new com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.Enabled enabled) {
                LoadMoreAdapter.this.onLoadMore();
            }

        }).setShowNoMoreEnabled(true);
        wrapper.into(recyclerView);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // Only usable after the adapter is attached, since wrapper is null until then.
        wrapper.setLoadMoreEnabled(enabled);
    }

    /**
     * Called through the wrapper's listener when it asks for more items.
     */
    public abstract void onLoadMore();




}
