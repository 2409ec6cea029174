// Stand-in for nukc LoadMoreWrapper (com.github.nukc:loadmorewrapper), which is not served here.
package com.github.nukc.LoadMoreWrapper;

import android.support.v7.widget.RecyclerView;

/** Builder over a LoadMoreAdapter that wraps the original adapter. */
public class LoadMoreWrapper {

    private final LoadMoreAdapter loadMoreAdapter;

    public LoadMoreWrapper(LoadMoreAdapter loadMoreAdapter) {
        this.loadMoreAdapter = loadMoreAdapter;
    }

    public static LoadMoreWrapper with(RecyclerView.Adapter adapter) {
        return new LoadMoreWrapper(new LoadMoreAdapter(adapter));
    }

    public LoadMoreWrapper setListener(LoadMoreAdapter.OnLoadMoreListener listener) {
        loadMoreAdapter.setLoadMoreListener(listener);
        return this;
    }

    /** Whether a "no more" row shows once loading more is switched off (default false). */
    public LoadMoreWrapper setShowNoMoreEnabled(boolean enabled) {
        loadMoreAdapter.setShowNoMoreEnabled(enabled);
        return this;
    }

    /** Whether the footer that asks for the next page is there (default true). */
    public LoadMoreWrapper setLoadMoreEnabled(boolean enabled) {
        loadMoreAdapter.setLoadMoreEnabled(enabled);
        return this;
    }

    /** Installs the wrapping adapter on the RecyclerView. */
    public LoadMoreAdapter into(RecyclerView recyclerView) {
        recyclerView.setAdapter(loadMoreAdapter);
        return loadMoreAdapter;
    }
}
