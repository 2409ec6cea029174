/*
 * Shows the combined fees of several violation orders, collects licence photos where the orders
 * require them, and opens one payment dialog for all of the orders. onCreate reads the intent,
 * sums the fees, and builds the required-paper codes and the joined order number from the order
 * list before it adjusts the paper views, because those views and the submit check read them.
 * Tapping a paper view records the target licence, shows a hint, then requests permissions and
 * opens the picker. The picked image is uploaded once per order. Payment results arrive over RxBus
 * and lock the submit button.
 */
package com.misaren.caraide.activity.order.multiple;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BaseActivity;
import com.misaren.caraide.activity.general.ImagePreviewActivity;
import com.misaren.caraide.data.model.SubmitOrderData;
import com.misaren.caraide.data.model.UploadFileUrl;
import com.misaren.caraide.data.model.car.ViolationData;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.holder.BooleanHolder;
import com.misaren.caraide.holder.FlagTextHolder;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.RxBus;
import com.misaren.caraide.util.StringUtils;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.util.UriUtils;
import com.misaren.caraide.dialog.AdTracker;
import com.misaren.caraide.dialog.DialogHelper;
import com.misaren.caraide.dialog.ImageLoader;
import com.misaren.caraide.dialog.LoginChecker;
import com.misaren.caraide.view.LoadingDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 批量支付
 */

public class MultiplePayActivity extends BaseActivity {

    /**
     * Intent keys shared by start() and onCreate(); the violation key string is the same literal
     * MultipleViolationListActivity uses for its list.
     */
    private static final String EXTRA_VIOLATION_LIST = "extra_ViolationData";
    private static final String EXTRA_ORDER_LIST = "extra_order";
    private static final String EXTRA_COUPON_MONEY = "coupon_money";

    /**
     * Request code given to the image picker and matched again in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 23;

    private static final int REQUEST_CAMERA_PERMISSION = 124;

    private static final String TAG = LogUtils.getClassTag(MultiplePayActivity.class);

    /**
     * The coupon amount is subtracted once from the summed fees, whatever the number of violations.
     */
    public static void start(Context context, ArrayList<ViolationData> violationList, ArrayList<SubmitOrderData> orderDataList, double couponMoney) {
        // Both lists travel as parcelable extras and are read back with
        // getParcelableArrayListExtra in onCreate; onCreate falls back to 0 if the coupon extra is
        // absent.
        Intent intent = new Intent(context, MultiplePayActivity.class);
        intent.putExtra(EXTRA_VIOLATION_LIST, violationList);
        intent.putExtra(EXTRA_ORDER_LIST, orderDataList);
        intent.putExtra(EXTRA_COUPON_MONEY, couponMoney);
        context.startActivity(intent);
    }

    /**
     * 违章订单列表
     */
    private ArrayList<ViolationData> violationList;

    /**
     * 订单列表
     */
    private ArrayList<SubmitOrderData> orderList;

    private TextView subtitleText;

    /**
     * 罚款金额
     */
    private TextView fineMoneyText;

    /**
     * 服务费
     */
    private TextView serviceFeeText;

    /**
     * 违章条数
     */
    private TextView illegalSizeText;

    /**
     * 滞纳金
     */
    private TextView lateMoneyText;

    /**
     * 优惠券布局
     */
    private RelativeLayout couponLayout;

    /**
     * 优惠券
     */
    private TextView couponText;

    /**
     * 合计
     */
    private TextView totalMoneyText;

    /**
     * 证件布局
     */
    private LinearLayout papersLayout;

    /**
     * 证件提示
     */
    private TextView uploadHintText;

    /**
     * 驾驶证布局
     */
    private FrameLayout drivingLicenseLayout;

    /**
     * 驾驶证照片
     */
    private ImageView drivingLicenseImage;

    /**
     * 上传驾驶证
     */
    private TextView drivingLicenseUploadText;

    /**
     * 预览驾驶证
     */
    private TextView drivingLicensePreviewText;

    /**
     * 行驶证布局
     */
    private FrameLayout vehicleLicenseLayout;

    /**
     * 行驶证照片
     */
    private ImageView vehicleLicenseImage;

    /**
     * 上传行驶证
     */
    private TextView vehicleLicenseUploadText;

    /**
     * 预览行驶证
     */
    private TextView vehicleLicensePreviewText;

    /**
     * 无需上传证件时显示的提示
     */
    private TextView paperHintText;

    /**
     * 提交订单
     */
    private Button submitButton;

    /**
     * 总布局
     */
    private FrameLayout rootView;

    /**
     * 上传照片对话框
     */
    private LoadingDialog uploadHintDialog;

    /**
     * 滚动对话框
     */
    private LoadingDialog loadingDialog;

    /**
     * 需要上传照片
     */
    private String requiredPapers;

    /**
     * 订单编号
     */
    private String orderNo;

    /**
     * 总金额
     */
    private double totalMoney;

    /**
     * Paper code for the driving licence: it is searched for in requiredPapers and sent as the
     * upload type when uploadTarget is 1.
     */
    private final String DRIVING_LICENSE_TYPE = "H";

    /**
     * Paper code for the vehicle licence, searched for the same way and sent as the upload type
     * for any uploadTarget other than 1.
     */
    private final String VEHICLE_LICENSE_TYPE = "A";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_payt);
        setupToolbar("支付订单");

        violationList = getIntent().getParcelableArrayListExtra(EXTRA_VIOLATION_LIST);
        orderList = getIntent().getParcelableArrayListExtra(EXTRA_ORDER_LIST);
        // The coupon must be read before calculateFines runs, because that method subtracts it
        // from the total.
        couponMoney = getIntent().getDoubleExtra(EXTRA_COUPON_MONEY, 0);

        bindViews();
        calculateFines();
        // loadRequiredPapers and loadOrderNumbers subscribe to observables with no scheduler, so
        // they finish synchronously here and requiredPapers and orderNo are set before
        // updatePaperVisibility or any submit click reads them.
        loadRequiredPapers();
        loadOrderNumbers();
        setupListeners();
        updatePaperVisibility();
        subscribeEvents();
    }

    public void updatePaperVisibility() {
        // requiredPapers is a plain concatenation of distinct codes, so contains() finds a code
        // anywhere in it; with both codes, e.g. "AH", both licence layouts stay visible.
        if (requiredPapers.contains("A") && requiredPapers.contains("H")) {
            return;
        }

        // Only "H" keeps the driving-licence layout and hides the vehicle one, and only "A" does
        // the reverse. With neither code, the papers block is hidden but keeps its space, and the
        // no-upload hint is shown.
        if (requiredPapers.contains("H")) {
            vehicleLicenseLayout.setVisibility(View.GONE);
        } else if (requiredPapers.contains("A")) {
            drivingLicenseLayout.setVisibility(View.GONE);
        } else {
            papersLayout.setVisibility(View.INVISIBLE);
            paperHintText.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews() {
        // The loading dialog is created once here, so that onActivityResult, the upload error path
        // and showUploadedPaper all show and dismiss the same instance.
        loadingDialog = DialogHelper.createLoadingDialog(this);
        rootView = findViewById(R.id.root_view);
        subtitleText = findViewById(R.id.text2);
        fineMoneyText = findViewById(R.id.tv_fine_money);
        serviceFeeText = findViewById(R.id.tv_fw_money);
        illegalSizeText = findViewById(R.id.tv_Illegal_size);
        lateMoneyText = findViewById(R.id.tv_late_money);
        couponLayout = findViewById(R.id.rl_coupon);
        couponText = findViewById(R.id.tv_coupon);
        totalMoneyText = findViewById(R.id.tv_money_all);
        papersLayout = findViewById(R.id.ll_papers);
        uploadHintText = findViewById(R.id.tv_upload_hint);
        drivingLicenseLayout = findViewById(R.id.fl_papers_jsz);
        drivingLicenseImage = findViewById(R.id.iv_driving_jsz);
        drivingLicenseUploadText = findViewById(R.id.tv_upload_jsz);
        drivingLicensePreviewText = findViewById(R.id.iv_preview_jsz);
        vehicleLicenseLayout = findViewById(R.id.fl_papers_xsz);
        vehicleLicenseImage = findViewById(R.id.iv_driving_xsz);
        vehicleLicenseUploadText = findViewById(R.id.tv_upload_xsz);
        vehicleLicensePreviewText = findViewById(R.id.iv_preview_xsz);
        paperHintText = findViewById(R.id.tv_paper_hint);
        submitButton = findViewById(R.id.btn_submit);
    }

    /**
     * 费用求和
     */
    private int fineTotal = 0;

    /**
     * 服务费
     */
    private int serviceFeeTotal = 0;

    /**
     * 滞纳金
     */
    private double lateFeeTotal = 0;

    /**
     * 优惠券金额
     */
    private double couponMoney = 0;

    /**
     * 计算所有违章的费用
     */
    private void calculateFines() {
        // Fines and service fees are plain int sums; late fees keep their fractions.
        for (int i = 0; i < violationList.size(); i++) {
            // Example: two violations with fines 100 and 200, fw 20 each and znj 5.5 each give
            // fineTotal 300, serviceFeeTotal 40 and lateFeeTotal 11.0.
            fineTotal = fineTotal + violationList.get(i).getFine();
            serviceFeeTotal = serviceFeeTotal + violationList.get(i).getFw();
            lateFeeTotal = lateFeeTotal + violationList.get(i).getZnj();
        }
        fineMoneyText.setText("￥ " + fineTotal);
        serviceFeeText.setText("￥ " + serviceFeeTotal);
        // The late-fee and coupon values are doubles, so their string forms pass through
        // StringUtils.trimTrailingZeros before display, unlike the int totals.
        lateMoneyText.setText("￥ " + StringUtils.trimTrailingZeros(String.valueOf(lateFeeTotal)));
        illegalSizeText.setText(violationList.size() + " 条");
        couponText.setText("- " + StringUtils.trimTrailingZeros(String.valueOf(couponMoney)));
        // Continuing the example with a coupon of 10: 300 + 40 + 11.0 - 10 = 341.0. This value is
        // kept in totalMoney for the pay dialog and formatted with R.string.format_money.
        totalMoney = fineTotal + serviceFeeTotal + lateFeeTotal - couponMoney;
        totalMoneyText.setText(getString(R.string.format_money, totalMoney));
    }

    /**
     * 添加各种点击监听器
     */
    private void setupListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The vehicle licence is checked before the driving licence, so when both are
                // required and missing only the vehicle-licence prompt shows. A paper counts as
                // uploaded once its ImageView holds a drawable.
                if (requiredPapers.contains(VEHICLE_LICENSE_TYPE) && vehicleLicenseImage.getDrawable() == null) {
                    ToastUtils.show("请上传行驶证");
                } else if (requiredPapers.contains(DRIVING_LICENSE_TYPE) && drivingLicenseImage.getDrawable() == null) {
                    ToastUtils.show("请上传驾驶证");
                } else {
                    if (requiredPapers.contains(VEHICLE_LICENSE_TYPE) && requiredPapers.contains(DRIVING_LICENSE_TYPE)) {
                        if (vehicleLicenseImage.getDrawable() == null) {
                            ToastUtils.show("请上传行驶证");
                            return;
                        }

                        if (drivingLicenseImage.getDrawable() == null) {
                            ToastUtils.show("请上传驾驶证");
                            return;
                        }
                    }

                    // orderNo is the '|'-joined id string from loadOrderNumbers. The pay dialog
                    // receives 2 when LoginChecker reports a login and 1 otherwise, together with
                    // totalMoney and the activity's disposables.
                    if (!orderNo.equals("")) {
                        if (LoginChecker.isLoggedIn()) {
                            DialogHelper.showPayDialog(MultiplePayActivity.this, orderNo, 2, totalMoney, getDisposables());
                        } else {
                            DialogHelper.showPayDialog(MultiplePayActivity.this, orderNo, 1, totalMoney, getDisposables());
                        }
                    } else {
                        ToastUtils.show("订单错误");
                    }
                }
            }
        });
        // All six paper views get the same kind of listener; which licence a tap targets is
        // decided later by the tapped view's id.
        setPaperClickListeners(drivingLicenseUploadText, vehicleLicenseUploadText, drivingLicenseImage, vehicleLicenseImage, drivingLicensePreviewText, vehicleLicensePreviewText);
    }

    /**
     * The three driving-licence views select target 1. Any other view passed in selects target
     * 2, and the dialog that follows reads that value.
     */
    public void setPaperClickListeners(View... paperViews) {
        for (View paperView : paperViews) {
            paperView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.iv_preview_jsz || v.getId() == R.id.tv_upload_jsz
                            || v.getId() == R.id.iv_driving_jsz) {
                        uploadTarget = 1;
                    } else {
                        uploadTarget = 2;
                    }
                    // uploadTarget must be set before the dialog is built, since
                    // showUploadHintDialog picks its hint image from it and uploadPaperImage later
                    // picks the paper type from it.
                    showUploadHintDialog();
                }
            });
        }
    }


    /**
     * 目前是要上传驾驶证还是行驶证 1：驾驶证 2：行驶证
     */
    private int uploadTarget = 0;

    /**
     * 显示照片上传提示对话框
     */
    private void showUploadHintDialog() {
        LoadingDialog.Builder uploadBuilder = new LoadingDialog.Builder(this);
        uploadBuilder.setContentView(R.layout.dialog_upload_papers_hint)
                .setTheme(R.style.DialogTheme)
                .setCancelable(true);

        // The hint image shows the driving licence for target 1 and the vehicle licence for any
        // other value, matching the paper type that uploadPaperImage sends.
        ImageView paperTypeImage = uploadBuilder.findViewById(R.id.iv_papers_type);
        if (uploadTarget == 1) {
            paperTypeImage.setBackgroundResource(R.mipmap.ic_jsz_hint);
        } else {
            paperTypeImage.setBackgroundResource(R.mipmap.ic_xsz_hint);
        }

        uploadBuilder.setOnClickListener(uploadButtonListener, R.id.btn_upload);
        // The dialog is kept in a field so that uploadButtonListener can dismiss it.
        uploadHintDialog = uploadBuilder.create();
        uploadHintDialog.show();
    }

    /**
     * 上传按钮的点击监听器
     */
    View.OnClickListener uploadButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The hint is dismissed before cameraTask, which either opens the picker or asks for
            // permissions.
            uploadHintDialog.dismiss();
            cameraTask();
        }
    };

    /**
     * 选择照片上传
     */
    @AfterPermissionGranted(REQUEST_CAMERA_PERMISSION)
    public void cameraTask() {
        // Camera and storage must both be granted. Otherwise EasyPermissions asks with the
        // rationale and, once both are granted, calls this method again through the annotation.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // The picker offers JPEG or PNG images only; its result comes back to onActivityResult
            // under REQUEST_PICK_IMAGE.
            Matisse.from(this)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                    .countable(false)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .imageEngine(new GlideEngine())
                    .forResult(REQUEST_PICK_IMAGE);
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_camera),
                    REQUEST_CAMERA_PERMISSION, perms);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with at least one URI starts an upload. The first URI is turned
        // into a file path, and the return skips the permission check below.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            List<Uri> imageUriList = Matisse.obtainResult(data);
            if (imageUriList != null && imageUriList.size() > 0) {
                loadingDialog.show();
                uploadPaperImage(UriUtils.getFilePathFromUri(this, imageUriList.get(0)));
                return;
            }
        }
        // Any other result, including a cancelled pick, reaches this check; the long toast appears
        // only while a permission is still missing.
        if (!EasyPermissions.hasPermissions(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})) {
            ToastUtils.showWithDuration("获取权限失败，请允许相机和存储权限", Toast.LENGTH_LONG);
        }
    }

    /**
     * 上传的次数
     */
    private int uploadedCount = 0;

    /**
     * 上传证件照
     *
     * @param imagePath 证件照
     */
    private void uploadPaperImage(final String imagePath) {
        // Every order that passes the filter gets the same image uploaded under its own id.
        // concatMap waits for one upload to finish before it starts the next, and each upload is
        // retried up to three times before its error ends the whole chain.
        addDisposable(Observable.fromIterable(orderList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<SubmitOrderData>() {
                    @Override
                    public boolean test(SubmitOrderData orderData) throws Exception {
                        return !orderData.getFile().equals("") || orderData.getFile() != null;
                    }
                })
                .flatMap(new Function<SubmitOrderData, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(SubmitOrderData orderData) throws Exception {
                        // Each order id is converted with Long.valueOf here and turned back into a
                        // string for the upload call.
                        return Observable.just(Long.valueOf(orderData.getOrderid()));
                    }
                })
                .concatMap(new Function<Long, ObservableSource<UploadFileUrl>>() {
                    @Override
                    public ObservableSource<UploadFileUrl> apply(Long id) throws Exception {
                        // The paper type follows uploadTarget: DRIVING_LICENSE_TYPE for 1 and
                        // VEHICLE_LICENSE_TYPE otherwise.
                        return ServerRepository.uploadFile(String.valueOf(id),
                                imagePath, uploadTarget == 1 ? DRIVING_LICENSE_TYPE : VEHICLE_LICENSE_TYPE, "0")
                                .retry(3)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .doOnNext(new Consumer<UploadFileUrl>() {
                    @Override
                    public void accept(UploadFileUrl uploadFileUrl) throws Exception {
                        // Counts the responses so the subscriber can tell when every order has
                        // been answered.
                        uploadedCount++;
                    }
                })
                .subscribe(new Consumer<UploadFileUrl>() {
                    @Override
                    public void accept(UploadFileUrl uploadFileUrl) throws Exception {
                        // Only the response that brings the count to orderList.size() updates the
                        // UI. With three orders, the first two responses are ignored and the third
                        // one's URL is shown, after the counter is reset for the next pick.
                        if (uploadedCount == orderList.size()) {
                            uploadedCount = 0;
                            showUploadedPaper(uploadFileUrl.getUrl());
                            ToastUtils.show("上传成功");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure that survives the retries hides the loading dialog and
                        // resets the counter, so the next pick counts from zero.
                        loadingDialog.dismiss();
                        uploadedCount = 0;
                        LogUtils.errorWithThrowable(TAG, throwable);
                        ToastUtils.showError(throwable);
                    }
                })

        );
    }

    /**
     * 显示上传后的证件
     *
     * @param url 上传地址
     */
    public void showUploadedPaper(String url) {
        // The loading dialog shown in onActivityResult is closed here even when url is null.
        loadingDialog.dismiss();
        if (url != null) {
            // The target read here is the one set when the paper view was tapped. Swapping the
            // upload text for the preview text marks that paper as done.
            if (uploadTarget == 1) {
                showPaperImage(drivingLicenseImage, url);
                drivingLicenseUploadText.setVisibility(View.GONE);
                drivingLicensePreviewText.setVisibility(View.VISIBLE);
            } else {
                showPaperImage(vehicleLicenseImage, url);
                vehicleLicenseUploadText.setVisibility(View.GONE);
                vehicleLicensePreviewText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void subscribeEvents() {
        // BooleanHolder events carry a payment outcome. True switches the button to its paid state
        // and disables it; false is ignored.
        addDisposable(RxBus.observe(BooleanHolder.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BooleanHolder>() {
                    @Override
                    public void accept(BooleanHolder booleanHolder) throws Exception {
                        if (booleanHolder.getValue()) {
                            submitButton.setText("已付款");
                            submitButton.setEnabled(false);
                            AdTracker.trackAliPay(MultiplePayActivity.this);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.errorWithThrowable(TAG, throwable);
                        ToastUtils.showError(throwable);
                    }
                })
        );

        // FlagTextHolder events always show their text, and only a true flag locks the button as
        // paid.
        addDisposable(RxBus.observe(FlagTextHolder.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FlagTextHolder>() {
                    @Override
                    public void accept(FlagTextHolder flagTextHolder) throws Exception {
                        if (flagTextHolder.getFlag()) {
                            ToastUtils.show(flagTextHolder.getText());
                            submitButton.setText("已付款");
                            submitButton.setEnabled(false);
                            AdTracker.trackWeixinPay(MultiplePayActivity.this);
                        } else {
                            ToastUtils.show(flagTextHolder.getText());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.errorWithThrowable(TAG, throwable);
                        ToastUtils.showError(throwable);
                    }
                })
        );
    }

    @SuppressWarnings("ConstantConditions")
    private void showPaperImage(ImageView imageView, final String path) {
        // After the image loads, a tap on it opens a full preview of the same path. This replaces
        // the upload listener that setPaperClickListeners set on this view.
        ImageLoader.load(this, path, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreviewActivity.start(MultiplePayActivity.this, path);
            }
        });
    }

    /**
     * 加载订单号
     */
    private void loadOrderNumbers() {
        // Builds orderNo by taking the distinct order ids, suffixing each with '|', joining them
        // and cutting off the final '|'; ids 11, 12, 11 give "11|12".
        Observable.fromIterable(orderList)
                .flatMap(new Function<SubmitOrderData, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(SubmitOrderData orderData) throws Exception {
                        return Observable.just(String.valueOf(orderData.getOrderid()));
                    }
                })
                .distinct()
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        return s + "|";
                    }
                })
                .toList()
                .map(new Function<List<String>, String>() {
                    @Override
                    public String apply(List<String> orders) throws Exception {
                        StringBuffer sb = new StringBuffer();
                        for (String s : orders) {
                            sb.append(s);
                        }
                        // Dropping the last character removes the trailing separator added by the
                        // map above.
                        return sb.toString().substring(0, sb.toString().length() - 1);
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String orderNumber) throws Exception {
                        orderNo = orderNumber;

                        LogUtils.info("订单号", orderNumber);
                    }
                });
    }

    /**
     * 加载所需上传的证件的类型
     */
    private void loadRequiredPapers() {
        // Builds requiredPapers from the orders' distinct file codes, concatenated without
        // separators; codes A, H, A give "AH".
        Observable.fromIterable(orderList)
                .flatMap(new Function<SubmitOrderData, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(SubmitOrderData orderData) throws Exception {
                        return Observable.just(orderData.getFile());
                    }
                })
                .distinct()
                .toList()
                .map(new Function<List<String>, String>() {
                    @Override
                    public String apply(List<String> codes) throws Exception {
                        StringBuffer sb = new StringBuffer();
                        for (String file : codes) {
                            sb.append(file);
                        }
                        return sb.toString();
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String papers) throws Exception {
                        LogUtils.info("所需上传的证件", papers);
                        // This is set synchronously during onCreate, before updatePaperVisibility
                        // reads it.
                        requiredPapers = papers;
                    }
                });
    }
}
