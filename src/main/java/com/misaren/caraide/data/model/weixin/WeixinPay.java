/*
 * Read-only holder of the seven payment fields, each exposed by one getter so a caller can copy
 * them one to one into a PayReq.
 */
package com.misaren.caraide.data.model.weixin;

import com.google.gson.annotations.SerializedName;

/**
 * The fields of a WeChat PayReq, as the server hands them out (names as in WeChat's APP payment).
 */
public class WeixinPay {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the JSON key is mapped onto packageValue. Changing this
     * annotation would leave packageValue null while the other fields still load.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
