/*
 * Receives results that the WeChat SDK sends back to the app and turns them into app events.
 * onCreate and onNewIntent pass the incoming intent to the shared IWXAPI from MainApp, which calls
 * back onResp. onResp sorts the result by type into login or share. It posts the login code on
 * RxBus or claims share rewards, then shows a toast and closes the activity. The remaining
 * lifecycle overrides only log.
 */
package com.misaren.caraide.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.misaren.caraide.MainApp;
import com.misaren.caraide.data.repository.TaskGoldRepository;
import com.misaren.caraide.holder.StringValueHolder;
import com.misaren.caraide.dialog.AdTracker;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.RxBus;
import com.misaren.caraide.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    /**
     * Compared with resp.getType(): 1 marks an auth (login) response and 2 a message-share
     * response.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = MainApp.getWxApi();
        // onNewIntent reuses this api, which is safe because the lifecycle always runs onCreate
        // first.
        api.handleIntent(getIntent(), this);
        LogUtils.info(TAG, "onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest result before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
        LogUtils.info(TAG, "onNewIntent");
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils.info(TAG, "onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        // Stays null for any type or error code not listed below, and that null is still passed to
        // the toast.
        String tips = null;
        switch (resp.getType()) {
            case RETURN_MSG_TYPE_LOGIN:
                switch (resp.errCode) {
                    case 0:
                        tips = "授权成功";
                        // Only a login response carries a code, so the cast is done in the success
                        // branch alone. The code is posted wrapped in a StringValueHolder for
                        // listeners on RxBus, and the log line leaves it out.
                        String code = ((SendAuth.Resp) resp).code;
                        LogUtils.info(TAG, "授权码");
                        RxBus.post(new StringValueHolder(code));
                        break;
                    case -4:
                        tips = "授权被拒绝";
                        break;
                    case -2:
                        tips = "取消";
                        break;
                }

                break;
            case RETURN_MSG_TYPE_SHARE:
                switch (resp.errCode) {
                    case 0:
                        tips = "分享成功";
                        // The MainApp flag picks which share task is rewarded; each reward is
                        // requested only if the repository says it can still be claimed.
                        if(MainApp.isArticleShare()){
                            if (TaskGoldRepository.canClaimShareArticle()) {
                                TaskGoldRepository.requestTaskGold(2);
                            }
                        }else {
                            if (TaskGoldRepository.canClaimShareToPay()) {
                                TaskGoldRepository.requestTaskGold(3);
                            }
                        }
                        // Tracked on every successful share, whether or not a reward was
                        // requested.
                        AdTracker.trackShareSuccess(this);
                        break;
                    case -4:
                        tips = "分享拒绝";
                        break;
                    case -2:
                        tips = "分享取消";
                        break;
                }
                break;
        }
        ToastUtils.show2(tips);
        // Runs for every response, success, refusal, cancel or unlisted code, so the activity
        // always finishes once onResp is called.
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.info(TAG, "onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.info(TAG, "onStop");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.info(TAG, "onStart");
    }

    @Nullable
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        LogUtils.info(TAG, "onCreateView");
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onPause() {
        LogUtils.info(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        LogUtils.info(TAG, "onRestart");
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        LogUtils.info(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.info(TAG, "onActivityResult");
    }
}
