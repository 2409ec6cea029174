/*
 * Shows the signed-in user's exchange records as a paged list, with pull-to-refresh and a button
 * that opens a fixed web page in WebViewActivity. A pull waits 500 ms, resets the page to 1 and
 * calls loadRecords; the adapter's onLoadMore advances the page and calls it too. loadRecords
 * stops the refresh spinner on success and on failure. On success it replaces or appends to the
 * list, or shows the empty view. On failure it steps the page back and shows the retry view only
 * for page 1. RecordViewHolder fills each row with the record's logo, title, note, day and points.
 */
package com.misaren.caraide.activity.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.github.nukc.recycleradapter.ItemWrapper;
import com.github.nukc.recycleradapter.RecyclerHolder;
import com.github.nukc.stateview.StateView;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BaseActivity;
import com.misaren.caraide.activity.general.WebViewActivity;
import com.misaren.caraide.adapter.base.LoadMoreAdapter;
import com.misaren.caraide.data.model.coupon.ExchangeRecords;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.dialog.ImageLoader;
import com.misaren.caraide.dialog.LoginChecker;

import java.util.List;

public class ExchangeRecordsActivity extends BaseActivity {
    public static void start(Context context) {
        // Opens the screen only when LoginChecker.needLogin returns false.
        if (!LoginChecker.needLogin(context)) {
            context.startActivity(new Intent(context, ExchangeRecordsActivity.class));
        }
    }

    private static final String logTag = LogUtils.getClassTag(ExchangeRecordsActivity.class);

    private StateView stateView;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private Button descButton;
    private LoadMoreAdapter<ExchangeRecords> adapter;
    /**
     * Starts at 0. loadRecords is called only from the pull-to-refresh and onLoadMore handlers, so
     * nothing is requested until one of them fires.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_records);
        setupToolbar("兑换记录");

        stateView = StateView.inject(this, true);
        // Stays in loading until a first-page answer replaces it.
        stateView.showLoading();
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        descButton = findViewById(R.id.btn_description);

        descButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(ExchangeRecordsActivity.this, "https://m.autoapp.example/fq.html");
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page is reset to 1 only when the delayed Runnable runs, 500 ms after the
                // pull, not at the moment of the pull.
                swipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        loadRecords();
                    }
                }, 500);
            }
        });

        adapter = new LoadMoreAdapter<ExchangeRecords>() {
            @Override
            public ItemWrapper getItemHolder(int position) {
                return new ItemWrapper(R.layout.item_exchange_recording, RecordViewHolder.class);
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request; a failure steps it back.
                page++;
                loadRecords();
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    public void loadRecords() {
        // The answer is taken as the page it asked for: a refresh may set page back to 1 before
        // it arrives.
        final int requested = page;
        addDisposable(ServerRepository.getExchangeRecordingList(requested).subscribe(new Consumer<List<ExchangeRecords>>() {
            @Override
            public void accept(List<ExchangeRecords> result) throws Exception {
                handleResult(result);
            }

            public void handleResult(List<ExchangeRecords> result) throws Exception {
                // Cleared on every answer, load-more ones included, so a pull's spinner stops
                // whichever request completes.
                swipeRefresh.setRefreshing(false);

                // On page 1, whether the list has items picks between two StateView calls. Later
                // pages are appended.
                if (requested == 1) {
                    if (result.size() == 0) {
                        stateView.showEmpty();
                    } else {
                        stateView.showContent();
                        adapter.refresh(result);
                    }
                } else {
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
                // Cleared first so a failed pull does not leave the spinner running.
                swipeRefresh.setRefreshing(false);

                // Never below 1. Only a failed first page shows the retry view; a failed later page
                // leaves the records already shown.
                if (page > 1) {
                    page--;
                }

                LogUtils.errorWithThrowable(logTag, throwable);
                ToastUtils.showError(throwable);

                if (requested == 1) {
                    stateView.showRetry();
                }
            }
        }));
    }

    static class RecordViewHolder extends RecyclerHolder {
        private ImageView iconView;
        private TextView nameText;
        private TextView amountText;
        private TextView msgText;
        private TextView timeText;

        public RecordViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_coupon);
            nameText = itemView.findViewById(R.id.tv_coupon_name);
            amountText = itemView.findViewById(R.id.tv_coupon_many);
            msgText = itemView.findViewById(R.id.tv_coupon_msg);
            timeText = itemView.findViewById(R.id.tv_coupon_time);
        }

        @Override
        public void onBindView(Object data) {
            bindRecord((ExchangeRecords) data);
        }

        /**
         * Sets every field on each bind, so a recycled row shows only this record. The note gets a
         * fixed 说明： prefix and the points a 积分 suffix.
         */
        public void bindRecord(final ExchangeRecords record) {
            ImageLoader.load(itemView.getContext(), record.getLogo(), iconView);
            nameText.setText(record.getTitle());
            msgText.setText("说明：" + record.getMsg());
            timeText.setText(record.getDay());
            amountText.setText(record.getJf() + "积分");
        }
    }
}
