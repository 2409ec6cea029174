/*
 * Carries one past points exchange as ServerRepository.getExchangeRecordingList lists it: the day
 * string, the jf value, a logo, a message and a title, all read-only after parsing.
 */
package com.misaren.caraide.data.model.coupon;

/**
 * One exchange record (mylplist.ashx).
 */
public class ExchangeRecords {
    private String day;
    private int jf;
    private String logo;
    private String msg;
    private String title;

    public String getDay() {
        return day;
    }

    public int getJf() {
        return jf;
    }

    public String getLogo() {
        return logo;
    }

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }
}
