/*
 * Holds one public mutable boolean, which is true unless the constructor is passed false.
 */
package com.misaren.caraide.holder;

public class FlagHolder {

    public boolean enabled = true;

    public FlagHolder() {

    }

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }


}
