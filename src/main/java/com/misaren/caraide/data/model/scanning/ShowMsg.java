/*
 * Pairs the base64Str and retMsg strings; the constructor stores both exactly as passed, nulls
 * included.
 */
package com.misaren.caraide.data.model.scanning;

/**
 * @Description: 消息摘要
 */
public class ShowMsg {
    public String base64Str;
    public String retMsg;

    public ShowMsg(String base64Str, String retMsg) {
        this.base64Str = base64Str;
        this.retMsg = retMsg;
    }
}
