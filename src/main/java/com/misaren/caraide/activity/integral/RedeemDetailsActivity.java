/*
 * Shows one redeemable coupon, passed in by start() as a Parcelable extra, and redeems it for
 * points. onCreate binds the views, then loadCoupon fills them from the extra and wires the submit
 * button to redeem(). redeem() sends the exchange request. On success it deducts the coupon's
 * points locally, notifies RxBus listeners, opens the exchange records and closes this screen. On
 * failure it logs the error and shows it in a toast.
 */
package com.misaren.caraide.activity.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.misaren.caraide.MainApp;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BaseActivity;
import com.misaren.caraide.data.model.ResponseWrapper;
import com.misaren.caraide.data.model.coupon.ExchangeType;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.holder.EmptyTag;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.RxBus;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.dialog.ImageLoader;

/**
 * 兑换详情
 */

public class RedeemDetailsActivity extends BaseActivity {

    private static final String EXTRA_ENTITY = "extra_entity";
    private static final String TAG = LogUtils.getClassTag(RedeemDetailsActivity.class);
    private ImageView couponImage;
    private TextView couponName;
    private TextView couponPoints;
    private TextView couponFrequency;
    private TextView couponDescription;
    private Button submitButton;

    /**
     * Only this launcher puts the coupon under EXTRA_ENTITY, which loadCoupon reads back.
     */
    public static void start(Context context, ExchangeType exchangeType) {
        Intent intent = new Intent(context, RedeemDetailsActivity.class);
        intent.putExtra(EXTRA_ENTITY, exchangeType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_details);
        // initViews must run before loadCoupon, which writes into the fields it assigns.
        initViews();
        setupToolbar("兑换详情");
        loadCoupon();
    }

    private void initViews() {
        couponImage = findViewById(R.id.iv_coupon);
        couponName = findViewById(R.id.tv_coupon_name);
        couponPoints = findViewById(R.id.tv_coupon_many);
        couponFrequency = findViewById(R.id.tv_coupon_frequency);
        couponDescription = findViewById(R.id.tv_coupon_description);
        submitButton = findViewById(R.id.btn_submit_exchange);
    }

    public void loadCoupon() {
        // Expects the intent built by start(); the coupon is read once and captured by the click
        // listener below.
        final ExchangeType exchangeType = getIntent().getParcelableExtra(EXTRA_ENTITY);
        ImageLoader.load(this, exchangeType.getLogo(), couponImage);
        couponName.setText(exchangeType.getTitle());
        couponPoints.setText(exchangeType.getJf() + " 积分");
        // The second argument is what is left of the limit: with limit 5 and num 2 the string gets
        // 2 and 3.
        couponFrequency.setText(getString(R.string.coupon_redemption,
                exchangeType.getNum(), exchangeType.getLimit() - exchangeType.getNum()));
        // The message holds HTML line breaks, which plain TextView text would show literally, so
        // each "<br>" becomes a newline.
        couponDescription.setText(exchangeType.getMsg().replace("<br>", "\n"));
        //兑换按钮
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The literal string "无" is sent as the phone argument, with the coupon's id and
                // price.
                redeem(exchangeType.getId(), "无", exchangeType.getJf());
            }
        });
    }

    public void redeem(int couponId, String phone, int points) {
        addDisposable(ServerRepository.exchangeCoupon(couponId, phone)
                .subscribe(new Consumer<ResponseWrapper>() {
                    @Override
                    public void accept(ResponseWrapper responseWrapper) throws Exception {
                        onRedeemSuccess(responseWrapper);
                    }

                    public void onRedeemSuccess(ResponseWrapper responseWrapper) throws Exception {
                        // The balance is lowered by the coupon's price, not read from the
                        // response: 120 points minus a 30-point coupon leaves 90.
                        MainApp.setPoints(MainApp.getPoints() - points);
                        RxBus.post(new EmptyTag());
                        ExchangeRecordsActivity.start(RedeemDetailsActivity.this);
                        // The records screen is started before this one finishes, so it replaces
                        // the details page on the back stack.
                        finish();
                        ToastUtils.show2("积分兑换成功");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onRedeemError(throwable);
                    }

                    public void onRedeemError(Throwable throwable) throws Exception {
                        LogUtils.errorWithThrowable(TAG, throwable);
                        // The throwable's own message is shown to the user as is.
                        ToastUtils.show2(throwable.getMessage());
                    }
                }));
    }

}
