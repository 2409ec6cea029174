/*
 * Lists the user's fuel card orders page by page, with pull-to-refresh and load-more. The page
 * field is shared state: retry and refresh reset it to 1, the adapter's load-more hook increments
 * it, and loadOrders sends the current value with a page size of 15. A first-page answer replaces
 * the list or shows the empty view, while later pages are appended and an empty later page turns
 * load-more off. Each row is bound by OrderViewHolder from one FuelCardOrders.
 */
package com.misaren.caraide.activity.fuelcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.github.nukc.recycleradapter.ItemWrapper;
import com.github.nukc.recycleradapter.RecyclerHolder;
import com.github.nukc.stateview.StateView;
import com.misaren.caraide.MainApp;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BaseActivity;
import com.misaren.caraide.adapter.base.LoadMoreAdapter;
import com.misaren.caraide.data.model.fuelcard.FuelCardOrders;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.dialog.LoginChecker;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.StringUtils;
import com.misaren.caraide.util.ToastUtils;

import java.util.List;

/**
 * @description 加油卡订单查询
 */
public class OrderFuelCardActivity extends BaseActivity {

    private static final String TAG = LogUtils.getClassTag(OrderFuelCardActivity.class);
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StateView stateView;
    private LoadMoreAdapter<FuelCardOrders> adapter;
    /**
     * Starts at 0, so the first onLoadMore asks for page 1, which loadOrders then treats as a
     * first page.
     */
    private int page;

    public static void start(Context context) {
        context.startActivity(new Intent(context, OrderFuelCardActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_fuelcard);
        setupToolbar("订单查询");
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        stateView = StateView.inject(this, true);
        stateView.showLoading();
        // Every position uses the same row layout and OrderViewHolder.
        adapter = new LoadMoreAdapter<FuelCardOrders>() {
            @Override
            public ItemWrapper getItemHolder(int position) {
                return new ItemWrapper(R.layout.item_fuel_card_order, OrderViewHolder.class);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request, so the request carries the next page number.
                page++;
                loadOrders();
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        bindListeners();
    }

    /**
     * 处理事件
     */
    private void bindListeners() {
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry starts over from the first page, whose answer replaces the list.
                page = 1;
                loadOrders();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload waits 500 ms before resetting to page 1; both loadOrders callbacks
                // stop the refresh spinner.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        loadOrders();
                    }
                }, 500);
            }
        });
    }

    /**
     * 加载订单列表
     */
    private void loadOrders() {
        // Requests pages of 15 orders, with user id 0 when not logged in. The answer is taken as
        // the page it asked for: a refresh or load-more may move page on before it arrives.
        final int requested = page;
        addDisposable(ServerRepository.getFuelCardOrdersList(LoginChecker.isLoggedIn() ? MainApp.getCurrentUserId() : 0, requested, 15)
                .subscribe(new Consumer<List<FuelCardOrders>>() {
                    @Override
                    public void accept(List<FuelCardOrders> fuelCardOrdersList) throws Exception {
                        refreshLayout.setRefreshing(false);
                        if (requested == 1) {
                            if (fuelCardOrdersList.size() == 0) {
                                stateView.showEmpty();
                            } else {
                                stateView.showContent();
                                adapter.refresh(fuelCardOrdersList);
                            }
                        } else {
                            // An empty later page disables further load-more; addAll still runs
                            // with the empty list.
                            if (fuelCardOrdersList.size() == 0) {
                                adapter.setLoadMoreEnabled(false);
                            }
                            adapter.addAll(fuelCardOrdersList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        refreshLayout.setRefreshing(false);
                        // Steps page back by one, never below 1, so the next load-more asks for
                        // the failed page again: page 3 failing leaves 2, and the next onLoadMore
                        // requests 3.
                        if (page > 1) {
                            page--;
                        }
                        LogUtils.errorWithThrowable(TAG, throwable);
                        ToastUtils.showError(throwable);
                        // Only a failed first page shows the retry view; a failed later page
                        // leaves the orders already shown.
                        if (requested == 1) {
                            stateView.showRetry();
                        }
                    }
                }));
    }

    /**
     * Looks up its child views once in the constructor and rebinds them for each order it shows.
     */
    static class OrderViewHolder extends RecyclerHolder {

        private ImageView logoView;
        private TextView timeText;
        private TextView moneyText;
        private TextView numberText;
        private TextView statusText;
        private TextView payText;

        public OrderViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.iv_logo);
            moneyText = itemView.findViewById(R.id.tv_money);
            numberText = itemView.findViewById(R.id.tv_number);
            statusText = itemView.findViewById(R.id.tv_status);
            timeText = itemView.findViewById(R.id.tv_time);
            payText = itemView.findViewById(R.id.tv_isPlay);
        }

        @Override
        public void onBindView(Object o) {
            // The adapter holds only FuelCardOrders, so the cast matches what it was given.
            bindOrder((FuelCardOrders) o);
        }

        public void bindOrder(FuelCardOrders order) {
            Context context = itemView.getContext();
            timeText.setText(order.getCreate_time());
            // The amount is String.valueOf(getMoney()) passed through
            // StringUtils.trimTrailingZeros and prefixed with "+ ".
            moneyText.setText("+ " + StringUtils.trimTrailingZeros(String.valueOf(order.getMoney())));
            numberText.setText("卡号: " + order.getCard_no());
            // The card number's first character picks the logo: '9' gets one drawable and anything
            // else the other. The number must be non-empty for charAt(0).
            if (("" + order.getCard_no().charAt(0)).equals("9")) {
                logoView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_petrochina));
            } else {
                logoView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_sinopec));
            }
            // Status 1 is completed and 2 is cancelled. Any other value is a new order, and only
            // then is the paid or unpaid marker written; it is cleared first, as a recycled row
            // may have shown it for another order.
            payText.setText("");
            if (order.getStatus() == 1) {
                statusText.setText("已完成");
                statusText.setTextColor(ContextCompat.getColor(context, R.color.green));
            } else if (order.getStatus() == 2) {
                statusText.setText("已取消");
                statusText.setTextColor(ContextCompat.getColor(context, R.color.text_number_color));
            } else {
                statusText.setText("新订单");
                if (order.getIs_pay() == 1) {
                    payText.setText("(已付款)");
                    payText.setTextColor(ContextCompat.getColor(context, R.color.green));
                } else {
                    payText.setText("(未付款)");
                    payText.setTextColor(ContextCompat.getColor(context, R.color.button_agency_nm));
                }
                statusText.setTextColor(ContextCompat.getColor(context, R.color.button_agency_nm));
            }
        }

    }
}
