/*
 * Keeps the ret code, province and city of the reply in private fields without getters.
 */
package com.misaren.caraide.data.model.location;

/**
 * Sina's IP lookup reply (Sina's own key names).
 */
public class SinaLocation {
    private int ret;
    private String province;
    private String city;
}
