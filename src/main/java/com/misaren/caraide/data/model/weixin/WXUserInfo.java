/*
 * Keeps the openid, nickname and avatar URL from the reply in private fields without getters.
 */
package com.misaren.caraide.data.model.weixin;

/**
 * WeChat's sns/userinfo reply (WeChat's own key names).
 */
public class WXUserInfo {
    private String openid;
    private String nickname;
    private String headimgurl;
}
