// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the WeChat app's part is played plainly here
// (WXAPIFactory); its services (sign-in, share, pay) are not rebuilt.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * The pay path (PayReq) of the WeChat stand-in, over the rest of it. WeChat pay is a billing service
 * that is not rebuilt: a PayReq is answered "not paid" (errCode -2, cancelled) the way WeChat answers,
 * by starting the app's wxapi.WXPayEntryActivity, whose handleIntent delivers the PayResp; only a
 * test's own call (setErrCodeForTest) sets another answer.
 */
public final class WXPayAPI implements IWXAPI {

    private static final String EXTRA_ERR_CODE = "_wxapi_payresp_errcode";
    private static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";

    /** Set only by a test's own call; null means "not paid". */
    private static volatile Integer testErrCode;

    private final Context context;
    private final IWXAPI other;

    WXPayAPI(Context context, IWXAPI other) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.other = other;
    }

    /** Test hook: the errCode every later payment answers (0 = paid); null resets it. */
    public static void setErrCodeForTest(Integer errCode) {
        testErrCode = errCode;
    }

    @Override
    public boolean isWXAppInstalled() {
        return other.isWXAppInstalled();
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof PayReq)) {
            return other.sendReq(req);
        }
        Integer preset = testErrCode;
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_ERR_CODE, preset != null ? preset : -2);
        intent.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return other.handleIntent(intent, handler);
        }
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
        // Only errCode and prepayId are filled in, so extData stays null, while the real PayResp
        // also carries the request's extData back.
        resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
        handler.onResp(resp);
        return true;
    }
}
