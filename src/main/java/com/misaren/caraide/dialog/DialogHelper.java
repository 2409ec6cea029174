/*
 * Static helpers that build and show the app's dialogs: choosing a payment method for an order or
 * a fuel card, an update prompt, a share sheet, registration, coupon and task-guide prompts, a
 * reminder alarm and a date picker. Most of them build a LoadingDialog through its Builder, look
 * up child views with builder.findViewById and attach click handlers by view id before calling
 * show(). Network calls go through ServerRepository as RxJava streams, and each Disposable is
 * added to the caller's CompositeDisposable, so the caller controls cancellation. The payment
 * flows show a non-cancelable dialog from createLoadingDialog while a request runs, then pass the
 * returned sign to PayHelper. The alarm dialog reads and writes AppSettings, so what one showing
 * saves decides how the next one looks.
 */
package com.misaren.caraide.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.misaren.caraide.R;
import com.misaren.caraide.activity.MainActivity;
import com.misaren.caraide.activity.account.LoginActivity;
import com.misaren.caraide.activity.integral.CouponActivity;
import com.misaren.caraide.activity.order.AllOrderActivity;
import com.misaren.caraide.alarm.AlarmHelper;
import com.misaren.caraide.binding.BottomDialogShareBinding;
import com.misaren.caraide.data.local.LocalDataSource;
import com.misaren.caraide.data.model.AppMarket;
import com.misaren.caraide.data.model.AppUpdate;
import com.misaren.caraide.data.model.ResponseWrapper;
import com.misaren.caraide.data.model.fuelcard.FuelCard;
import com.misaren.caraide.data.model.fuelcard.FuelCardOrder;
import com.misaren.caraide.data.model.weixin.Sign;
import com.misaren.caraide.data.model.weixin.WeixinPay;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.holder.IntHolder;
import com.misaren.caraide.service.DaemonService;
import com.misaren.caraide.util.AppManager;
import com.misaren.caraide.util.DateUtils;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.NetworkUtil;
import com.misaren.caraide.util.RxBus;
import com.misaren.caraide.util.StringUtils;
import com.misaren.caraide.util.ToastUtils;
import com.misaren.caraide.util.UpdateChecker;
import com.misaren.caraide.view.LoadingDialog;
import com.misaren.caraide.view.app.AppMarketDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.qqtheme.framework.picker.NumberPicker;
import cn.qqtheme.framework.picker.OptionPicker;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 对话框辅助类
 */

public class DialogHelper {

    /**
     * 选择支付方式
     */
    public static void showPayDialog(Activity activity, String orderNo, int type, double money,
                                     CompositeDisposable disposables) {
        LoadingDialog.Builder builder = new LoadingDialog.Builder(activity);
        builder.setContentView(R.layout.dialog_pay_way)
                .setTheme(R.style.DialogTheme)
                .setCancelable(true);
        // The dialog is created before the handlers are attached so that each handler can capture
        // it and dismiss it.
        final LoadingDialog dialog = builder.create();
        final AppCompatCheckBox zfbCheckBox = builder.findViewById(R.id.ck_zfbpay);
        final AppCompatCheckBox wxCheckBox = builder.findViewById(R.id.ck_wxpay);

        TextView tvMoney = builder.findViewById(R.id.tv_money);
        // The double is first turned into its Java decimal string (25.0 gives "25.0") and then
        // passed through trimTrailingZeros before it is formatted into the money text.
        tvMoney.setText(activity.getString(R.string.format_money_s, StringUtils.trimTrailingZeros(String.valueOf(money))));

        // These two row handlers make the checkboxes act as a radio pair: tapping a row checks its
        // own box and unchecks the other. The starting state comes from the layout.
        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zfbCheckBox.setChecked(true);
                wxCheckBox.setChecked(false);
            }
        }, R.id.linearLayout_zfbpay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zfbCheckBox.setChecked(false);
                wxCheckBox.setChecked(true);
            }
        }, R.id.linearLayout_wxpay);

        // Each tap on the next button makes a new loading dialog. Only wxCheckBox is tested, so
        // any state other than WeChat checked, including neither box checked, takes the Alipay
        // branch.
        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadingDialog payDialog = createLoadingDialog(activity);
                payDialog.show();

                if (wxCheckBox.isChecked()) {
                    // The request runs on the io scheduler and is observed on the main thread, so
                    // dismissing the dialog and starting the WeChat payment happen on the UI
                    // thread.
                    Disposable disposable = ServerRepository.getWeixinPaySign(orderNo, type)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<WeixinPay>() {
                                @Override
                                public void accept(WeixinPay sign) throws Exception {
                                    payDialog.dismiss();
                                    // 拉起微信
                                    PayHelper.payWithWeixin(activity, sign);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    payDialog.dismiss();
                                    ToastUtils.show2("网络错误");
                                }
                            });
                    // Adding the request to the caller's set lets the caller drop it and its
                    // callbacks when it is torn down. The choice dialog is closed right after
                    // subscribing, so only the loading dialog stays up until a result arrives.
                    disposables.add(disposable);
                    dialog.dismiss();
                } else {
                    Disposable disposable = ServerRepository.getPaySign(orderNo, type)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Sign>() {
                                @Override
                                public void accept(Sign sign) throws Exception {
                                    payDialog.dismiss();
                                    // A sign counts as usable only when status is 0 and msg is
                                    // exactly "ok". Any other combination ends with a toast, and
                                    // no payment is started.
                                    if (sign.getStatus() == 0 && sign.getMsg().equals("ok")) {
                                        // The sign arrives with HTML-escaped ampersands, and the
                                        // Alipay call needs raw ones; for example "a=1&amp;b=2"
                                        // becomes "a=1&b=2".
                                        String signStr = sign.getSign().replace("&amp;", "&");
                                        // 拉起支付宝
                                        PayHelper.payWithAlipay(activity, signStr);
                                    } else {
                                        ToastUtils.show2("获取支付信息失败");
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // 隐藏加载框
                                    payDialog.dismiss();
                                    ToastUtils.showError(throwable);
                                }
                            });

                    disposables.add(disposable);
                    dialog.dismiss();
                }
            }
        }, R.id.btn_next);
        dialog.show();
    }

    /**
     * 加油卡选择支付方式
     */
    public static void showFuelCardPayDialog(Activity activity, int userId, float money, float totalAmount, String phone,
                                             String cardNumber, CompositeDisposable disposables) {
        // Uses the same layout and radio-pair logic as showPayDialog, but an order must be created
        // on the server before either payment request can be made.
        LoadingDialog.Builder builder = new LoadingDialog.Builder(activity);
        builder.setContentView(R.layout.dialog_pay_way)
                .setTheme(R.style.DialogTheme)
                .setCancelable(true);

        final LoadingDialog dialog = builder.create();
        final AppCompatCheckBox zfbCheckBox = builder.findViewById(R.id.ck_zfbpay);
        final AppCompatCheckBox wxCheckBox = builder.findViewById(R.id.ck_wxpay);

        TextView tvMoney = builder.findViewById(R.id.tv_money);
        // The amount shown is money; totalAmount is only sent with the order.
        tvMoney.setText(activity.getString(R.string.format_money_s, StringUtils.trimTrailingZeros(String.valueOf(money))));

        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zfbCheckBox.setChecked(true);
                wxCheckBox.setChecked(false);
            }
        }, R.id.linearLayout_zfbpay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zfbCheckBox.setChecked(false);
                wxCheckBox.setChecked(true);
            }
        }, R.id.linearLayout_wxpay);

        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One loading dialog covers both requests, order creation and payment. Every
                // success and error path below dismisses it.
                LoadingDialog payDialog = createLoadingDialog(activity);
                payDialog.show();

                // 创建订单
                Disposable disposable = ServerRepository.submitFuelCardOrder(userId, money, totalAmount,
                        phone, cardNumber.replace(" ", ""))
                        .subscribe(new Consumer<FuelCardOrder>() {
                            @Override
                            public void accept(FuelCardOrder order) throws Exception {
                                if (wxCheckBox.isChecked()) {
                                    // This inner disposable shadows the outer one. It goes into
                                    // the same caller-owned set, so disposing the set also cancels
                                    // the payment request.
                                    Disposable disposable = ServerRepository
                                            .fuelCardWeixinPay(order.getId(), userId, "APP",
                                                    NetworkUtil.getClientIp())
                                            .subscribe(new Consumer<WeixinPay>() {
                                                @Override
                                                public void accept(WeixinPay pay) throws Exception {
                                                    payDialog.dismiss();
                                                    // 拉起微信
                                                    PayHelper.payWithWeixin(activity, pay);
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    // 隐藏加载框
                                                    payDialog.dismiss();
                                                    ToastUtils.show2(throwable.getMessage());
                                                    LogUtils.error("error", throwable.getMessage());
                                                }
                                            });
                                    disposables.add(disposable);

                                    // 关闭对话框
                                    dialog.dismiss();
                                } else {
                                    // 获取支付宝的支付凭据
                                    disposables.add(ServerRepository
                                            .fuelCardAliPay(order.getId(), userId)
                                            .subscribe(new Consumer<Sign>() {
                                                @Override
                                                public void accept(Sign sign) throws Exception {
                                                    // Unlike the general pay dialog, the sign is passed
                                                    // on unchanged here, with no &amp; unescaping.
                                                    payDialog.dismiss();
                                                    // 拉起支付宝
                                                    PayHelper.payWithAlipay(activity, sign.getSign());
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    payDialog.dismiss();
                                                    ToastUtils.show2(throwable.getMessage());
                                                    LogUtils.error("error", throwable.getMessage());
                                                }
                                            }));
                                    dialog.dismiss();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            // If the order fails, both dialogs are closed here. If a payment
                            // fails, the choice dialog has already been closed after subscribing,
                            // so only the loading dialog is left to dismiss.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                payDialog.dismiss();
                                dialog.dismiss();
                                ToastUtils.show2(throwable.getMessage());
                                LogUtils.error(activity.getPackageName(), throwable.getMessage());
                            }
                        });
                // Everything after this point runs as soon as the order request is subscribed,
                // without waiting for its result. The card is therefore stored locally whether or
                // not the order succeeds.
                disposables.add(disposable);

                // 保存加油卡信息到本地
                List<FuelCard> fuelCardList = LocalDataSource.getInstance().queryAll(FuelCard.class);
                for (FuelCard fuelCard : fuelCardList) {
                    if (cardNumber.equals(fuelCard.getCarNumber())) {
                        return;
                    }
                }

                // 判断加油卡类型
                String firstChar = cardNumber.charAt(0) + "";
                // A number whose first character is '9' is stored with type 2, and every other
                // number with type 1; for example "9012 3456" gives 2. An empty cardNumber throws
                // at charAt(0).
                int type = firstChar.equals("9") ? 2 : 1;
                FuelCard fuelCard = new FuelCard(cardNumber, type, false);
                LocalDataSource.getInstance().save(fuelCard);
            }
        }, R.id.btn_next);
        dialog.show();
    }

    /**
     * 提示图片弹窗
     *
     * @param context 上下文
     */
    public static void showHintImageDialog(Context context) {
        new LoadingDialog.Builder(context)
                .setContentView(R.layout.dialog_hint_image)
                .setCancelable(true)
                .create()
                .show();
    }

    /**
     * 创建加载框
     */
    public static LoadingDialog createLoadingDialog(Context ctx) {

        // The dialog is returned without being shown, and setCancelable(false) means back presses
        // cannot close it. Callers must show it and dismiss it themselves on every success and
        // error path.
        LoadingDialog.Builder builder = new LoadingDialog.Builder(ctx);
        builder.setTheme(R.style.LoginProgressDialog)
                .setContentView(R.layout.dialog_loading);
        builder.setCancelable(false);

        return builder.create();
    }

    /**
     * App更新对话框
     *
     * @param context 上下文
     */
    public static void showUpdateDialog(Context context, final List<AppMarket> markets,
                                        final AppUpdate update, final UpdateChecker.UpdateListener listener) {
        // A null list and an empty list are handled the same way: both select the local-only
        // two-button layout below.
        boolean hasMarket = markets != null && markets.size() > 0;
        AlertDialog.Builder alertBuilder;
        // 是否有描述信息
        if (TextUtils.isEmpty(update.getUpdate_message())) {
            alertBuilder = new AlertDialog.Builder(context)
                    .setMessage("发现新版本！ V1.1.8 -> V " + update.getVersion_name());
        } else {
            alertBuilder = new AlertDialog.Builder(context)
                    .setTitle("发现新版本！ V1.1.8 -> V " + update.getVersion_name())
                    .setMessage("新版更新内容：\n" + update.getUpdate_message());
        }

        if (hasMarket) {
            // 非强制更新
            if (update.getMust_update() == 0) {
                alertBuilder.setPositiveButton("  暂不更新  ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ToastUtils.show2("可在 （设置->关于） 手动更新");
                        AppSettings.setShowUpdateDialog(update.getVersion_name());
                    }
                });
            }

            // 应用市场更新
            alertBuilder.setNegativeButton("    市场更新    ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppMarketDialog marketDialog =
                            new AppMarketDialog(context, markets, update.getVersion_name());
                    marketDialog.show();
                    if (update.getMust_update() == 0) {
                        AppSettings.setShowUpdateDialog(update.getVersion_name());
                    }
                }
            }).setNeutralButton("本地更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // When listener is null, this button only closes the alert, and the version is
                    // not recorded even for an optional update.
                    if (listener != null) {
                        listener.onUpdateAvailable(update);
                        if (update.getMust_update() == 0) {
                            AppSettings.setShowUpdateDialog(update.getVersion_name());
                        }
                    }
                }
            });
        } else {
            // With no markets, must_update is not checked: the positive button downloads the APK
            // directly, and cancel only closes the alert.
            alertBuilder.setPositiveButton("  本地更新  ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UpdateChecker.downloadApk(context, update);
                }
            }).setNegativeButton(android.R.string.cancel, null);
        }

        final AlertDialog alertDialog = alertBuilder.create();

        // 点击Dialog外部不消失
        alertDialog.setCanceledOnTouchOutside(false);

        // 按返回键退出应用
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The first back key event, repeat count 0, ends the whole process through
                // System.exit(0), whether or not the update is forced. The repeat-count test
                // ignores the auto-repeat events sent while the key is held. Returning false
                // leaves the event unconsumed for any other handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    System.exit(0);
                }
                return false;
            }
        });
        alertDialog.show();
    }

    /**
     * 从底部弹出分享窗口
     *
     * @param activity 活动
     * @param title    标题
     * @param url      链接
     * @param imageUrl 图片链接
     */
    public static void showShareDialog(final Activity activity,
                                       final String title, final String url, final String imageUrl) {

        // Each map is one grid cell. Its "image" and "text" keys are bound to R.id.image and
        // R.id.text by the SimpleAdapter below.
        List<Map<String, Object>> items = new ArrayList<>();
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);

        BottomDialogShareBinding binding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.bottom_dialog_share, null, false);

        // 分享按钮图片资源
        int[] shareIcons = new int[]{
                R.drawable.ic_weichat_friend,
                R.drawable.ic_weichat,
                R.drawable.ic_qq,
                R.drawable.ic_qqzone,
                R.drawable.ic_copy
        };

        // 分享名称数组
        String[] shareTexts = activity.getResources().getStringArray(R.array.share_array);

        // 添加图片和对应文字
        for (int i = 0; i < shareTexts.length; i++) {
            // Icons and share_array strings are paired by index. If the string array has more than
            // the five icons, shareIcons[i] throws. Both arrays must also stay in the order the
            // position switch below expects.
            Map<String, Object> item = new HashMap<>();
            item.put("image", shareIcons[i]);
            item.put("text", shareTexts[i]);
            items.add(item);
        }
        String[] keys = {"image", "text"};

        // 创建Adapter，添加适配器
        SimpleAdapter adapter = new SimpleAdapter(activity, items, R.layout.item_gridview_share,
                keys, new int[]{R.id.image, R.id.text});
        binding.gvShare.setAdapter(adapter);

        binding.btnDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        binding.gvShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The sheet is dismissed before the share target opens. Positions 0 and 1 both
                // share to WeChat and differ only in the int scene argument (1 and 0). QQ and
                // QZone also receive imageUrl. Position 4 only copies the URL, and any other
                // position does nothing.
                switch (position) {
                    case 0:
                        // 点击朋友圈
                        ShareHelper.shareWebpageToWeChat(activity, 1, title, url);
                        break;
                    case 1:
                        // 点击微信好友
                        ShareHelper.shareWebpageToWeChat(activity, 0, title, url);
                        break;
                    case 2:
                        // 点击QQ
                        ShareHelper.shareToQQ(activity, title, url, imageUrl);
                        break;
                    case 3:
                        // 点击QQ空间
                        ShareHelper.shareToQZone(activity, title, url, imageUrl);
                        break;
                    case 4:
                        // 点击复制链接
                        StringUtils.copyToClipboard(activity, url);
                        break;
                    default:
                        break;
                }
            }
        });

        // The binding was inflated with a null parent, so its root is attached to the sheet only
        // here, after the adapter and handlers are in place.
        dialog.setContentView(binding.getRoot());
        dialog.show();
    }

    /**
     * 跳转到注册对话框
     *
     * @param context 上下文
     */
    public static void showRegisteredDialog(final Context context) {
        final LoadingDialog.Builder builder = new LoadingDialog.Builder(context);
        builder.setContentView(R.layout.dialog_to_registered);
        builder.setTheme(R.style.Dialog);

        final LoadingDialog dialog = builder.create();

        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The dialog closes first. The activity stack is then trimmed with
                // AppManager.finishUntil(MainActivity.class) before LoginActivity is started, so
                // the login screen is opened after the trim. The tracking event is recorded last.
                AppManager.getInstance().finishUntil(MainActivity.class);
                LoginActivity.start(context);
                AdTracker.trackRegistered(context);
            }
        }, R.id.btn_submit);

        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }, R.id.ib_shut_down);

        // The created dialog's window is stretched to MATCH_PARENT in both directions before
        // show() so the layout fills the screen. The same block appears in the coupon, task-guide
        // and alarm dialogs.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(layoutParams);

        dialog.show();
    }

    /**
     * 跳转到优惠券对话框
     *
     * @param context 上下文
     */
    public static void showCouponDialog(final Context context, final CompositeDisposable disposables) {
        LoadingDialog.Builder builder = new LoadingDialog.Builder(context);
        builder.setContentView(R.layout.dialog_get_cou_pon);
        builder.setTheme(R.style.Dialog);

        final LoadingDialog dialog = builder.create();

        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The prompt closes before the request starts, so any feedback comes only as a
                // toast. Any emitted ResponseWrapper is treated as a successful claim; its
                // contents are not read before the coupon screen opens.
                Disposable disposable = ServerRepository.receiveCoupon("newuser")
                        .subscribe(new Consumer<ResponseWrapper>() {
                            @Override
                            public void accept(ResponseWrapper responseWrapper) throws Exception {
                                ToastUtils.show2("您已领取优惠券!");
                                CouponActivity.start(context);
                                AdTracker.trackGetCoupon(context);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtils.showError(throwable);
                                LogUtils.errorWithThrowable("CarServiceFragment", throwable);
                            }
                        });
                disposables.add(disposable);
            }
        }, R.id.btn_submit);

        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }, R.id.ib_shut_down);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(layoutParams);

        dialog.show();
    }

    /**
     * 任务指导对话框
     *
     * @param context  上下文
     * @param taskType 任务类型
     */
    public static void showTaskGuideDialog(final Context context, final int taskType) {

        // These defaults apply to any taskType outside 1 to 7. Such a value gives empty texts, a
        // "+ 0" count and resId 0, and setBackgroundResource(0) then removes the logo background.
        String msg = "";
        String typeMsg = "";
        int couponSize = 0;
        int resId = 0;

        if (taskType == 1) {
            msg = "每天可以签到一次，每次+5个积分";
            typeMsg = "签到";
            couponSize = 5;
            resId = R.drawable.ic_qd_task;
        } else if (taskType == 2) {
            msg = "每天可以分享三次，每次+5个积分";
            typeMsg = "分享文章";
            couponSize = 5;
            resId = R.drawable.ic_fxwz;
        } else if (taskType == 3) {
            msg = "处理成功的订单才可以分享，每天分享一次，每次+5积分 ";
            typeMsg = "代缴分享";
            couponSize = 5;
            resId = R.drawable.ic_djfx;
        } else if (taskType == 4) {
            msg = "第一次添加并查询成功了违章信息就算完成，+50积分";
            typeMsg = "首次查询";
            couponSize = 50;
            resId = R.drawable.ic_cz;
        } else if (taskType == 5) {
            msg = "第一次提交订单成功任务就算完成，+50积分";
            typeMsg = "首次提交";
            couponSize = 50;
            resId = R.drawable.ic_sctj;
        } else if (taskType == 6) {
            msg = "第一次提交订单完成后完成支付就算任务完成，+50积分";
            typeMsg = "首次支付";
            couponSize = 50;
            resId = R.drawable.ic_sczf;
        } else if (taskType == 7) {
            msg = "代缴订单处理成功任务就算完成，+100积分";
            typeMsg = "处理成功";
            couponSize = 100;
            resId = R.drawable.ic_clcg;
        }

        LoadingDialog.Builder builder = new LoadingDialog.Builder(context);
        builder.setContentView(R.layout.dialog_task_guide);
        builder.setTheme(R.style.Dialog);

        final LoadingDialog dialog = builder.create();

        ImageView imageView = builder.findViewById(R.id.iv_logo);
        TextView tvTypMsg = builder.findViewById(R.id.tv_type_msg);
        TextView tvCouponSize = builder.findViewById(R.id.tv_coupon_size);
        TextView tvMsg = builder.findViewById(R.id.tv_msg);

        imageView.setBackgroundResource(resId);
        tvTypMsg.setText(typeMsg);
        // The count is written with a plus sign and a space; taskType 4, for example, shows "+
        // 50".
        tvCouponSize.setText("+ " + couponSize);
        tvMsg.setText(msg);

        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Type 1 only closes the dialog. Type 2 posts IntHolder(1) on RxBus and trims the
                // stack back to MainActivity. Every other value, including the undefined ones,
                // opens AllOrderActivity.
                if (taskType != 1) {
                    if (taskType == 2) {
                        RxBus.post(new IntHolder(1));
                        AppManager.getInstance().finishUntil(MainActivity.class);
                    } else {
                        AllOrderActivity.start(context);
                    }
                }
            }
        }, R.id.btn_submit);

        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }, R.id.ib_shut_down);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(layoutParams);

        dialog.show();
    }

    /**
     * 闹钟对话框
     *
     * @param context 上下文
     */
    public static void showAlarmClockDialog(final Context context) {
        final LoadingDialog.Builder builder = new LoadingDialog.Builder(context);
        builder.setContentView(R.layout.dialog_alarm_clock);
        builder.setTheme(R.style.Dialog);
        builder.setCancelable(true);

        final LoadingDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        final TextView tvAddClock = builder.findViewById(R.id.tv_add_clock);
        final TextView tvTimeHint = builder.findViewById(R.id.tv_time_hint);
        final TextView tvClockTime = builder.findViewById(R.id.tv_clock_time);
        final TextView text1 = builder.findViewById(R.id.text1);
        final Button btnSubmit = builder.findViewById(R.id.btn_submit);

        // A stored alarm time means a reminder is already pending. In that case the dialog shows
        // the remaining minutes and offers cancellation instead of the picker.
        if (AppSettings.getAlarmClockTime() != null) {
            tvTimeHint.setVisibility(View.VISIBLE);
            text1.setVisibility(View.GONE);
            tvAddClock.setVisibility(View.GONE);

            // The remaining time is chooseTime minus elapsedMinutes. For example, if 30 minutes
            // was chosen and getMinuteDiff returns 12, the text reads "18分钟后提醒". If the result is
            // negative, the text shows 0 and the alarm is cancelled at once.
            long elapsedMinutes = DateUtils.getMinuteDiff(AppSettings.getAlarmClockTime(), DateUtils.getCurrentDateTime());
            // The chosen time is stored by saveChooseTime from a picker option, so it is a numeric
            // string. If it is missing or not a number, Long.parseLong throws before the dialog is
            // shown.
            long chooseTime = Long.parseLong(AppSettings.getChooseTime());
            tvTimeHint.setText("您设置的提醒时间为：" + chooseTime + " 分钟");

            if (chooseTime - elapsedMinutes >= 0) {
                tvClockTime.setText((chooseTime - elapsedMinutes) + "分钟后提醒");
            } else {
                tvClockTime.setText("0分钟后提醒");
                AlarmHelper.cancelAlarm(context);
            }

            tvAddClock.setVisibility(View.GONE);
            tvClockTime.setVisibility(View.VISIBLE);
            btnSubmit.setText("取消提醒");
            btnSubmit.setTextColor(ContextCompat.getColor(context, R.color.hint_text));

            // In this mode, submit only cancels the alarm. btn_submit was relabelled above, so
            // here it acts as the cancel button.
            builder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    AlarmHelper.cancelAlarm(context);
                }
            }, R.id.btn_submit);
        } else {
            // Both the "add" text and the time text open the picker, which offers 1 to 120
            // minutes. The tracking event fires each time the picker opens.
            builder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdTracker.trackAddAlarmClock(context);
                    // The context is cast to Activity when the picker is built, so this dialog
                    // must be opened from an Activity or the tap throws ClassCastException.
                    NumberPicker picker = new NumberPicker((Activity) context);
                    picker.setAnimationStyle(R.style.Animation_CustomPopup);
                    picker.setOffset(2);
                    picker.setRange(1, 120);
                    // 去掉末尾的“分钟后提醒”取出分钟数
                    picker.setSelectedItem(Integer.parseInt(tvClockTime.getText().toString().
                            substring(0, tvClockTime.getText().toString().length() - 5)));
                    picker.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    picker.setLineColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    picker.setLabel("分钟");

                    picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(final String option) {
                            final int time = Integer.parseInt(option);
                            tvClockTime.setText(time + "分钟后提醒");
                            tvAddClock.setVisibility(View.GONE);
                            tvClockTime.setVisibility(View.VISIBLE);

                            // The submit handler is registered only after a pick, and each new
                            // pick registers it again with the newly picked time. Until a minute
                            // has been picked, this method gives submit no action in this mode.
                            builder.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The service is started, then the chosen minutes and the
                                    // start time are saved. These two values are what the
                                    // existing-alarm branch reads the next time this dialog opens.
                                    Intent intent = new Intent(context, DaemonService.class);
                                    context.startService(intent);

                                    AppSettings.saveChooseTime(option);
                                    AppSettings.saveAlarmClockTime(DateUtils.getCurrentDateTime());

                                    dialog.dismiss();

                                    // 设置提醒
                                    AlarmHelper.setAlarm(context, time * 60 * 1000);
                                }
                            }, R.id.btn_submit);
                        }
                    });
                    picker.show();
                }
            }, R.id.tv_add_clock, R.id.tv_clock_time);
        }

        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }, R.id.ib_shut_down);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(layoutParams);

        dialog.show();
    }

    public static void showDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener listener) {
        // The picker opens on today's date. Calendar.MONTH is zero-based, and DatePickerDialog
        // expects the same base, so the month is passed on unchanged.
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(context, listener, mYear, mMonth, mDay);
        dialog.show();
    }
}
