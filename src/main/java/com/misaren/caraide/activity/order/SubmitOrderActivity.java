/*
 * Displays one violation record passed in through start, lets the user pick a coupon and fill in a
 * form, and submits it as an order before handing off to PaymentActivity. onCreate reads the
 * extras first because findViews, bindViews and initMap all read violation. bindViews fills the
 * labels and sets a default price with no coupon, and loadCoupons may replace that price later
 * when the server answers. couponId and coupons are shared state: showSelectedCoupon and
 * showCouponText write couponId, loadCoupons fills coupons, and showCouponDialog and submitOrder
 * read them. A small map geocodes the violation address and marks it, and the activity callbacks
 * forward their lifecycle calls to the map view.
 */
package com.misaren.caraide.activity.order;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.misaren.caraide.MainApp;
import com.misaren.caraide.R;
import com.misaren.caraide.adapter.CouponAdapter;
import com.misaren.caraide.adapter.base.OnItemClickListener;
import com.misaren.caraide.activity.MainActivity;
import com.misaren.caraide.activity.MapActivity;
import com.misaren.caraide.activity.base.BaseActivity;
import com.misaren.caraide.binding.BottomDialogCouponBinding;
import com.misaren.caraide.data.model.ResponseWrapper;
import com.misaren.caraide.data.model.SubmitOrderData;
import com.misaren.caraide.data.model.accumulation.Coupon;
import com.misaren.caraide.data.model.car.ViolationData;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.data.repository.TaskGoldRepository;
import com.misaren.caraide.dialog.AdTracker;
import com.misaren.caraide.dialog.DialogHelper;
import com.misaren.caraide.dialog.LoginChecker;
import com.misaren.caraide.util.AppManager;
import com.misaren.caraide.util.DateUtils;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.StringUtils;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.util.VerifyCodeTimer;
import com.misaren.caraide.view.LoadingDialog;
import com.misaren.caraide.view.OneKeyClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the geocoder listener so that the forward lookup started in initMap reports back to
 * onGetGeoCodeResult on this activity.
 */
public class SubmitOrderActivity extends BaseActivity implements OnGetGeoCoderResultListener {

    /**
     * Tag used by LogUtils.errorWithThrowable in each of the three network error handlers below.
     */
    private static final String logTag = LogUtils.getClassTag(SubmitOrderActivity.class);

    /**
     * Intent extra keys. start writes them and onCreate reads them back, so both must use these
     * same constants.
     */
    private static final String EXTRA_VIOLATION = "extra_violation";
    private static final String EXTRA_PLATE_NUMBER = "extra_plate_number";

    private Toolbar toolbar;
    private RelativeLayout submitRootLayout;    // 底部下单栏
    private LinearLayout formLayout;    // 顶部表单
    private ScrollView rootScrollView;
    private FrameLayout rootLayout;
    private RelativeLayout hintLayout;  // 查不到的情况下的提示信息栏
    private TextView aboutText;
    private RelativeLayout getCodeLayout;   // 已登录的用户隐藏此布局
    private LinearLayout dirFileNoLayout;
    private TextView timeText;
    private TextView actionText;
    private TextView locationText;
    private TextView scoreText;
    private TextView fineText;
    private TextView penaltyText;
    private TextView couponText;
    private TextView serviceChargeText;
    private OneKeyClearEditText phoneEdit;
    private OneKeyClearEditText nameEdit;
    private OneKeyClearEditText dirNoEdit;
    private OneKeyClearEditText dirFileNoEdit;
    private OneKeyClearEditText codeEdit;
    private ImageButton mapButton;
    private Button submitButton;
    private Button sendCodeButton;
    private TextView totalText;
    private TextView discountText;
    private TextView tipsText;

    /**
     * Must be present in the intent, because findViews, bindViews, setListeners, initMap and
     * submitOrder all dereference it.
     */
    private ViolationData violation;
    private String plateNumber;
    /**
     * Coupon id sent with the order. showCouponText sets it to 0 and showSelectedCoupon sets it to
     * the chosen coupon's id, so it always matches the price shown last.
     */
    private int couponId;
    private CouponAdapter couponAdapter;
    /**
     * Coupons offered in the dialog, including the appended no-coupon entry. Only loadCoupons
     * fills it, and while it is empty the coupon label ignores clicks.
     */
    private List<Coupon> coupons = new ArrayList<>();
    private LoadingDialog loadingDialog;

    /**
     * Created in initMap and released in onDestroy.
     */
    private GeoCoder geoCoder = null;
    private MapView mapView;
    private BaiduMap baiduMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);

        // The extras must be read before findViews, because findViews already branches on
        // violation.getIscan().
        violation = getIntent().getParcelableExtra(EXTRA_VIOLATION);
        plateNumber = getIntent().getStringExtra(EXTRA_PLATE_NUMBER);

        findViews();
        toolbar.setTitle(plateNumber);  // 设置车牌号为标题
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Created once here and reused by every submitOrder call.
        loadingDialog = DialogHelper.createLoadingDialog(this);
        bindViews();
        // setListeners needs the views found by findViews, and it needs violation for its
        // getIscan() check.
        setListeners();
        // Runs after bindViews, so a successful coupon load overwrites the default no-coupon price
        // that bindViews shows.
        loadCoupons();

        // Runs last. It also reads violation, for the address lookup.
        initMap();
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // 获取地图控件引用
        mapView = findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        UiSettings uiSettings = baiduMap.getUiSettings();
        // Rotation, tilt and panning are disabled and pinch zoom is kept, so the user can zoom but
        // cannot drag the view away from the centre set by the geocode result.
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setCompassEnabled(true);
        uiSettings.setOverlookingGesturesEnabled(false);
        // 停用滚动手势
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);

        // 去除百度logo
        mapView.removeViewAt(1);

        // 隐藏比例尺
        mapView.showScaleControl(false);

        // 隐藏缩放控件
        mapView.showZoomControls(false);

        // Zoom level 14 is applied before the lookup. If geocoding fails, the map stays at this
        // zoom with no marker.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));

        //地址解析
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        // The query passes an empty city together with the violation's address text. The answer
        // arrives asynchronously in onGetGeoCodeResult.
        geoCoder.geocode(new GeoCodeOption().city("").address(violation.getAddress()));
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mapView.setVisibility(View.INVISIBLE);
        // The view is hidden before the map pauses and is shown again in onResume, alongside the
        // map's own pause and resume calls.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mapView.setVisibility(View.VISIBLE);
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Overlays are cleared and the geocoder is destroyed before the map view itself, and the
        // mapView reference is dropped afterwards.
        baiduMap.clear();

        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        geoCoder.destroy();
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    // 编码结果回调
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A null result or any error code stops here with a long toast, leaving the map at its
        // initial zoom with no marker.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(SubmitOrderActivity.this, "没有找到这个地方", Toast.LENGTH_LONG).show();
            return;
        }

        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_positioning);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(result.getLocation())
                .icon(bitmap);
        // 在地图上添加Marker，并显示
        baiduMap.clear();
        // The clear just before this keeps at most one marker on the map, even if a result is
        // delivered more than once.
        baiduMap.addOverlay(option);
        // Moves the centre onto the marker and keeps the zoom level set in initMap.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));

    }

    // 反编码结果回调
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets the dialog adapter's selection to the first entry whenever the screen stops. The
        // adapter exists only after showCouponDialog has run at least once, hence the null check.
        if (couponAdapter != null)
            couponAdapter.setSelectedPosition(0);
    }

    /**
     * Entry point for callers. It packs the violation and the plate number, converting the
     * CharSequence to a String so that getStringExtra in onCreate can read it back. A null plate
     * stays null.
     */
    public static void start(Context context, ViolationData violation, CharSequence plateNumber) {
        Intent starter = new Intent(context, SubmitOrderActivity.class);
        starter.putExtra(EXTRA_VIOLATION, violation);
        starter.putExtra(EXTRA_PLATE_NUMBER,plateNumber == null ? null : plateNumber.toString());
        context.startActivity(starter);
    }

    private void findViews() {
        rootScrollView = findViewById(R.id.sc_root_view);
        rootLayout = findViewById(R.id.activity_submit_order_main);
        timeText = findViewById(R.id.tv_time);  // 时间
        actionText = findViewById(R.id.tv_action);   // 行为
        locationText = findViewById(R.id.tv_location);    // 地点
        scoreText = findViewById(R.id.tv_score);
        fineText = findViewById(R.id.tv_fine);
        penaltyText = findViewById(R.id.tv_penalty);
        couponText = findViewById(R.id.tv_coupon);
        tipsText = findViewById(R.id.tv_tips);
        serviceChargeText = findViewById(R.id.tv_service_charge);
        phoneEdit = findViewById(R.id.et_phone_number);
        dirNoEdit = findViewById(R.id.ed_dirno);
        dirFileNoEdit = findViewById(R.id.ed_dirfileno);
        codeEdit = findViewById(R.id.ed_code_number);
        nameEdit = findViewById(R.id.et_name);
        toolbar = findViewById(R.id.toolbar);
        aboutText = findViewById(R.id.tv_about);
        submitRootLayout = findViewById(R.id.rl_submit_root_layout);
        formLayout = findViewById(R.id.ll_form);
        getCodeLayout = findViewById(R.id.rl_get_code);
        dirFileNoLayout = findViewById(R.id.layout_dirfileno);
        totalText = findViewById(R.id.tv_total);
        discountText = findViewById(R.id.tv_discount);
        submitButton = findViewById(R.id.btn_submit_order);
        sendCodeButton = findViewById(R.id.btn_send_mail);
        mapButton = findViewById(R.id.ib_map);
        hintLayout = findViewById(R.id.rl_hint);

        // getIscan() == 0 switches to hint-only mode, which hides the form and the bottom submit
        // bar and shows the hint panel. Any other value shows the form. setListeners tests the
        // same value before it watches for the keyboard.
        if (violation.getIscan() == 0) {
            submitRootLayout.setVisibility(View.GONE);
            formLayout.setVisibility(View.GONE);
            hintLayout.setVisibility(View.VISIBLE);
        } else {
            submitRootLayout.setVisibility(View.VISIBLE);
            formLayout.setVisibility(View.VISIBLE);
            hintLayout.setVisibility(View.GONE);
        }
    }


    private void bindViews() {

        // getFractionTypeid() == 1 is the only case in which the driver-file fields are shown, and
        // submitOrder sends them only in that case too. Otherwise tipsText is made visible only
        // when points are deducted, and in all other cases it keeps the visibility set in the
        // layout.
        if (violation.getFractionTypeid() == 1){
            // 显示驾驶证档案编号控件
            dirFileNoLayout.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.GONE);
        } else {
            // 去掉驾驶证档案编号控件
            if ((violation.getDeductpoint() > 0)){
                tipsText.setVisibility(View.VISIBLE);
            }
            dirFileNoLayout.setVisibility(View.GONE);
        }


        // Appending an empty string converts the value to a String for setText.
        actionText.setText(violation.getMsg() + "");  // 行为
        locationText.setText(violation.getAddress() + "");    // 地点

        timeText.setText(DateUtils.trimSeconds(violation.getTime()));

        scoreText.setText(violation.getDeductpoint() + "分");
        fineText.setText(getString(R.string.format_money, violation.getFine()));
        serviceChargeText.setText(getString(R.string.format_money, violation.getFw()));
        penaltyText.setText(getString(R.string.format_money_s, StringUtils.trimTrailingZeros(String.valueOf(violation.getZnj()))));
        // 当0.滞纳金：其值为0时，字体变淡
        // 解决255.00等数字将后面所有0去掉
        if (StringUtils.trimTrailingZeros(String.valueOf(violation.getZnj())).equals("0")) {
            // Each of the three amounts is dimmed on its own. The fine and the penalty compare
            // their trimmed text with "0", while the points compare the number directly.
            penaltyText.setTextColor(ContextCompat.getColor(this, R.color.notice_text_color));
        }
        // 1.罚款：其值为0时，字体变淡
        if (StringUtils.trimTrailingZeros(String.valueOf(violation.getFine())).equals("0")) {
            fineText.setTextColor(ContextCompat.getColor(this, R.color.notice_text_color));
        }
        // 2.扣分：其值为0时，字体变淡
        if (violation.getDeductpoint() == 0) {
            scoreText.setTextColor(ContextCompat.getColor(this, R.color.notice_text_color));
        }
        // Shows the undiscounted price (fine plus getZnj() plus getFw()) and sets couponId to 0 as
        // the default. loadCoupons may replace this once coupons arrive.
        showCouponText("无可用优惠券");
        // Logged-in users get their phone number prefilled and no code row. This matches
        // submitOrder skipping the code check for them.
        if (LoginChecker.isLoggedIn()) {
            // 1.显示电话号码
            phoneEdit.setText(MainApp.getUserInfo().getPhone());
            // 2.取消显示Text ==> 获取验证码
            getCodeLayout.setVisibility(View.GONE);
        }

        // If any character in the inserted text fails isChineseChar, the whole insertion is
        // rejected: returning an empty string drops it, and returning null keeps it unchanged. For
        // example, pasting Chinese text that contains one Latin letter inserts nothing.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!(StringUtils.isChineseChar(source.charAt(i))))//是否为中文字符
                        return "";
                }
                return null;
            }
        };
        nameEdit.setFilters(new InputFilter[]{filter});

    }

    private void setListeners() {

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Tapping submit first scrolls the form to its end, then validates and submits.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                submitOrder();
            }
        });

        if (violation.getIscan() != 0) {
            // 查到的情况下，监听软键盘弹出与隐藏的事件，并对BottomLayout做隐藏与显示的处理
            rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // A change larger than a quarter of the display height counts as the soft
                    // keyboard opening or closing. Example: on a 1920-pixel display the threshold
                    // is 480, so the bar hides when the layout bottom shrinks by more than 480 and
                    // shows again when it grows by more than 480. Smaller changes, and any layout
                    // pass where the old or new bottom is 0, leave the bar as it is.
                    int keyHeight = getWindowManager().getDefaultDisplay().getHeight() / 4;
                    if ((oldBottom != 0 && bottom != 0) && (oldBottom - bottom > keyHeight)) {
                        submitRootLayout.setVisibility(View.GONE);
                    } else if ((oldBottom != 0 && bottom != 0) && (bottom - oldBottom > keyHeight)) {
                        submitRootLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        couponText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (coupons.size() != 0)    // 当优惠券数据为0，则点击布局无效
                    showCouponDialog();
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPhoneCode();
            }
        });


        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full map for the same address. overridePendingTransition must come
                // right after the launch to replace the default animation with a fade.
                MapActivity.launch(SubmitOrderActivity.this,violation.getAddress());
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

    }

    private void submitOrder() {
        boolean allValid = true;
        EditText[] needValidEditText = new EditText[]{
                nameEdit,
                phoneEdit,
                codeEdit,
        };
        // Checks the fields in the order name, phone, code; for a logged-in user only indices 0
        // and 1 are checked. It stops at the first empty field and shows that field's hint as the
        // error, so with both name and phone empty only the name is flagged.
        for (int i = 0; i < needValidEditText.length; i++) {
            if (!LoginChecker.isLoggedIn() || i <= 1) {        // 未登录就需要验证3项
                if (TextUtils.isEmpty(needValidEditText[i].getText().toString())) {
                    allValid = false;
                    needValidEditText[i].setError(needValidEditText[i].getHint());
                    break;
                }
            }
        }
        if (allValid) {
            loadingDialog.show();
            // The driver-file fields are read only when getFractionTypeid() == 1, matching the
            // visibility set in bindViews; otherwise empty strings are sent. couponId is whatever
            // the last price update stored.
            addDisposable(ServerRepository
                    .submitOrder(
                            plateNumber,
                            String.valueOf(violation.getRecordid()),
                            textOf(nameEdit),
                            textOf(phoneEdit),
                            couponId,
                            textOf(codeEdit),
                            violation.getFractionTypeid() == 1 ? textOf(dirNoEdit) : "",
                            violation.getFractionTypeid() == 1 ? textOf(dirFileNoEdit) : "")
                    .subscribe(new Consumer<SubmitOrderData>() {
                                   @Override
                                   public void accept(SubmitOrderData result) throws Exception {
                                       loadingDialog.dismiss();

                                       ToastUtils.show2("提交成功");
                                       // On success the screen stack is unwound back to
                                       // MainActivity, then PaymentActivity is started with the
                                       // new order id, and finally the submission is tracked and
                                       // recorded with updateFirstSubmit(1).
                                       AppManager.getInstance().finishUntil(MainActivity.class);
                                       PaymentActivity.startWithNoLogin(SubmitOrderActivity.this, String.valueOf(result.getOrderid()), true);
                                       AdTracker.trackSubmitOrder(SubmitOrderActivity.this);
                                       TaskGoldRepository.updateFirstSubmit(1);

                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LogUtils.errorWithThrowable(logTag, throwable);

                                    // On failure the dialog closes and the form keeps its input,
                                    // so the user can tap submit again.
                                    loadingDialog.dismiss();
                                    ToastUtils.showError(throwable);
                                }
                            }));
        }
    }

    private void sendPhoneCode() {
        String phone = textOf(phoneEdit);
        // Only the length is checked: the value must be exactly 11 characters.
        if (phone.length() != 11) {
            ToastUtils.show2("请输入11位的正确手机号码");
        } else {
            // The countdown (60000 ms total, 1000 ms ticks) starts only after the server accepts
            // the request. On failure, onFinish is called on the timer, which was never started.
            final VerifyCodeTimer timer = new VerifyCodeTimer(sendCodeButton, 60000, 1000);
            sendCodeButton.setText("发送中...");
            addDisposable(ServerRepository
                    .getPhoneCode(phone)
                    .subscribe(new Consumer<ResponseWrapper>() {
                                   @Override
                                   public void accept(ResponseWrapper responseWrapper) throws Exception {
                                       timer.start();
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    timer.onFinish();
                                    LogUtils.errorWithThrowable(logTag, throwable);
                                    ToastUtils.showError(throwable);
                                }
                            }));
        }
    }

    /**
     * 选择优惠券的动态对话框
     */
    private void showCouponDialog() {
        // A new dialog and a new adapter are built on every open and filled from the current
        // coupons list.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        BottomDialogCouponBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.bottom_dialog_coupon, null, false);



        couponAdapter = new CouponAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(couponAdapter);
        couponAdapter.addItems(coupons);
        couponAdapter.setOnItemClickListener(new OnItemClickListener<Coupon>() {
            @Override
            public void onItemClick(Coupon data, int position) {
                couponAdapter.setSelectedPosition(position);

                // Entries whose isUse() is true, such as the one added by addNoUseOption, fall
                // back to the undiscounted price with couponId 0. Any other entry applies its
                // amount through showSelectedCoupon.
                if (data.isUse()){
                    showCouponText(data.getName());
                } else {
                    showSelectedCoupon(data);
                }

                dialog.dismiss();
            }
        });
        // 取消按钮
        binding.btnDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog and leaves the price and couponId unchanged.
                dialog.dismiss();

            }
        });
        dialog.setContentView(binding.getRoot());
        dialog.show();
    }

    public void loadCoupons() {
        // Coupons are fetched only for logged-in users. Otherwise the default text from bindViews
        // stays and coupons stays empty, so the coupon label does nothing when clicked.
        if (LoginChecker.isLoggedIn()) {
            addDisposable(ServerRepository
                    .getCouponList(1, 0)
                    .flatMap(new Function<List<Coupon>, ObservableSource<List<Coupon>>>() {

                                         @Override
                                         public ObservableSource<List<Coupon>> apply(List<Coupon> coupons) throws Exception {
                              
                                            // 只保留 typeid 为 0 的优惠券
                                            List<Coupon> availableCoupons = new ArrayList<>();
                                            // Keeps only the entries whose getTypeid() is 0 and
                                            // emits the filtered list as a single value.
                                            for (int i = 0; i < coupons.size(); i++) {
                                                if (coupons.get(i).getTypeid() == 0)
                                                    availableCoupons.add(coupons.get(i));
                                            }
                                            return Observable.<List<Coupon>>just(availableCoupons);
                                         }
                                     }

                    )
                    .subscribe(new Consumer<List<Coupon>>() {
                                   @Override
                                   public void accept(List<Coupon> result) throws Exception {
                                       if (result.size() == 0){
                                           showCouponText("无可用优惠券");
                                       } else {
                                           // The "no coupon" entry is appended at the end, so
                                           // result.get(0) below is still a real coupon. The list shown
                                           // in the dialog therefore always has at least two
                                           // entries when it is non-empty.
                                           addNoUseOption(result); // 在末尾添加一个“不使用优惠券”
                                           showSelectedCoupon(result.get(0));   // 默认选择第一张优惠券
                                           // The entries are appended to the shared list rather
                                           // than replacing it, so each call to loadCoupons adds
                                           // to whatever is already there.
                                           coupons.addAll(result);
                                       }
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // On error the default price from bindViews remains and
                                    // coupons is left unchanged.
                                    LogUtils.errorWithThrowable(logTag, throwable);
                                    ToastUtils.showError(throwable);
                                }
                            }));
        }
    }

    private void addNoUseOption(List<Coupon> list) {
        // The placeholder sets a name and use = true. The dialog checks isUse() to tell it apart
        // from the server's coupons.
        Coupon noUseCoupon = new Coupon();
        noUseCoupon.setName("不使用优惠券");
        noUseCoupon.setUse(true);
        list.add(noUseCoupon);
    }

    /**
     * 显示选择优惠券的结果
     *
     * @param coupon 选择的优惠券
     */
    private void showSelectedCoupon(Coupon coupon) {
        // The coupon amount is shown with trailing zeros trimmed, and the same string feeds the
        // discount label.
        String jeString = StringUtils.trimTrailingZeros(String.valueOf(coupon.getJe()));
        couponText.setText("￥" + jeString + "   " + coupon.getName());  // 优惠券结果
        // Example with fine 200, getZnj() 0 and getFw() 30. If getJe() is 20, then 30 >= 20, so
        // the total is 200 + 0 + 30 - 20 = 210. If getJe() is 50, the second branch gives 200 and
        // drops getFw() entirely. If getJe() is 0, the full 230 is charged.
        double total;

        // 优惠金额为0或不超过服务费时从总额中扣除，否则只计罚款与滞纳金
        if (coupon.getJe() == 0 || (violation.getFw()) >= coupon.getJe())
           total = violation.getFine() + violation.getZnj() + violation.getFw() - coupon.getJe();
        else
           total = violation.getFine() + violation.getZnj();

        discountText.setText(getString(R.string.format_discount, jeString));     // 优惠金额
        totalText.setText(getString(R.string.yuan, total));   // 需付款
        // Stores the coupon id that submitOrder will send. It is stored even when getJe() exceeds
        // getFw() and nothing is deducted from the total.
        couponId = coupon.getId();

    }

    private void showCouponText(String content){
        couponText.setText(content);  // 优惠券结果
        // The total carries no deduction. The discount label shows 0, and the next submission
        // sends couponId 0.
        double total = violation.getFine() + violation.getZnj() + violation.getFw() ;
        discountText.setText(getString(R.string.format_discount,"0"));     // 优惠金额
        totalText.setText(getString(R.string.yuan,total));   // 需付款
        couponId = 0;
    }

    private String textOf(EditText editText) {
        // Returns the raw text without trimming. Both submitOrder's empty check and
        // sendPhoneCode's length check see it as typed.
        return editText.getText().toString();
    }

}
