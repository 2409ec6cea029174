/*
 * Shows one order's details and handles its payment. onCreate reads the order id, status and
 * no_login flag from the intent, binds the views, then loadOrderData fetches the order from
 * ServerRepository and showOrderData fills the text views, computes the payable amount and sets up
 * the pay button and status line. Document slots from the order's getFiles2() list go into a
 * RecyclerView. Tapping a slot marks it as pending, checks camera and storage permissions and
 * opens the Matisse picker, and onActivityResult then uploads the first picked image for that
 * slot. Payment results arrive over RxBus, after which the pay button is hidden and the order is
 * reloaded.
 */
package com.misaren.caraide.activity.order;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.github.nukc.stateview.StateView;
import com.misaren.caraide.MainApp;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.base.BasePermissionActivity;
import com.misaren.caraide.adapter.DocumentAdapter;
import com.misaren.caraide.activity.general.ImagePreviewActivity;
import com.misaren.caraide.data.model.OrderData;
import com.misaren.caraide.data.model.UploadFileUrl;
import com.misaren.caraide.data.repository.IMRepository;
import com.misaren.caraide.data.repository.OrderRepository;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.holder.BooleanHolder;
import com.misaren.caraide.holder.FlagTextHolder;
import com.misaren.caraide.listener.OnDocumentClickListener;
import com.misaren.caraide.util.DateUtils;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.RxBus;
import com.misaren.caraide.util.StringUtils;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.util.UriUtils;
import com.misaren.caraide.dialog.AdTracker;
import com.misaren.caraide.dialog.DialogHelper;
import com.misaren.caraide.dialog.ImageLoader;
import com.misaren.caraide.dialog.LoginChecker;
import com.misaren.caraide.dialog.OrderStatusPresenter;
import com.misaren.caraide.dialog.QqAuthListener;
import com.misaren.caraide.view.LoadingDialog;
import com.misaren.caraide.view.StatusLineView;
import com.tencent.tauth.Tencent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 订单详情，支付页面
 */

public class PaymentActivity extends BasePermissionActivity implements OnDocumentClickListener {

    private static final String TAG = LogUtils.getClassTag(PaymentActivity.class);

    /**
     * Request code given to Matisse forResult and matched in onActivityResult; it must differ from
     * CAMERA_PERMISSION_REQUEST so a picker result is not confused with a permission request.
     */
    private static final int IMAGE_PICKER_REQUEST = 23;
    private static final int CAMERA_PERMISSION_REQUEST = 124;

    private RecyclerView recyclerView;                           //图片文件显示控件
    private DocumentAdapter adapter;                             //图片文件适配器

    /**
     * Slot chosen by the last onDocumentClick. Its getIndex() is sent with the upload and its
     * getMsg() is shown after success. It is never cleared, so a later picker result is applied to
     * the same slot.
     */
    private OrderData.Files2Bean pendingFile;                     //文件类
    /**
     * Holder of the pending slot, whose views are rewritten when the upload succeeds.
     */
    private DocumentAdapter.DocumentViewHolder pendingHolder;    //文件ViewHolder

    /**
     * Recomputed on each pay button click; true when any checked slot's ImageView has no drawable.
     */
    private boolean hasMissingImages;
    /**
     * Set to true only by the share menu item and never reset here, so every later
     * onActivityResult is also forwarded to Tencent.onActivityResultData.
     */
    private boolean shareRequested;

    /**
     * Read from the no_login extra, false by default; when true, each loaded order is stored with
     * OrderRepository.saveOrder.
     */
    private boolean noLogin;                          //是否需要登录
    /**
     * Set in showOrderData and passed to the pay dialog; it stays 0 until the first successful
     * load.
     */
    private double amount;
    private String orderId;
    /**
     * From the status extra, -1 when absent; only onCreateOptionsMenu reads it.
     */
    private int status;

    private StatusLineView statusLineView;            //订单示意栏的状态View
    private LinearLayout auditLayout;                 //审核layout
    private TextView auditHintView;                   //审核提示View
    private TextView orderIdView;                     //订单编号View
    private TextView plateNumberView;                 //牌照号码View
    private TextView timeView;                        //时间View
    private TextView wzNumberView;                    //违章代码
    private TextView localeView;                      //位置
    private TextView scoreView;                       //记录扣分
    private TextView fineView;                        //罚款金额
    private TextView penaltyView;                     //滞纳金
    private TextView orderTimeView;                   //订单时间
    private TextView serviceChargeView;               //服务费
    private TextView discountView;                    //优惠
    private TextView amountView;                      //应付总额
    private TextView uploadHintView;                  //文件描述，远程交单
    private TextView uploadView;                      //无图片描述

    private Button payButton;                         //支付+确认按钮
    private TextView contactButton;                   //联系客服

    /**
     * Shown just before an upload starts and dismissed in both upload callbacks.
     */
    private LoadingDialog loadingDialog;              //图片加载出"加载中。。"

    /**
     * Shows loading until the first response, content on success and a retry view on failure; its
     * retry click runs loadOrderData again.
     */
    private StateView stateView;                      //没有网络状态时显示

    /**
     * Opens the page with a status, which decides in onCreateOptionsMenu whether the share menu
     * appears.
     */
    public static void startWithStatus(Context context, String orderId, int status) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    /**
     * status stays -1 on this path. When noLogin is true, the loaded order is also saved through
     * OrderRepository.
     */
    public static void startWithNoLogin(Context context, String orderId, boolean noLogin) {
        // The extra key no_login must match the key onCreate reads.
        Intent starter = new Intent(context, PaymentActivity.class);
        starter.putExtra("orderId", orderId);
        starter.putExtra("no_login", noLogin);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        orderId = getIntent().getStringExtra("orderId");
        // -1 when started through startWithNoLogin; that value matches neither 7 nor 11, so no
        // share menu is inflated.
        status = getIntent().getIntExtra("status", -1);
        noLogin = getIntent().getBooleanExtra("no_login", false);

        // bindViews must run first because every later step reads the view fields and stateView it
        // fills, and initRecyclerView must create the adapter before the load callback fills it.
        bindViews();
        initRecyclerView();
        loadOrderData();
        subscribeEvents();
        initClickListeners();
    }

    @Override
    public void onDocumentClick(DocumentAdapter.DocumentViewHolder holder, OrderData.Files2Bean item) {
        // Remembers the tapped slot so the picker result knows which index to upload and which
        // holder to update; if permissions are missing, cameraTask asks for them instead of
        // opening the picker.
        pendingFile = item;
        pendingHolder = holder;
        cameraTask();
    }

    @Override
    public void onImageClick(DocumentAdapter.DocumentViewHolder holder, OrderData.Files2Bean item) {
        // A preview opens only when the item already has a url; with a null url the tap does
        // nothing.
        String url = item.getUrl();
        if (url != null) {
            ImagePreviewActivity.start(this, url);
        }
    }

    /************************************************************************************
     * function : 开启RecyclerView显示Adapter效果                                            *
     * params :                                                                          *
     * return :                                                                          *
     ************************************************************************************/

    private void initRecyclerView() {
        // No layout manager is set here; configureLayoutManager sets it once the file count is
        // known from the loaded order.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter starts with an empty list, which loadOrderData replaces through
        // setDocuments.
        adapter = new DocumentAdapter(this, new ArrayList<>());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化事件监听器的触发方法
     */
    private void initClickListeners() {

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IMRepository.startIMUI(PaymentActivity.this, "订单查询");
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset on each click so an earlier missing image does not block a later attempt.
                hasMissingImages = false;
                for (int i = 0; i < adapter.getDocuments().size(); i++) {
                    // Whether a slot is filled is judged from the holder's ImageView drawable, not
                    // from the document data, so a slot counts once ImageLoader.load or the
                    // adapter has put a picture in it.
                    DocumentAdapter.DocumentViewHolder holder = (DocumentAdapter.DocumentViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                    if (holder.getImageView().getDrawable() == null) {
                        hasMissingImages = true;
                    }
                }
                // The pay dialog gets 2 as its third argument when LoginChecker.isLoggedIn() is
                // true and 1 otherwise; getDisposables lets the dialog register its subscriptions
                // with this activity.
                if (!hasMissingImages) {
                    if (LoginChecker.isLoggedIn()) {
                        DialogHelper.showPayDialog(PaymentActivity.this, orderId, 2, amount, getDisposables());
                    } else {
                        DialogHelper.showPayDialog(PaymentActivity.this, orderId, 1, amount, getDisposables());
                    }
                } else {
                    ToastUtils.show2("请完善证件信息");
                }
            }
        });
    }

    /******************************************************************************************
     * function : 加载订单数据                                                                  *
     * params :                                                                                *
     * return :                                                                                *
     ******************************************************************************************/
    private void loadOrderData() {

        // Each call adds a new subscription. It is called from onCreate, from the retry click and
        // from both payment-success handlers, so the page refreshes after payment.
        addDisposable(ServerRepository.getOrderData(orderId).subscribe(new Consumer<OrderData>() {
            @Override
            public void accept(final OrderData order) throws Exception {

                //成功接收数据，停止动画
                stateView.showContent();

                // With no files the list and its hint are hidden and uploadView is shown instead.
                if (order.getFiles2().size() != 0) {
                    // The layout manager is chosen before setDocuments so the items are laid out
                    // for the right column count.
                    configureLayoutManager(order.getFiles2().size());
                    adapter.setDocuments(order.getFiles2());
                    recyclerView.setVisibility(View.VISIBLE);
                    uploadHintView.setVisibility(View.VISIBLE);
                    uploadView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    uploadHintView.setVisibility(View.GONE);
                    uploadView.setVisibility(View.VISIBLE);
                }

                showOrderData(order);
                //判断是否登录
                if(noLogin) {
                    // The order is saved only in the no-login flow.
                    OrderRepository.saveOrder(order);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.errorWithThrowable(TAG, throwable);
                ToastUtils.showError(throwable);

                //未成功接收数据，停止动画，显示重试
                stateView.showRetry();
            }
        }));

    }

    /*******************************************************************************************
     * function : 展示从网络得过了的订单数据                                                      *
     * params :    OrderData订单数据                                                             *
     * return :                                                                                *
     *******************************************************************************************/
    private void showOrderData(OrderData order) {
        // String.valueOf renders a null field as the text null instead of throwing.
        plateNumberView.setText(String.valueOf(order.getC()));
        wzNumberView.setText(String.valueOf(order.getMsg()));
        localeView.setText(String.valueOf(order.getAddress()));
        timeView.setText(DateUtils.trimSeconds(order.getTime()));
        scoreView.setText(String.valueOf(order.getDeductpoint()) + "分");
        // orderId comes from the intent and may be null, so an empty string is shown in that case.
        orderIdView.setText(orderId == null ? "" : orderId);
        orderTimeView.setText(DateUtils.trimSeconds(order.getTime2()));
        fineView.setText(getString(R.string.format_money, order.getFine()));
        serviceChargeView.setText(getString(R.string.format_money, order.getFw()));
        penaltyView.setText(getString(R.string.format_money_s,
                StringUtils.trimTrailingZeros(String.valueOf(order.getZnj()))));

        // A zero value is shown in notice_text_color when its trimmed text equals "0"; the same
        // check is applied to getFine() and, numerically, to getDeductpoint().
        if (StringUtils.trimTrailingZeros(String.valueOf(order.getZnj())).equals("0")) {
            penaltyView.setTextColor(ContextCompat.getColor(this, R.color.notice_text_color));
        }
        if (StringUtils.trimTrailingZeros(String.valueOf(order.getFine())).equals("0")) {
            fineView.setTextColor(ContextCompat.getColor(this, R.color.notice_text_color));
        }
        if (order.getDeductpoint() == 0) {
            scoreView.setTextColor(ContextCompat.getColor(this, R.color.notice_text_color));
        }

        // getIszf() 0 enables and styles the button, 1 hides it, and 2 only changes its text; any
        // other value leaves the button as the layout defines it.
        if (order.getIszf() == 0) {
            payButton.setText("确认并付款");
            payButton.setEnabled(true);
            payButton.setBackgroundResource(R.drawable.selector_submit_order);
        } else if (order.getIszf() == 1) {
            payButton.setText("已付款");
            payButton.setVisibility(View.GONE);
        } else if (order.getIszf() == 2) {
            payButton.setText("已退款");
        }

        // A non-empty getMsg2() is shown in the audit layout. Otherwise statuses 0, 2 and 12 hide
        // the layout, and other statuses only set the default hint without changing its
        // visibility.
        if (!order.getMsg2().equals("")) {
            auditLayout.setVisibility(View.VISIBLE);
            auditHintView.setText(order.getMsg2());
        } else {
            if (order.getStatus() == 0 || order.getStatus() == 2 ||order.getStatus() == 12 ) {
                auditLayout.setVisibility(View.GONE);
            } else {
                auditHintView.setText("预计订单处理成功需3-7个工作日");
            }
        }

        // A discount whose trimmed text is "0" is shown as 无 in the notice color.
        String discount = StringUtils.trimTrailingZeros(String.valueOf(order.getYhjje()));
        if (!discount.equals("0")) {
            discountView.setText(getString(R.string.format_money_s, discount));
        } else {
            discountView.setText("无");
            discountView.setTextColor(ContextCompat.getColor(this, R.color.notice_text_color));
        }

        // Example with getFine() 200, getZnj() 10 and getFw() 30. A getYhjje() of 20 is not more
        // than getFw(), so amount = 200+10+30-20 = 220. A getYhjje() of 50 is more than getFw(),
        // so amount = 210: the service charge is dropped but nothing more is taken off. A
        // getYhjje() of 0 gives 240.
        if (order.getYhjje() != 0.00 && !(order.getFw() >= order.getYhjje())) {
            amount = order.getFine() + order.getZnj();
        } else {
            amount = order.getFine() + order.getZnj() + order.getFw() - order.getYhjje();
        }

        amountView.setText(getString(R.string.format_money_s, StringUtils.trimTrailingZeros(String.valueOf(amount))));

        // The presenter sets the status line from getStatus() and getIszf(); if it reports done,
        // the pay button is hidden even when getIszf() had enabled it.
        OrderStatusPresenter presenter = new OrderStatusPresenter();
        presenter.setStatusLineView(statusLineView);
        presenter.getStatusText(order.getStatus(),order.getIszf());

        LogUtils.info(TAG, order.getStatus());

        if (presenter.getDone()) {
            payButton.setVisibility(View.GONE);
        }
    }

    //创建菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share menu is inflated only for status 7 or 11, using the status from the intent
        // rather than from the loaded order.
        if (status == 7 || status == 11) {
            getMenuInflater().inflate(R.menu.menu_to_pay, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                // shareRequested is set before the dialog opens so that the share SDK's result is
                // forwarded from onActivityResult.
                MainApp.setArticleShare(false);
                shareRequested = true;
                DialogHelper.showShareDialog(this,
                        "我在“示例应用”免费处理了违章",
                        "http://carapp.example/h5/share/",
                        "http://carapp.example/images/icon.png");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /******************************************************************************************
     * function : 根据图片个数设置单列还是多列显示                                                 *
     * params : count 个数                                                                     *
     * return :                                                                               *
     ******************************************************************************************/
    private void configureLayoutManager(int count) {
        // One file uses a single vertical column, and more files use a two-column grid; for
        // example, 3 files fill two rows, with two slots in the first and one in the second.
        if (count == 1) {
            // Vertical scrolling is turned off in both managers, so the list never scrolls on its
            // own.
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    // 禁止RecyclerView的滚动
                    return false;
                }
            });
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2) {
                @Override
                public boolean canScrollVertically() {
                    // 禁止RecyclerView的滚动
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    // Defers to the default behaviour of GridLayoutManager.
                    return super.canScrollHorizontally();
                }
            });
        }

    }

    /***************************************************************************************************
     * function : 1.权限管理，选择照相任务                                                                *
     * params :                                                                                         *
     * return :                                                                                         *
     ****************************************************************************************************/
    @AfterPermissionGranted(CAMERA_PERMISSION_REQUEST)
    public void cameraTask() {
        //动态申请相机权限
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        // CAMERA and READ_EXTERNAL_STORAGE must both be granted. Otherwise EasyPermissions asks
        // for them with the rationale string under CAMERA_PERMISSION_REQUEST, the code the
        // @AfterPermissionGranted annotation uses to run cameraTask again once they are granted.
        if (EasyPermissions.hasPermissions(this, perms)) {
            try {
                // The picker accepts only JPEG and PNG and returns its result under
                // IMAGE_PICKER_REQUEST; any exception is printed and swallowed, so the tap then
                // does nothing visible.
                Matisse.from(this)
                        .choose(MimeType.of(MimeType.JPEG,
                                MimeType.PNG))
                        .countable(false)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .imageEngine(new GlideEngine())
                        .forResult(IMAGE_PICKER_REQUEST);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            EasyPermissions.requestPermissions(PaymentActivity.this, getString(R.string.rationale_camera), CAMERA_PERMISSION_REQUEST, perms);
        }

    }

    /**
     * 结果处理
     * @param requestCode 常量
     * @param resultCode  执行结果
     * @param data        执行数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Once the share menu has been used, every result, including picker results, is passed to
        // Tencent.onActivityResultData.
        if (shareRequested) {
            // 注册监听器
            Tencent.onActivityResultData(requestCode, resultCode, data, new QqAuthListener());
        }

        //执行上传图片文件选择操作
        if (requestCode == IMAGE_PICKER_REQUEST && resultCode == RESULT_OK) {
            // Only the first picked Uri is uploaded; the return skips the permission check below
            // after an upload has started.
            List<Uri> uris = Matisse.obtainResult(data);
            if (uris != null && uris.size() > 0) {
                loadingDialog.show();                   //加载动画
                // The Uri is turned into a file path, and the index comes from pendingFile, set by
                // the last onDocumentClick.
                uploadImage(UriUtils.getFilePathFromUri(this, uris.get(0)), pendingFile.getIndex());
                return;
            }
        }

        // Reached for a cancelled pick, an empty result or any other request code; the toast
        // appears only if a permission is still missing.
        if (!EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})) {
            ToastUtils.showWithDuration("获取权限失败，请允许相机和存储权限", Toast.LENGTH_LONG);
        }
    }

    /*******************************************************************************************
     * function :  上传图片                                                                   *
     * params : filePath 文件路径, fileIndex 文件序号                                           *
     * return :                                                                               *
     *******************************************************************************************/
    private void uploadImage(String filePath, final String fileIndex) {
        // Uploads the file for this order and slot index; "0" is passed through as the fourth
        // argument.
        addDisposable(ServerRepository.uploadFile(orderId, filePath, fileIndex, "0").subscribe(new Consumer<UploadFileUrl>() {
            @Override
            public void accept(final UploadFileUrl fileUrl) throws Exception {
                // The dialog is dismissed first, so it closes even when no pending holder exists.
                loadingDialog.dismiss();
                // On success the returned url is loaded into the slot's image. The upload view is
                // hidden, a 重新上传 button and the slot's message are shown, and tapping the image
                // then previews the uploaded url.
                if (pendingHolder != null && pendingFile != null) {
                    ImageLoader.load(PaymentActivity.this, fileUrl.getUrl(), pendingHolder.getImageView());
                    ToastUtils.show2("上传成功");
                    pendingHolder.getUploadView().setVisibility(View.INVISIBLE);
                    pendingHolder.getPreviewButton().setVisibility(View.VISIBLE);
                    pendingHolder.getPreviewButton().setText("重新上传");
                    pendingHolder.getHintView().setVisibility(View.VISIBLE);
                    pendingHolder.getHintView().setText(pendingFile.getMsg());
                    pendingHolder.getImageView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImagePreviewActivity.start(PaymentActivity.this, fileUrl.getUrl());
                        }
                    });
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The dialog is also closed on failure so it does not stay on screen.
                loadingDialog.dismiss();
                LogUtils.errorWithThrowable(TAG, throwable);
                ToastUtils.showError(throwable);
            }
        }));
    }

    /**
     * 建立事件监听器，观察订单事件
     */
    private void subscribeEvents() {
        // Handlers run on the main thread because they change views and show toasts.
        addDisposable(RxBus
                .observe(BooleanHolder.class)
                .observeOn(AndroidSchedulers.mainThread())    //线程调度器，指定Observable的观察者观察在主线程那个上面
                .subscribe(new Consumer<BooleanHolder>() {
                    @Override
                    public void accept(BooleanHolder result) throws Exception {
                        // Only a true value is acted on; false events are ignored.
                        if (result.getValue()) {
                            ToastUtils.show2("支付成功，预计处理违章需要3到7个工作日");
                            payButton.setText("已付款");
                            payButton.setVisibility(View.GONE);       //重新布局，隐藏按钮
                            payButton.setEnabled(false);

                            // The payment is reported to AdTracker, and the order is reloaded so
                            // the status line and texts reflect the new state.
                            AdTracker.trackAliPay(PaymentActivity.this);
                            loadOrderData();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.errorWithThrowable(TAG, throwable);
                        ToastUtils.showError(throwable);
                    }
                }));

        // Second payment result stream. A false flag only shows the event's text; a true flag
        // shows the success toast and the text, hides the button and reloads the order.
        addDisposable(RxBus
                .observe(FlagTextHolder.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FlagTextHolder>() {
                    @Override
                    public void accept(FlagTextHolder result) throws Exception {
                        if (result.getFlag()) {
                            ToastUtils.show2("支付成功，预计处理违章需要3到7个工作日");
                            ToastUtils.show2(result.getText());
                            payButton.setText("已付款");
                            payButton.setVisibility(View.GONE);
                            payButton.setEnabled(false);

                            // Reported through AdTracker's other tracking call before the reload.
                            AdTracker.trackWeixinPay(PaymentActivity.this);

                            loadOrderData();
                        } else {
                            ToastUtils.show2(result.getText());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.errorWithThrowable(TAG, throwable);
                        ToastUtils.showError(throwable);
                    }
                }));
    }

    //绑定控件
    private void bindViews() {
        // Runs before every other setup step in onCreate, since those steps read these fields.
        uploadHintView = findViewById(R.id.tv_upload_hint);
        uploadView = findViewById(R.id.tv_upload);
        recyclerView = findViewById(R.id.recycler_view);
        contactButton = findViewById(R.id.btn_no_openIm);

        // The loading dialog is created once here and reused for every upload.
        loadingDialog = DialogHelper.createLoadingDialog(this);
        statusLineView = findViewById(R.id.sl_statusLine);
        auditLayout = findViewById(R.id.ll_audit);
        auditHintView = findViewById(R.id.tv_audit_hint);
        orderIdView = findViewById(R.id.tv_order_id);
        plateNumberView = findViewById(R.id.tv_plate_number);
        timeView = findViewById(R.id.tv_time);
        wzNumberView = findViewById(R.id.tv_wz_number);
        localeView = findViewById(R.id.tv_locale);
        scoreView = findViewById(R.id.tv_score);
        fineView = findViewById(R.id.tv_fine);
        penaltyView = findViewById(R.id.tv_penalty);
        orderTimeView = findViewById(R.id.tv_order_time);
        serviceChargeView = findViewById(R.id.tv_service_charge);
        discountView = findViewById(R.id.tv_discount);
        amountView = findViewById(R.id.tv_amount);
        payButton = findViewById(R.id.btn_pay);

        //加载网络状况
        stateView = StateView.inject(this, true);
        // Loading is shown until loadOrderData calls showContent or showRetry.
        stateView.showLoading();
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadOrderData();
            }
        });
        // Sets the toolbar title through the base activity.
        setupToolbar("订单详情");
    }
}
