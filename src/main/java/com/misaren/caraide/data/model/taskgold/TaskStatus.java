/*
 * Read-only flags, one int per point task, filled from the reply and exposed through matching
 * getters. There is no t1, so the getters skip from getT0 to getT2.
 */
package com.misaren.caraide.data.model.taskgold;

/**
 * Which point tasks the user has done (Getuserjfstatus.ashx): 1 = done. t0 check-in, t2 share
 * article, t3 share to pay, t4 first inquire, t5 first submit, t6 first pay, t7 deal success.
 */
public class TaskStatus {
    private int t0;
    private int t2;
    private int t3;
    private int t4;
    private int t5;
    private int t6;
    private int t7;

    public int getT0() {
        return t0;
    }

    public int getT2() {
        return t2;
    }

    public int getT3() {
        return t3;
    }

    public int getT4() {
        return t4;
    }

    public int getT5() {
        return t5;
    }

    public int getT6() {
        return t6;
    }

    public int getT7() {
        return t7;
    }
}
