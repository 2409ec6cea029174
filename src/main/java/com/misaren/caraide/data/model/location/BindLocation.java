/*
 * Keeps only the status and address of the reply, and neither has a getter here.
 */
package com.misaren.caraide.data.model.location;

/**
 * Baidu's location/ip reply (Baidu's own key names).
 */
public class BindLocation {
    private int status;
    private String address;
}
