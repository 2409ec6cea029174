/*
 * Keeps the access token and openid from the reply in private fields without getters.
 */
package com.misaren.caraide.data.model.weixin;

/**
 * WeChat's sns/oauth2/access_token reply (WeChat's own key names).
 */
public class WxTokenInfo {
    private String access_token;
    private String openid;
}
