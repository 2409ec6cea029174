/*
 * Holds one coupon as the server returns it. All fields are read through getters, and only name
 * and the use flag can change after parsing, so a list can mark the no-coupon choice.
 */
package com.misaren.caraide.data.model.accumulation;

/**
 * A coupon (Getyhjlist.ashx). use is local: the "no coupon" choice.
 */
public class Coupon {
    private int id;
    /* 金额 */
    private double je;
    private String lastday;
    private String name;
    private int status;
    private int typeid;
    /**
     * Starts false for every parsed coupon; only setUse changes it.
     */
    private boolean use;

    public int getId() {
        return id;
    }

    public double getJe() {
        return je;
    }

    public String getLastday() {
        return lastday;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public int getTypeid() {
        return typeid;
    }

    public boolean isUse() {
        return use;
    }

    public void setUse(boolean use) {
        this.use = use;
    }
}
