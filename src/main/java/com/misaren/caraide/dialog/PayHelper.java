/*
 * Hands a payment to WeChat or Alipay. The WeChat path copies the server's prepay fields into a
 * PayReq and sends it. Its result arrives elsewhere, so nothing is returned or posted here. The
 * Alipay path runs the blocking PayTask on the io scheduler and moves back to the main thread. It
 * always posts exactly one BooleanHolder: true only when resultStatus is "9000", and false on any
 * other status or on an error. A payment that succeeds also marks the first-pay task as done and
 * claimable (step 1).
 */
package com.misaren.caraide.dialog;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.misaren.caraide.MainApp;
import com.misaren.caraide.data.model.weixin.WeixinPay;
import com.misaren.caraide.data.repository.TaskGoldRepository;
import com.misaren.caraide.holder.BooleanHolder;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.RxBus;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Starts a payment. WeChat answers in wxapi.WXPayEntryActivity (FlagTextHolder); Alipay's answer
 * is posted here as a BooleanHolder (true = paid).
 */
public class PayHelper {

    private static final String TAG = LogUtils.getClassTag(PayHelper.class);

    public static void payWithWeixin(Activity activity, WeixinPay pay) {
        // The fields are copied from the server's order unchanged. The sign was computed over
        // these exact values, so none of them can be changed here.
        PayReq req = new PayReq();
        req.appId = pay.getAppid();
        req.partnerId = pay.getPartnerid();
        req.prepayId = pay.getPrepayid();
        req.packageValue = pay.getPackageValue();
        req.nonceStr = pay.getNoncestr();
        req.timeStamp = pay.getTimestamp();
        req.sign = pay.getSign();
        MainApp.getWxApi().sendReq(req);
    }

    public static void payWithAlipay(final Activity activity, final String orderInfo) {
        // PayTask blocks until the user leaves the Alipay screen, so it runs off the main thread.
        Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {
                return new PayTask(activity).payV2(orderInfo, true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> result) throws Exception {
                        // resultStatus 9000 = paid; like WXPayEntryActivity, a payment completes
                        // the "first pay" task
                        boolean paid = "9000".equals(result.get("resultStatus"));
                        // The result is posted before the task update. Listeners that read
                        // TaskGoldRepository straight away may still see the old first-pay step.
                        RxBus.post(new BooleanHolder(paid));
                        if (paid) {
                            TaskGoldRepository.updateFirstPay(1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.errorWithThrowable(TAG, throwable);
                        // A thrown error is reported as not paid, so a waiting screen always gets
                        // an answer.
                        RxBus.post(new BooleanHolder(false));
                    }
                });
    }
}
