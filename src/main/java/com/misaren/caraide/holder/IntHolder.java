/*
 * Wraps one mutable int, given at construction and replaced through setValue.
 */
package com.misaren.caraide.holder;

public class IntHolder {

    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
