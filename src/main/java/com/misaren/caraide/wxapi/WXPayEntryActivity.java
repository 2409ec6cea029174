/*
 * Receives payment results from the WeChat SDK and reports them on RxBus as a FlagTextHolder
 * carrying a success flag and a message. Unlike the login activity, it builds its own IWXAPI
 * through WXAPIFactory. Both onCreate and onNewIntent hand the intent to that instance, which
 * calls back onResp.
 */
package com.misaren.caraide.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.misaren.caraide.data.repository.TaskGoldRepository;
import com.misaren.caraide.holder.FlagTextHolder;
import com.misaren.caraide.util.RxBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";
    private static final int RETURN_MSG_TYPE_PAY = 5;
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only type 5 is handled, and only then does the activity finish; other response types
        // leave it open.
        if (resp.getType() == RETURN_MSG_TYPE_PAY) {
            switch (resp.errCode) {
                case 0:
                    RxBus.post(new FlagTextHolder(true, "支付成功"));
                    // A successful payment also records the first-pay flag in TaskGoldRepository.
                    TaskGoldRepository.updateFirstPay(1);
                    break;
                case -1:
                    RxBus.post(new FlagTextHolder(false, "支付请求失败"));
                    break;
                // Any code other than 0 or -1 is reported as a cancelled payment.
                default:
                    RxBus.post(new FlagTextHolder(false, "已取消支付"));
                    break;
            }
            finish();
        }
    }
}
