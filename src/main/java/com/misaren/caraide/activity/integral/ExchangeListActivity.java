/*
 * Lists the items that points can be exchanged for, in pages, under a header showing the user's
 * point balance. Header rows open the exchange records and TaskPointActivity, and tapping an item
 * opens RedeemDetailsActivity for it. Two paths share the page field and start loads. An EmptyTag
 * event on RxBus resets to page 1 and reloads, and the adapter's onLoadMore advances one page.
 * loadExchangeList refreshes the balance text and asks ServerRepository for the page. It then
 * replaces or appends to the list or shows a state view, and steps the page back on failure.
 */
package com.misaren.caraide.activity.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.github.nukc.recycleradapter.ItemWrapper;
import com.github.nukc.recycleradapter.RecyclerHolder;
import com.github.nukc.stateview.StateView;
import com.misaren.caraide.MainApp;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BaseActivity;
import com.misaren.caraide.adapter.base.LoadMoreAdapter;
import com.misaren.caraide.data.model.coupon.ExchangeType;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.holder.EmptyTag;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.RxBus;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.dialog.ImageLoader;

import java.util.List;

public class ExchangeListActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, ExchangeListActivity.class));
    }

    private static final String logTag = LogUtils.getClassTag(ExchangeListActivity.class);
    private StateView stateView;
    private RelativeLayout descriptionLayout;
    private RelativeLayout pointsLayout;
    private TextView pointsText;
    private RecyclerView recyclerView;
    private LoadMoreAdapter<ExchangeType> adapter;
    /**
     * Starts at 0. Within this class, loadExchangeList runs only after an EmptyTag event or an
     * onLoadMore, so the screen stays in its loading state until one of them arrives.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_list);
        setupToolbar("积分兑换");
        initViews();
        setupAdapter();
        subscribeRefreshEvent();
    }

    private void subscribeRefreshEvent() {
        // Events are moved to the main thread because the handler touches views and the adapter.
        // Each EmptyTag restarts from page 1, so the list is replaced rather than appended. Under
        // RxJava rules an error ends this subscription, so once the error handler has run, no
        // further refresh events are received.
        addDisposable(RxBus.observe(EmptyTag.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<EmptyTag>() {
            @Override
            public void accept(EmptyTag ev) throws Exception {
                onRefreshEvent(ev);
            }

            public void onRefreshEvent(EmptyTag ev) throws Exception {
                page = 1;
                loadExchangeList();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) throws Exception {
                LogUtils.errorWithThrowable(logTag, throwable);
                ToastUtils.showError(throwable);
            }
        }));
    }

    private void initViews() {
        // Injected over the content and put into loading before any request is made.
        stateView = StateView.inject(this, true);
        stateView.showLoading();
        descriptionLayout = findViewById(R.id.rl_description);
        pointsLayout = findViewById(R.id.rl_points);
        pointsText = findViewById(R.id.tv_points);
        recyclerView = findViewById(R.id.recycler_view);

        descriptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExchangeRecordsActivity.start(ExchangeListActivity.this);
            }
        });

        pointsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskPointActivity.start(ExchangeListActivity.this);
            }
        });
    }

    private void setupAdapter() {
        adapter = new LoadMoreAdapter<ExchangeType>() {
            @Override
            public ItemWrapper getItemHolder(int position) {
                return new ItemWrapper(R.layout.item_exchange, ExchangeViewHolder.class);
            }

            @Override
            public void onLoadMore() {
                // Advanced before loading; a failed request steps it back.
                page++;
                LogUtils.info(logTag, "onLoadMore");

                loadExchangeList();
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void loadExchangeList() {
        // The points label is rewritten on every load, load-more included, from
        // MainApp.getPoints().
        pointsText.setText("积分：" + String.valueOf(MainApp.getPoints()));

        // The answer is taken as the page it asked for: a refresh event may set page back to 1
        // before it arrives.
        final int requested = page;
        addDisposable(ServerRepository.getExchangeList(requested).subscribe(new Consumer<List<ExchangeType>>() {
            @Override
            public void accept(List<ExchangeType> result) throws Exception {
                handleResult(result);
            }

            public void handleResult(List<ExchangeType> result) throws Exception {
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
                // Floored at 1. Only a failed first page shows the retry view; a failed later page
                // leaves the list already shown.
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

    static class ExchangeViewHolder extends RecyclerHolder {
        private ImageView iconView;
        private TextView nameText;
        private TextView amountText;

        public ExchangeViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_coupon);
            nameText = itemView.findViewById(R.id.tv_coupon_name);
            amountText = itemView.findViewById(R.id.tv_coupon_many);
        }

        @Override
        public void onBindView(Object data) {
            bindExchange((ExchangeType) data);
        }

        /**
         * Runs on every bind of a recycled holder, so the click listener is replaced each time and
         * opens the item currently shown.
         */
        public void bindExchange(final ExchangeType exchange) {
            final Context context = this.itemView.getContext();
            ImageLoader.load(context, exchange.getLogo(), iconView);
            nameText.setText(exchange.getTitle());
            // The points value is shown with a fixed 积分 suffix.
            amountText.setText(exchange.getJf() + "积分");

            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RedeemDetailsActivity.start(context, exchange);
                }
            });
        }
    }
}
