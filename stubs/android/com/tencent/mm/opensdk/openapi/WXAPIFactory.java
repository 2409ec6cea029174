// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the WeChat app's part is played plainly here
// (WXAPIFactory); its services (sign-in, share, pay) are not rebuilt.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public class WXAPIFactory {

    /**
     * appId is ignored here, while the real factory ties the returned API to that app ID.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXPayAPI(context, new WeChatApp(context.getApplicationContext()));   // the pay path: WXPayAPI
    }

    /**
     * The WeChat app on this phone, with one WeChat user. A request the app sends is answered as the WeChat
     * app does: it starts the app's wxapi.WXEntryActivity with the answer, which handleIntent hands to the
     * activity's onResp.
     */
    private static class WeChatApp implements IWXAPI {
        private static final String TYPE = "wechat.type";
        private static final String ERR_CODE = "wechat.errCode";
        private static final String TRANSACTION = "wechat.transaction";
        private static final String CODE = "wechat.code";
        private static final String STATE = "wechat.state";

        private final Context context;

        WeChatApp(Context context) {
            this.context = context;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true in this stub, while the real SDK checks whether the WeChat app is
            // installed on the phone.
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // sign-in (SendAuth): the user agrees
            if (req instanceof SendAuth.Req) {
                return answerAuth((SendAuth.Req) req);
            }
            // share (SendMessageToWX): the user sends the message
            if (req instanceof SendMessageToWX.Req) {
                return answerShare((SendMessageToWX.Req) req);
            }
            // anything else (pay goes through WXPayAPI): not answered
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(TYPE)) {
                return false;
            }
            BaseResp resp;
            switch (intent.getIntExtra(TYPE, 0)) {
                case 1: {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(CODE);
                    auth.state = intent.getStringExtra(STATE);
                    resp = auth;
                    break;
                }
                case 2:
                    resp = new SendMessageToWX.Resp();
                    break;
                default:
                    return false;
            }
            resp.errCode = intent.getIntExtra(ERR_CODE, 0);
            resp.transaction = intent.getStringExtra(TRANSACTION);
            handler.onResp(resp);
            return true;
        }

        // ---- sign-in (SendAuth)

        /**
         * The user allows the sign-in: the code stands for the phone's WeChat user (kept in WeChat's own
         * settings), which the app's server takes as the WeChat identity (the sign-in service is not rebuilt).
         */
        private boolean answerAuth(SendAuth.Req req) {
            SharedPreferences wechat = context.getSharedPreferences("com.tencent.mm", Context.MODE_PRIVATE);
            // The code is this phone's fixed user string, so it is the same on every sign-in,
            // while a real sign-in code is a new one-time value each time.
            String user = wechat.getString("user", null);
            if (user == null) {
                user = "wx-" + UUID.randomUUID().toString().replace("-", "");
                wechat.edit().putString("user", user).apply();
            }
            answer(new Intent().putExtra(TYPE, req.getType()).putExtra(ERR_CODE, 0)
                    .putExtra(TRANSACTION, req.transaction).putExtra(CODE, user).putExtra(STATE, req.state));
            return true;
        }

        // ---- share (SendMessageToWX)

        /** The user sends the shared message to the chosen scene: success. */
        private boolean answerShare(SendMessageToWX.Req req) {
            answer(new Intent().putExtra(TYPE, req.getType()).putExtra(ERR_CODE, 0)
                    .putExtra(TRANSACTION, req.transaction));
            return true;
        }

        private void answer(Intent intent) {
            intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
