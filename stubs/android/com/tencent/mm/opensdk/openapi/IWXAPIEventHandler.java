// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the WeChat app's part is played plainly here
// (WXAPIFactory); its services (sign-in, share, pay) are not rebuilt.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
