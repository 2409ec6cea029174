// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the WeChat app's part is played plainly here
// (WXAPIFactory); its services (sign-in, share, pay) are not rebuilt.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/** The answer to a PayReq: type 5; errCode 0 paid, -1 failed, -2 cancelled. */
public class PayResp extends BaseResp {
    public String prepayId;

    @Override
    public int getType() {
        return 5;
    }
}
