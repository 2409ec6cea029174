/*
 * Lists order records in a swipe-refreshable, paged RecyclerView. onViewCreated attaches a
 * StateView in loading state and marks the view ready. The first onVisible call that finds the
 * view ready builds the adapter and refresh listener, then clears both flags so the setup happens
 * once. When logged in, loadRecords fetches one page for the plate number given to newInstance;
 * otherwise it loads every order in one call. The page field decides whether results replace the
 * list or are appended, and tapping a row opens the payment screen with that order's id and
 * status.
 */
package com.misaren.caraide.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.github.nukc.recycleradapter.ItemWrapper;
import com.github.nukc.recycleradapter.RecyclerHolder;
import com.github.nukc.stateview.StateView;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.order.PaymentActivity;
import com.misaren.caraide.adapter.base.LoadMoreAdapter;
import com.misaren.caraide.binding.FragmentOrderRecordsBinding;
import com.misaren.caraide.data.model.OrderData;
import com.misaren.caraide.data.repository.OrderRepository;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.fragment.base.BaseBindingFragment;
import com.misaren.caraide.util.DateUtils;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.dialog.LoginChecker;
import com.misaren.caraide.dialog.OrderStatusPresenter;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class OrderRecordsFragment extends BaseBindingFragment<FragmentOrderRecordsBinding> {

    private static final String TAG = LogUtils.getClassTag(OrderRecordsFragment.class);

    /**
     * Current page number, 0 until a load changes it. Refresh sets it to 1, load-more increments
     * it before loading, and a failed later page steps it back.
     */
    private int page;

    private StateView recordsStateView;
    private LoadMoreAdapter<OrderData> adapter;

    /**
     * Set in onViewCreated and cleared once initList has run, so the list is set up at most once
     * per created view.
     */
    private boolean isViewCreated;

    /**
     * Handed to every row holder through the adapter; it maps a tapped row's position back to its
     * order.
     */
    private OnItemClickListener listener = new OnItemClickListener() {

        @Override
        public void onItemClick(int position) {
            OrderData data = adapter.getItem(position);
            PaymentActivity.startWithStatus(getActivity(), data.getOrderid(), data.getStatus());
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_records;
    }

    public static OrderRecordsFragment newInstance(@NonNull String plateNumber) {
        Bundle args = new Bundle();
        args.putString("extra_plate_number", plateNumber);
        // The key must match the one loadRecords reads.
        OrderRecordsFragment fragment = new OrderRecordsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recordsStateView = StateView.inject(view);
        // The view starts in loading state; its retry action leads to onRetry, which reloads.
        recordsStateView.showLoading();
        // Shown when the first page or the all-orders list comes back empty.
        recordsStateView.setEmptyResource(R.layout.base_empty_record);
        isViewCreated = true;
    }

    @Override
    public void onVisible() {
        // visibleToUser comes from the base fragment. Both flags are cleared so that later
        // visibility changes do not rebuild the adapter.
        if (isViewCreated && visibleToUser) {
            initList();
            isViewCreated = false;
            visibleToUser = false;
        }
    }

    private void initList() {
        // Every row uses the same layout and holder class, whatever its position.
        adapter = new LoadMoreAdapter<OrderData>(listener) {
            @Override
            public ItemWrapper getItemHolder(int position) {
                return new ItemWrapper(R.layout.item_order_record, OrderRecordViewHolder.class);
            }

            @Override
            public void onLoadMore() {
                // Advances before loading; for example, starting from 0 the first load-more asks
                // for page 1. On failure the error handler undoes the step for pages above 1.
                ++page;
                loadRecords();
            }
        };
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setAdapter(adapter);
        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads 500 ms after the pull gesture. Load-more is turned back on because an
                // earlier empty page may have switched it off.
                binding.swipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        adapter.setLoadMoreEnabled(true);
                        loadRecords();
                    }
                }, 500);
            }
        });
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Reloads the current page; a first-page failure leaves page unchanged, so the retry asks
        // for the same page again.
        loadRecords();
    }

    /**
     * 加载用于查询的订单列表
     */
    public void loadRecords() {
        // Logged-in users get paged results filtered by plate number; otherwise all orders are
        // shown with paging turned off.
        if (LoginChecker.isLoggedIn()) {
            String plateNumber = getArguments().getString("extra_plate_number");
            // Unlike loadAllOrders, no observeOn is added here, so the view updates in the
            // callbacks depend on the repository delivering on the main thread.
            addSubscription(ServerRepository.getOrderRecords(page, plateNumber)
                    .subscribe(new Consumer<List<OrderData>>() {
                        @Override
                        public void accept(List<OrderData> data) throws Exception {
                            binding.swipeRefresh.setRefreshing(false);
                            // Only page 1 replaces the list or shows the empty view. Any other
                            // value, including 0, takes the append branch.
                            if (page == 1) {
                                if (data.size() == 0) {
                                    recordsStateView.showEmpty();
                                } else {
                                    recordsStateView.showContent();
                                    adapter.refresh(data);
                                }
                            } else {
                                // An empty later page ends paging: for example, page 3 with no
                                // rows disables load-more, and appending the empty list changes
                                // nothing.
                                if (data.size() == 0) {
                                    adapter.setLoadMoreEnabled(false);
                                }
                                adapter.addAll(data);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            binding.swipeRefresh.setRefreshing(false);
                            // A failed later page rolls the counter back so the next load-more
                            // retries it, for example page 3 failing leaves page at 2. A failed
                            // first page shows the retry view instead.
                            if (page > 1) {
                                --page;
                            } else {
                                recordsStateView.showRetry();
                            }
                            LogUtils.errorWithThrowable(TAG, throwable);
                            ToastUtils.showError(throwable);
                        }
                    }));
        } else {
            loadAllOrders();
        }
    }

    /**
     * 加载该用户的全部订单列表
     */
    public void loadAllOrders() {
        addSubscription(OrderRepository.getOrders()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<OrderData>>() {
                    @Override
                    public void accept(List<OrderData> data) throws Exception {
                        binding.swipeRefresh.setRefreshing(false);
                        // Every order arrives in this one list, so load-more is turned off on each
                        // success.
                        adapter.setLoadMoreEnabled(false);
                        if (data.size() == 0) {
                            recordsStateView.showEmpty();
                        } else {
                            recordsStateView.showContent();
                            adapter.refresh(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        binding.swipeRefresh.setRefreshing(false);
                        recordsStateView.showRetry();
                        LogUtils.errorWithThrowable(TAG, throwable);
                        ToastUtils.showError(throwable);
                    }
                }));
    }

    /**
     * Row holder created by the adapter from the class named in ItemWrapper; its constructor
     * receives the shared click listener.
     */
    public static class OrderRecordViewHolder extends RecyclerHolder {

        private TextView dateView;
        private TextView moneyView;
        private TextView scoreView;
        private TextView carMarkView;
        private TextView carLocationView;
        private TextView carActionView;
        private TextView statusMsgView;

        @Override
        public void onBindView(Object o) {
            bind((OrderData) o);
        }

        public OrderRecordViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_date);
            moneyView = itemView.findViewById(R.id.tv_money);
            scoreView = itemView.findViewById(R.id.tv_score);
            carMarkView = itemView.findViewById(R.id.tv_car_mark);
            carLocationView = itemView.findViewById(R.id.tv_car_location);
            carActionView = itemView.findViewById(R.id.tv_car_action);
            statusMsgView = itemView.findViewById(R.id.tv_order_status_msg);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the row's current adapter position, which the fragment's
                        // listener turns back into an order.
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }

        public void bind(OrderData data) {
            // The time passes through DateUtils.trimSeconds, while the fine and deducted points
            // are shown as plain numbers.
            dateView.setText(DateUtils.trimSeconds(data.getTime2()));
            carMarkView.setText(data.getC());
            carLocationView.setText(data.getAddress());
            carActionView.setText(data.getMsg());
            moneyView.setText(String.valueOf(data.getFine()));
            scoreView.setText(String.valueOf(data.getDeductpoint()));
            // A new presenter is made on each bind to turn the status and getIszf values into the
            // status text.
            statusMsgView.setText(new OrderStatusPresenter().getStatusText(data.getStatus(), data.getIszf()));
        }
    }

    // 列表项点击事件监听器
    public interface OnItemClickListener {
        /**
         * Receives the adapter position of the tapped row.
         */
        void onItemClick(int position);
    }
}
