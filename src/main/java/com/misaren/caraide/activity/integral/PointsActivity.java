/*
 * Shows the signed-in user's point balance and a paged history of point changes. The balance is
 * read once from MainApp.getPoints() when the views are set up. The history is fetched by
 * loadPoints, which initViews calls straight away for page 1. The adapter's onLoadMore and the
 * retry button reuse loadPoints with the shared page field. That field is advanced before a
 * load-more and stepped back after a failed later page.
 */
package com.misaren.caraide.activity.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.github.nukc.recycleradapter.ItemWrapper;
import com.github.nukc.recycleradapter.RecyclerHolder;
import com.github.nukc.stateview.StateView;
import com.misaren.caraide.MainApp;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BaseActivity;
import com.misaren.caraide.adapter.base.LoadMoreAdapter;
import com.misaren.caraide.data.model.PointData;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.dialog.LoginChecker;

import java.util.List;

public class PointsActivity extends BaseActivity {
    public static void start(Context context) {
        if (!LoginChecker.needLogin(context)) {
            context.startActivity(new Intent(context, PointsActivity.class));
        }
    }

    private static final String logTag = LogUtils.getClassTag(PointsActivity.class);

    private TextView pointsText;
    private RecyclerView recyclerView;

    private StateView stateView;
    private LoadMoreAdapter<PointData> adapter;
    /**
     * Starts at 1 because initViews loads the first page directly instead of waiting for
     * onLoadMore.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points);

        initViews();
    }

    private void initViews() {
        setupToolbar("我的积分");
        pointsText = findViewById(R.id.tv_points);
        recyclerView = findViewById(R.id.recycler_view);
        stateView = StateView.inject(this, true);

        // Read once here; nothing in this class updates it afterwards.
        pointsText.setText(String.valueOf(MainApp.getPoints()));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.list_divider));
        recyclerView.addItemDecoration(divider);

        stateView.showLoading();
        // Retries the current page; after a failed first page that is still 1.
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadPoints();
            }
        });

        adapter = new LoadMoreAdapter<PointData>() {
            @Override
            public void onLoadMore() {
                page++;
                loadPoints();
            }

            @Override
            public ItemWrapper getItemHolder(int position) {
                return new ItemWrapper(R.layout.item_point, PointViewHolder.class);
            }
        };

        recyclerView.setAdapter(adapter);
        loadPoints();
    }

    private void loadPoints() {
        // The answer is taken as the page it asked for.
        final int requested = page;
        addDisposable(ServerRepository.getPoints(requested).subscribe(new Consumer<List<PointData>>() {
            @Override
            public void accept(List<PointData> result) throws Exception {
                handleResult(result);
            }

            public void handleResult(List<PointData> result) throws Exception {
                // Content is shown first on every answer. An empty first page then switches to the
                // empty view, but the adapter is still refreshed with the empty list.
                stateView.showContent();

                if (requested == 1) {
                    if (result.size() == 0) {
                        stateView.showEmpty();
                    }
                    adapter.refresh(result);
                } else {
                    // An empty later page turns load-more off, and appending it adds nothing.
                    if (result.size() == 0) {
                        adapter.setLoadMoreEnabled(false);
                    }
                    adapter.addAll(result);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) throws Exception {
                LogUtils.errorWithThrowable(logTag, throwable);
                // Shows a fixed message instead of the throwable's text.
                ToastUtils.show2("获取积分记录失败");

                // Floored at 1. Only a failed first page shows the retry view; a failed later page
                // leaves the list already shown.
                if (page > 1) {
                    page--;
                }

                if (requested == 1) {
                    stateView.showRetry();
                }
            }
        }));
    }

    private static class PointViewHolder extends RecyclerHolder {
        private TextView messageText;
        private TextView timeText;
        private TextView pointText;

        public PointViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.tv_message);
            timeText = itemView.findViewById(R.id.tv_time);
            pointText = itemView.findViewById(R.id.tv_point);
        }

        @Override
        public void onBindView(Object data) {
            bindPoint((PointData) data);
        }

        public void bindPoint(PointData point) {
            // Each row shows the change followed by 积分, then the note and the day.
            pointText.setText(point.getSj() + " 积分");
            messageText.setText(point.getMsg());
            timeText.setText(point.getDay());
        }
    }
}
