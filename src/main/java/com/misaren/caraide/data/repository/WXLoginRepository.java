/*
 * Starts a WeChat sign-in request that asks for the user-info scope.
 */
package com.misaren.caraide.data.repository;

import com.misaren.caraide.MainApp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * WeChat sign-in: asks the WeChat app for an auth code, which comes back in WXEntryActivity.
 */
public class WXLoginRepository {

    public static void requestWxLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat sends the state back unchanged with the auth result, so the receiving side can
        // match the reply to this request.
        req.state = "caraide_wx_login";
        MainApp.getWxApi().sendReq(req);
    }
}
