/*
 * Shows the signed-in user's coupons as a paged list, with a button that opens TaskPointActivity.
 * The adapter's onLoadMore bumps the shared page counter and calls loadCoupons, which requests
 * that page from ServerRepository. The first page replaces the list or shows the empty state;
 * later pages are appended, and an empty later page turns load-more off. On failure the counter is
 * stepped back so the same page is asked for again. CouponViewHolder binds each row: it colours
 * the row by coupon status and makes the status label open a screen chosen by coupon type.
 */
package com.misaren.caraide.activity.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.github.nukc.recycleradapter.ItemWrapper;
import com.github.nukc.recycleradapter.RecyclerHolder;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.MainActivity;
import com.misaren.caraide.activity.base.BaseDataBindingActivity;
import com.misaren.caraide.activity.fuelcard.FuelCardMainActivity;
import com.misaren.caraide.adapter.base.LoadMoreAdapter;
import com.misaren.caraide.binding.CouponBinding;
import com.misaren.caraide.data.model.accumulation.Coupon;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.holder.IntHolder;
import com.misaren.caraide.util.AppManager;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.RxBus;
import com.misaren.caraide.util.StringUtils;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.dialog.LoginChecker;
import com.misaren.caraide.view.CouponDisplayView;

import java.util.List;

public class CouponActivity extends BaseDataBindingActivity<CouponBinding> {
    /**
     * Opens the screen only when LoginChecker.needLogin returns false; otherwise nothing is
     * started here.
     */
    public static void start(Context context) {
        if (!LoginChecker.needLogin(context)) {
            context.startActivity(new Intent(context, CouponActivity.class));
        }
    }

    private static final String logTag = LogUtils.getClassTag(CouponActivity.class);
    private LoadMoreAdapter<Coupon> adapter;
    /**
     * Last page requested. It starts at 0, so the first onLoadMore asks for page 1; it is stepped
     * back by one after a failed later page.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        setupClickListeners();
        setupList();
    }

    private void setupClickListeners() {
        getBinding().tvGetMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskPointActivity.start(CouponActivity.this);
            }
        });
    }

    private void setupList() {
        // The loading state stays until a first-page answer switches it to content, empty or
        // error.
        showLoadingState();
        initToolbar(getBinding().toolbar, "优惠券");

        adapter = new LoadMoreAdapter<Coupon>() {
            @Override
            public ItemWrapper getItemHolder(int position) {
                return new ItemWrapper(R.layout.item_coupon_layout, CouponViewHolder.class);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request so loadCoupons reads the new value; the error
                // handler undoes it for pages above 1.
                page++;

                LogUtils.info(logTag, "onLoadMore");
                loadCoupons();
            }
        };

        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getBinding().recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retries with the current page. After a failed first page that is still 1, so the answer
        // can replace the error state.
        loadCoupons();
    }

    private void loadCoupons() {
        // The answer is taken as the page it asked for.
        final int requested = page;
        // Sends the requested page with -1 as the second argument, unchanged. The resulting
        // subscription goes to addDisposable.
        addDisposable(ServerRepository.getCouponList(requested, -1).subscribe(new Consumer<List<Coupon>>() {
            @Override
            public void accept(List<Coupon> result) throws Exception {
                handleResult(result);
            }

            public void handleResult(List<Coupon> result) throws Exception {
                // Page 1 chooses between the empty state and showing content with the list
                // replaced. For page 2 onward, an empty answer disables load-more, and the result
                // is appended either way.
                if (requested == 1) {
                    if (result.size() == 0) {
                        showEmptyState();
                    } else {
                        showContentState();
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
                // The rollback never goes under 1. A failed page 3 leaves page at 2, so the next
                // load-more retries 3. Only a failed first page shows the error state; a failed
                // later page leaves the coupons already shown.
                if (page > 1) {
                    page--;
                }

                LogUtils.errorWithThrowable(logTag, throwable);
                ToastUtils.showError(throwable);

                if (requested == 1) {
                    showErrorState();
                }
            }
        }));
    }

    static class CouponViewHolder extends RecyclerHolder {
        private CouponDisplayView displayView;
        private TextView msgText;
        private TextView moneyText;
        private TextView moneyLabel;
        private TextView timeText;
        private TextView statusText;

        public CouponViewHolder(View itemView) {
            super(itemView);

            displayView = itemView.findViewById(R.id.displayview);
            moneyLabel = itemView.findViewById(R.id.tv_money_text);
            moneyText = itemView.findViewById(R.id.tv_money);
            msgText = itemView.findViewById(R.id.tv_coupon_msg);
            timeText = itemView.findViewById(R.id.tv_time);
            statusText = itemView.findViewById(R.id.tv_status);
        }

        @Override
        public void onBindView(Object data) {
            bindCoupon((Coupon) data);
        }

        /**
         * Runs on every bind of a recycled row, so the texts, colours and click listener are all
         * set again from this coupon.
         */
        public void bindCoupon(final Coupon coupon) {
            final Context context = this.itemView.getContext();
            msgText.setText(coupon.getName());
            // The amount goes through String.valueOf and then StringUtils.trimTrailingZeros before
            // it is shown.
            moneyText.setText(StringUtils.trimTrailingZeros(String.valueOf(coupon.getJe())));
            timeText.setText(context.getString(R.string.last_update_text, coupon.getLastday()));
            // The listener captures this bind's coupon and replaces any listener set for an
            // earlier one. Type id 1 opens the fuel-card screen. Every other type posts
            // IntHolder(0) on RxBus and calls finishUntil(MainActivity.class).
            statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (coupon.getTypeid() == 1) {
                        FuelCardMainActivity.start(itemView.getContext());
                    } else {
                        RxBus.post(new IntHolder(0));
                        AppManager.getInstance().finishUntil(MainActivity.class);
                    }
                }
            });

            // Status 0 gets the usable text and the highlight colours. Any non-zero status gets
            // the divider colour throughout, with text set only for 1 (used) and 2 (expired).
            if (coupon.getStatus() == 0) {
                statusText.setText(R.string.be_usable_text);
                statusText.setTextColor(ContextCompat.getColor(context, R.color.gallery_blue));
                moneyLabel.setTextColor(ContextCompat.getColor(context, R.color.text_number_color));
                moneyText.setTextColor(ContextCompat.getColor(context, R.color.text_number_color));
                displayView.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
            } else {
                if (coupon.getStatus() == 1) {
                    statusText.setText(R.string.used_text);
                } else if (coupon.getStatus() == 2) {
                    statusText.setText(R.string.expired_text);
                }

                statusText.setTextColor(ContextCompat.getColor(context, R.color.divider_color));
                moneyLabel.setTextColor(ContextCompat.getColor(context, R.color.divider_color));
                moneyText.setTextColor(ContextCompat.getColor(context, R.color.divider_color));
                displayView.setColor(ContextCompat.getColor(context, R.color.divider_color));
            }
        }
    }
}
