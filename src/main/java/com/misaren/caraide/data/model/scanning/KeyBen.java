/*
 * Keeps the access token and its expires_in value from the reply in private fields without
 * getters.
 */
package com.misaren.caraide.data.model.scanning;

/**
 * Baidu AI's oauth/2.0/token reply (Baidu's own key names).
 */
public class KeyBen {
    private String access_token;
    private int expires_in;
}
