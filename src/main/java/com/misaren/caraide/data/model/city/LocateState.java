/*
 * Integer codes for the three location states, in progress, failed and succeeded, compared by
 * value.
 */
package com.misaren.caraide.data.model.city;

public class LocateState {
    /**
     * 定位中
     */
    public static final int LOCATING = 111;
    /**
     * 定位失败
     */
    public static final int FAILED = 666;
    /**
     * 定位成功
     */
    public static final int SUCCESS = 888;
}
