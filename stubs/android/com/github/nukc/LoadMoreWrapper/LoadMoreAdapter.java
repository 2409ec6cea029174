// Stand-in for nukc LoadMoreWrapper (com.github.nukc:loadmorewrapper), which is not served here.
package com.github.nukc.LoadMoreWrapper;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the original adapter's rows plus one last row: a loading footer while loading more is
 * enabled, or a "no more" row when it is off and setShowNoMoreEnabled(true). The listener is
 * asked for the next page whenever the footer is bound, that is, whenever it comes into view,
 * also when the rows do not fill the screen (an empty list asks for its first page this way).
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = -2;
    private static final int TYPE_NO_MORE = -3;

    public interface OnLoadMoreListener {
        void onLoadMore(Enabled enabled);
    }

    /** Handed to the listener; kept as a type, as the listener's signature names it. */
    public class Enabled {
    }

    private final RecyclerView.Adapter adapter;
    /**
     * The Enabled handed to the listener has no methods in this stub, whereas the library's
     * Enabled lets the listener switch loading more off; here only setLoadMoreEnabled on the
     * adapter does that.
     */
    private final Enabled enabled = new Enabled();
    private OnLoadMoreListener listener;
    private RecyclerView recyclerView;
    private boolean loadMoreEnabled = true;
    private boolean showNoMoreEnabled;
    private boolean loading;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            loading = false;
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            loading = false;
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            loading = false;
            notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            loading = false;
            // the first rows of an empty list: shown from the top, not inserted above the footer in view
            if (positionStart == 0 && itemCount == adapter.getItemCount()) {
                notifyDataSetChanged();
                return;
            }
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            loading = false;
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            loading = false;
            notifyDataSetChanged();
        }
    };

    public LoadMoreAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(observer);
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setShowNoMoreEnabled(boolean showNoMoreEnabled) {
        this.showNoMoreEnabled = showNoMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (loadMoreEnabled != enabled) {
            loadMoreEnabled = enabled;
            loading = false;
            notifyDataSetChanged();
        }
    }

    private boolean hasLastRow() {
        return loadMoreEnabled || showNoMoreEnabled;
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + (hasLastRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == adapter.getItemCount() && hasLastRow()) {
            return loadMoreEnabled ? TYPE_FOOTER : TYPE_NO_MORE;
        }
        return adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FrameLayout footer = new FrameLayout(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return new LastRowHolder(footer);
        }
        if (viewType == TYPE_NO_MORE) {
            TextView noMore = new TextView(parent.getContext());
            noMore.setText("没有更多了");
            noMore.setTextColor(Color.GRAY);
            noMore.setGravity(Gravity.CENTER);
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            noMore.setPadding(0, pad, 0, pad);
            noMore.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new LastRowHolder(noMore);
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, java.util.Collections.emptyList());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof LastRowHolder) {
            if (getItemViewType(position) == TYPE_FOOTER) {
                askForMore();
            }
            return;
        }
        adapter.onBindViewHolder(holder, position, payloads);
    }

    /** Asks the listener for the next page, posted: it may change the adapter, not allowed during layout. */
    private void askForMore() {
        if (listener == null || loading || recyclerView == null || !loadMoreEnabled) {
            return;
        }
        loading = true;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (loadMoreEnabled && listener != null) {
                    listener.onLoadMore(enabled);
                } else {
                    loading = false;
                }
            }
        });
    }

    /**
     * Also called after each layout (dx = dy = 0): a footer still in view after a page was added
     * asks for the next one.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            int last = getItemCount() - 1;
            if (last >= 0 && getItemViewType(last) == TYPE_FOOTER
                    && view.findViewHolderForAdapterPosition(last) != null) {
                askForMore();
            }
        }
    };

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof LastRowHolder)) {
            adapter.onViewRecycled(holder);
        }
    }

    /**
     * The original adapter is not told of the attach: it is now driven through this one.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup original = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == TYPE_FOOTER || type == TYPE_NO_MORE) {
                        return grid.getSpanCount();
                    }
                    return original != null ? original.getSpanSize(position) : 1;
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(scrollListener);
        this.recyclerView = null;
    }

    private static class LastRowHolder extends RecyclerView.ViewHolder {
        LastRowHolder(View itemView) {
            super(itemView);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }
}
