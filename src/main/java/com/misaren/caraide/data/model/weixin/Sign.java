/*
 * Read-only reply; sign is only usable when status and msg report success.
 * ServerRepository.getPaySign hands this object out unchecked, so the caller must test it.
 */
package com.misaren.caraide.data.model.weixin;

/**
 * An Alipay order string from the server; status 0 and msg "ok" mean success.
 */
public class Sign {
    private int status;
    private String msg;
    private String sign;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getSign() {
        return sign;
    }
}
