/*
 * Holds two mutable strings, first and second. The constructor sets them together, and the setters
 * change them one at a time.
 */
package com.misaren.caraide.holder;

public class PairHolder {

    private String first;
    private String second;

    public PairHolder(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }
}
