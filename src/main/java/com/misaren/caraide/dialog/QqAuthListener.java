/*
 * Handles QQ and QZone share callbacks. On success, it counts the share toward whichever daily
 * task MainApp marks as current, records the share for ad tracking, and shows a toast. Errors and
 * cancels only show a toast. A server claim is made only while the local count is below its daily
 * target, so shares beyond the target cost no request.
 */
package com.misaren.caraide.dialog;

import com.misaren.caraide.MainApp;
import com.misaren.caraide.data.repository.TaskGoldRepository;
import com.misaren.caraide.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Result of a QQ / QZone share: a success counts for the share tasks as a WeChat share does
 * (wxapi.WXEntryActivity).
 */
public class QqAuthListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
        // MainApp.isArticleShare() decides the task type. Any share that is not an article share
        // counts as a share to pay.
        if (MainApp.isArticleShare()) {
            if (TaskGoldRepository.canClaimShareArticle()) {
                TaskGoldRepository.requestTaskGold(2);
            }
        } else {
            if (TaskGoldRepository.canClaimShareToPay()) {
                TaskGoldRepository.requestTaskGold(3);
            }
        }
        // Tracking and the success toast run whether or not a claim was sent.
        AdTracker.trackShareSuccess(MainApp.getInstance());
        ToastUtils.show2("分享成功");
    }

    @Override
    public void onError(UiError error) {
        ToastUtils.show2(error.errorMessage);
    }

    @Override
    public void onCancel() {
        ToastUtils.show2("分享取消");
    }
}
