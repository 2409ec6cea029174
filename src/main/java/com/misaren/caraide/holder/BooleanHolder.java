/*
 * Wraps a single mutable boolean, set in the constructor and changed through setValue.
 */
package com.misaren.caraide.holder;

public class BooleanHolder {

    private boolean value;

    public BooleanHolder(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
