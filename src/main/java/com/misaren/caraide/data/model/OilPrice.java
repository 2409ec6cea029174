/*
 * Read-only model of one city's prices, kept as the strings the reply sends, so callers compare
 * with "0" before showing a value.
 */
package com.misaren.caraide.data.model;

/**
 * Fuel prices of a city (getqy.ashx); "0" means no price.
 */
public class OilPrice {
    private String z90;
    private String z92;
    private String z95;

    public String getZ90() {
        return z90;
    }

    public String getZ92() {
        return z92;
    }

    public String getZ95() {
        return z95;
    }
}
