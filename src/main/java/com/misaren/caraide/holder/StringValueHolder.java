/*
 * Wraps one mutable string. It is null when built with the no-argument constructor, and set by the
 * one-argument constructor or setValue.
 */
package com.misaren.caraide.holder;

public class StringValueHolder {

    private String value;

    public StringValueHolder() {}

    public StringValueHolder(String value) {
        this.value = value;
    }


    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
