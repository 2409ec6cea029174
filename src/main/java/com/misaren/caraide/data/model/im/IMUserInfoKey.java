/*
 * Builds one entry of the visitor profile through setters only. Nothing reads the fields here,
 * because Gson serialises them directly by field name, so renaming a field changes the key that is
 * sent.
 */
package com.misaren.caraide.data.model.im;

/**
 * One item of the customer-service visitor profile, serialised by Gson.
 */
public class IMUserInfoKey {
    private String key;
    private String value;
    private boolean hidden;
    private int index;
    private String label;
    private String href;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
