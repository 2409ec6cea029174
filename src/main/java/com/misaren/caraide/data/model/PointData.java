/*
 * Read-only model filled from JSON by field name; one row of the points history list.
 */
package com.misaren.caraide.data.model;

/**
 * One points record (Getjflist.ashx).
 */
public class PointData {
    /* 积分变化 */
    private int sj;
    private String msg;
    private String day;

    public int getSj() {
        return sj;
    }

    public String getMsg() {
        return msg;
    }

    public String getDay() {
        return day;
    }
}
