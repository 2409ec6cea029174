// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the WeChat app is absent here and its
// services (sign-in, share, pay) are not rebuilt.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXPayAPI(context, new AbsentWXAPI());   // the pay path: WXPayAPI
    }

    /**
     * The WeChat app is not installed: nothing can be sent to it and no intent from it arrives,
     * so every call answers false and no handler is called.
     */
    private static class AbsentWXAPI implements IWXAPI {
        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }
    }
}
