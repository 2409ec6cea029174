/*
 * Shows the fee summary for a set of selected violations, lets the user pick a coupon and enter a
 * name, a phone number and, when not logged in, an SMS code, then places one server order per
 * violation and hands the results to MultiplePayActivity. onCreate reads the list and plate number
 * from the intent, sums the fees once into the total fields, and shows a total without a coupon.
 * It then loads coupons asynchronously, and the result may replace that total. The applied coupon
 * lives in couponId and discount, which applyCoupon, applyNoCoupon and the submission all share.
 * submitOrders sends the orders one after another and records progress in submittedCount and
 * submitResults, so another tap after a failure resumes the run.
 */
package com.misaren.caraide.activity.order.multiple;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.misaren.caraide.MainApp;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.MainActivity;
import com.misaren.caraide.activity.base.BaseActivity;
import com.misaren.caraide.adapter.CouponAdapter;
import com.misaren.caraide.adapter.base.OnItemClickListener;
import com.misaren.caraide.binding.BottomDialogCouponBinding;
import com.misaren.caraide.data.model.ResponseWrapper;
import com.misaren.caraide.data.model.SubmitOrderData;
import com.misaren.caraide.data.model.accumulation.Coupon;
import com.misaren.caraide.data.model.car.ViolationData;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.util.AppManager;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.StringUtils;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.util.VerifyCodeTimer;
import com.misaren.caraide.dialog.DialogHelper;
import com.misaren.caraide.dialog.LoginChecker;
import com.misaren.caraide.view.LoadingDialog;
import com.misaren.caraide.view.OneKeyClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 仅适用于选择违章后, 未提交订单的情况下
 */
public class MultipleContactActivity extends BaseActivity {
    /**
     * Key shared by start and onCreate; the plate number uses an inline literal key instead, so
     * both spellings must be kept in step.
     */
    private static final String EXTRA_VIOLATION_DATA = "extra_ViolationData";
    private static final String TAG = LogUtils.makeLogTag(MultipleContactActivity.class);

    private TextView fineMoneyText;
    private TextView serviceFeeText;
    private TextView lateFeeText;
    private TextView illegalCountText;
    private TextView couponText;
    private TextView totalMoneyText;


    private OneKeyClearEditText phoneEdit;
    private OneKeyClearEditText nameEdit;


    private RelativeLayout getCodeLayout;
    private OneKeyClearEditText codeEdit;
    private Button sendCodeButton;
    private Button submitButton;

    private RelativeLayout couponLayout;
    private FrameLayout rootView;

    private LoadingDialog loadingDialog;

    private ArrayList<ViolationData> violations; // 需要提交的违章
    private String plateNumber;

    private CouponAdapter couponAdapter;
    private List<Coupon> coupons = new ArrayList<>();

    /**
     * Filled in the order the orders succeed and passed whole to MultiplePayActivity once every
     * violation has an order.
     */
    private ArrayList<SubmitOrderData> submitResults = new ArrayList<>();// 订单提交成功后返回的数据

    /**
     * Fine and service-fee totals are ints while the late-fee total is a double, so only the late
     * fee can carry fractions.
     */
    private int totalFine = 0;// 计算出的总fine
    private int totalServiceFee = 0;// 计算出的总服务费
    private double totalLateFee = 0;// 计算出的总滞纳金

    /**
     * This counts successful submissions, over a failed run too (the next run starts at the first
     * violation without an order). It is compared against violations.size() to detect completion.
     */
    private int submittedCount = 0;// 已提交成功的数量
    private double discount = 0; // 优惠券优惠的金额
    /**
     * 0 is the same value applyNoCoupon sets, and it is what the server receives when no coupon
     * applies.
     */
    private int couponId; // 优惠券id

    /**
     * The plate number is converted to a String before storing; a null CharSequence is stored as
     * null.
     */
    public static void start(Context context, ArrayList<ViolationData> violations, CharSequence plateNumber) {
        Intent starter = new Intent(context, MultipleContactActivity.class);
        starter.putExtra(EXTRA_VIOLATION_DATA, violations);
        starter.putExtra("extra_plate_number", plateNumber == null ? null : plateNumber.toString());
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_contact);
        setupToolbar("提交订单");

        loadingDialog = DialogHelper.createLoadingDialog(this);

        bindViews();

        // refreshFees and submitOrders call size() on this list with no null check, so the
        // activity expects to be launched through start with a non-null list.
        violations = getIntent().getParcelableArrayListExtra(EXTRA_VIOLATION_DATA);
        plateNumber = getIntent().getStringExtra("extra_plate_number");

        // Must run after bindViews and after reading the extras, and before applyNoCoupon, which
        // reads the totals this fills in.
        refreshFees();

        // The total without a coupon, kept for guests and when the coupon request fails.
        applyNoCoupon("暂无可用优惠券");

        // Runs only for logged-in users; on success it replaces the coupon text and total that
        // applyNoCoupon just set.
        loadCoupons();

        setListeners();

        // A logged-in user gets the stored phone number and no code row; submitOrders skips the
        // code field under the same check.
        if (LoginChecker.isLoggedIn()) {
            phoneEdit.setText(MainApp.getUserInfo().getPhone());
            getCodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds onto the running totals with +=, so it must run only once per activity. Example: fines
     * 200 and 100, getFw 30 each, getZnj 0.5 and 0 give 300, 60, 0.5 and "2 条".
     */
    private void refreshFees() {
        for (int i = 0; i < violations.size(); i++) {
            totalFine += violations.get(i).getFine();
            totalServiceFee += violations.get(i).getFw();
            totalLateFee += violations.get(i).getZnj();
        }

        fineMoneyText.setText("￥ " + totalFine);
        serviceFeeText.setText("￥ " + totalServiceFee);
        lateFeeText.setText("￥ " + StringUtils.trimTrailingZeros(String.valueOf(totalLateFee)));
        illegalCountText.setText(violations.size() + " 条");
    }

    private void setListeners() {
        submitButton.setOnClickListener((v) -> {
            submitOrders();
        });

        couponLayout.setOnClickListener((v) -> {
            // The list is empty for guests, after a failed load, or when the server returned no
            // coupons, so the row then does nothing.
            if (coupons.size() == 0) return;
            showCouponDialog();
        });

        sendCodeButton.setOnClickListener((v) -> {
            sendPhoneCode();
        });

        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The keyboard counts as shown when the root's bottom rises by more than a quarter
                // of the display height. Example: height 1920 gives 480; bottom 1800 to 1100 hides
                // the button and 1100 back to 1800 shows it. The zero checks skip the first
                // layout, where the old bounds are 0.
                int softKeyboard = MultipleContactActivity.this.getWindowManager().getDefaultDisplay().getHeight() / 4;
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > softKeyboard)) {
                    submitButton.setVisibility(View.GONE);
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > softKeyboard)) {
                    submitButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void submitOrders() {
        // 检测信息是否填写完整
        boolean hasBlankField = false;
        // Order matters: index 2, the code field, is the one skipped for logged-in users.
        EditText[] requiredFields = {nameEdit, phoneEdit, codeEdit};

        for (int i = 0; i < requiredFields.length; i++) {
            // 已登录用户无需填写验证码
            if (LoginChecker.isLoggedIn() && i > 1) {
                break;
            }
            EditText field = requiredFields[i];
            // Only the first blank field gets an error before the loop stops; text of only spaces
            // is not empty, so it passes.
            if (TextUtils.isEmpty(field.getText().toString())) {
                field.setError(field.getHint());
                hasBlankField = true;
                break;
            }
        }

        if (!hasBlankField) {
            // Starting the sublist at submittedCount makes a repeat tap submit only the violations
            // that did not get an order in an earlier, failed run.
            addDisposable(Observable.fromIterable(violations.subList(submittedCount, violations.size()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // Runs on the thread that calls subscribe, the main thread here,
                            // because subscribeOn moves only the upstream work.
                            loadingDialog.show();
                        }
                    })
                    .flatMap(new Function<ViolationData, ObservableSource<ViolationData>>() {
                        @Override
                        public ObservableSource<ViolationData> apply(ViolationData violation) throws Exception {
                            return Observable.just(violation);
                        }
                    })
                    .concatMap(new Function<ViolationData, ObservableSource<SubmitOrderData>>() {
                        @Override
                        public ObservableSource<SubmitOrderData> apply(ViolationData violation) throws Exception {
                            // concatMap waits for each request to finish before mapping the next
                            // violation, so orders go out one at a time in list order, each
                            // retried up to 3 more times. Because the counter has already risen
                            // when the next violation is mapped, the coupon id goes only with the
                            // first order; a resumed run whose first order succeeded sends 0.
                            return ServerRepository.submitOrder(
                                    plateNumber,
                                    String.valueOf(violation.getRecordid()),
                                    textOf(nameEdit),
                                    textOf(phoneEdit),
                                    submittedCount == 0 ? couponId : 0,
                                    textOf(codeEdit),
                                    "",
                                    ""
                            ).retry(3).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        }
                    })
                    .doOnNext(new Consumer<SubmitOrderData>() {
                        @Override
                        public void accept(SubmitOrderData orderData) throws Exception {
                            // Runs before the subscriber, so the completion check below already
                            // counts this order, and the next concatMap call sees the new count.
                            submitResults.add(orderData);
                            submittedCount++;
                        }
                    })
                    .subscribe(new Consumer<SubmitOrderData>() {
                        @Override
                        public void accept(SubmitOrderData orderData) throws Exception {
                            // True only for the final order, assuming each request emits once.
                            // Resetting the counter lets a later submission start from the first
                            // violation.
                            if (submittedCount == violations.size()) {
                                submittedCount = 0;
                                loadingDialog.dismiss();
                                ToastUtils.show("提交成功");
                                // The stack is cleared down to MainActivity first, and the pay
                                // screen is then started on top of it.
                                AppManager.getInstance().finishUntil(MainActivity.class);
                                MultiplePayActivity.start(MultipleContactActivity.this,
                                        violations,
                                        submitResults,
                                        discount
                                );
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            loadingDialog.dismiss();
                            // The counter and the results are kept, so a new tap submits only the
                            // violations that have no order yet.
                            LogUtils.errorWithThrowable(TAG, t);
                            ToastUtils.showError(t);
                        }
                    })
            );
        }
    }

    /**
     * A new dialog and adapter are built on every tap, filled from coupons, which already ends
     * with the "no coupon" entry.
     */
    private void showCouponDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(MultipleContactActivity.this);

        BottomDialogCouponBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.bottom_dialog_coupon, null, false);

        couponAdapter = new CouponAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(MultipleContactActivity.this));
        binding.recyclerView.setAdapter(couponAdapter);
        couponAdapter.addItems(coupons);

        couponAdapter.setOnItemClickListener(new OnItemClickListener<Coupon>() {
            @Override
            public void onItemClick(Coupon coupon, int position) {
                couponAdapter.setSelectedPosition(position);

                // isUse() is true only for the entry added by addNoCouponOption, which carries no
                // amount or id.
                if (coupon.isUse()) { // 点击“不使用优惠券”
                    applyNoCoupon(coupon.getName());
                } else {
                    applyCoupon(coupon);
                }

                dialog.dismiss();
            }
        });

        // Closes the sheet without changing the applied coupon.
        binding.btnDiscount.setOnClickListener((v) -> dialog.dismiss());

        dialog.setContentView(binding.getRoot());
        dialog.show();
    }

    /**
     * The coupon requests only for logged-in users; on error it keeps the total set in onCreate
     * and leaves coupons empty.
     */
    public void loadCoupons() {
        if (LoginChecker.isLoggedIn()) {
            addDisposable(ServerRepository.getCouponList(1, 0)
                    .subscribe(new Consumer<List<Coupon>>() {
                        @Override
                        public void accept(List<Coupon> response) throws Exception {

                            if (response.size() == 0) {
                                applyNoCoupon("无可用优惠券");
                            } else {
                                // The "no coupon" entry is appended to the server list before it
                                // is copied into coupons, so the dialog shows it last.
                                addNoCouponOption(response);

                                // Index 0 is still a server coupon, because the extra entry was
                                // appended at the end; the first coupon is applied by default.
                                applyCoupon(response.get(0));

                                coupons.addAll(response);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            LogUtils.errorWithThrowable(TAG, t);
                            ToastUtils.showError(t);
                        }
                    })
            );
        }
    }


    private void sendPhoneCode() {
        String phoneNumber = textOf(phoneEdit);
        // Only the length is checked: any 11 characters pass.
        if (phoneNumber.length() != 11) {
            ToastUtils.show("请输入11位的正确手机号码");
        } else {
            // A 60-second countdown with 1-second ticks, bound to the send button.
            VerifyCodeTimer timer = new VerifyCodeTimer(sendCodeButton, 60 * 1000L, 1000L);

            sendCodeButton.setText("发送中...");

            addDisposable(ServerRepository.getPhoneCode(phoneNumber)
                    .subscribe(new Consumer<ResponseWrapper>() {
                        @Override
                        public void accept(ResponseWrapper wrapper) throws Exception {
                            // The countdown starts only after the server accepts the request.
                            timer.start();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            // The timer was never started; its onFinish is called directly.
                            timer.onFinish();
                            LogUtils.errorWithThrowable(TAG, t);
                            ToastUtils.showError(t);
                        }
                    }));
        }
    }

    /**
     * Appends to the given list in place, so the caller's list gains the entry.
     */
    private void addNoCouponOption(List<Coupon> list) {
        Coupon coupon = new Coupon();
        coupon.setName("不使用优惠券");
        coupon.setUse(true);
        list.add(coupon);
    }

    private void applyCoupon(Coupon coupon) {
        // discount takes the coupon's amount even when the total below caps the saving, and that
        // value is passed to the pay screen.
        String couponMoney = StringUtils.trimTrailingZeros(String.valueOf(coupon.getJe()));
        couponText.setText("￥" + couponMoney + "   " + coupon.getName());
        discount = coupon.getJe();

        double total;
        // The amount is taken off the full total only when it is 0 or no larger than the
        // service-fee total; otherwise the total is fine plus late fee. Example: fine 300, late
        // fee 0.5, service fee 60: a 20 coupon gives 340.5, and a 100 coupon gives 300.5.
        if (coupon.getJe() == 0 || totalServiceFee >= coupon.getJe()) {
            total = (totalFine + totalLateFee + totalServiceFee) - coupon.getJe();
        } else {
            total = (totalFine + totalLateFee);
        }

        totalMoneyText.setText(getString(R.string.yuan, total));

        couponId = coupon.getId();
    }

    /**
     * Sets the full total and clears discount and couponId. Example: 300 + 0.5 + 60 gives 360.5.
     */
    private void applyNoCoupon(String couponName) {
        discount = 0;
        couponText.setText(couponName);
        double total = (totalFine + totalLateFee + totalServiceFee);
        totalMoneyText.setText(getString(R.string.yuan, total));

        couponId = 0;
    }

    /**
     * Returns the raw text without trimming, so spaces are sent to the server as typed.
     */
    private String textOf(EditText editText) {
        return editText.getText().toString();
    }

    /**
     * Resets the selection highlight of the last dialog's adapter to position 0, the entry applied
     * by default; the adapter is null until the dialog is first opened.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (couponAdapter != null) {
            couponAdapter.setSelectedPosition(0);
        }
    }

    /**
     * Must run before any method that touches these views; the ids come from
     * activity_multiple_contact.
     */
    private void bindViews() {
        fineMoneyText = findViewById(R.id.tv_fine_money);
        serviceFeeText = findViewById(R.id.tv_fw_money);
        couponLayout = findViewById(R.id.rl_coupon);
        rootView = findViewById(R.id.root_view);
        lateFeeText = findViewById(R.id.tv_late_money);
        illegalCountText = findViewById(R.id.tv_Illegal_size);
        couponText = findViewById(R.id.tv_coupon);
        totalMoneyText = findViewById(R.id.tv_money_all);
        phoneEdit = findViewById(R.id.et_phone_number);
        nameEdit = findViewById(R.id.et_name);
        getCodeLayout = findViewById(R.id.rl_get_code);
        codeEdit = findViewById(R.id.ed_code_number);
        sendCodeButton = findViewById(R.id.btn_send_mail);
        submitButton = findViewById(R.id.btn_submit);
    }
}
