/*
 * Wraps one mutable string. The no-argument constructor leaves it null until setValue or the other
 * constructor supplies a value.
 */
package com.misaren.caraide.holder;

public class StringHolder {

    private String value;

    public StringHolder() {}

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public StringHolder(String value) {
        this.value = value;
    }
}
