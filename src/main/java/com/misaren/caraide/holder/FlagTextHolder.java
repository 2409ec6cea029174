/*
 * Pairs a mutable boolean flag with a text string. Both are set by the constructor and can be
 * changed independently through their setters.
 */
package com.misaren.caraide.holder;

public class FlagTextHolder {

    private boolean flag;
    private String text;

    public FlagTextHolder(boolean flag, String text) {
        this.flag = flag;
        this.text = text;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
