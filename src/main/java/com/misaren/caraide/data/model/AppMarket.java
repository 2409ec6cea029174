/*
 * Mutable holder that pairs an installed store's icon and label with the package and class names
 * used to address it.
 */
package com.misaren.caraide.data.model;

import android.graphics.drawable.Drawable;

/**
 * An app store installed on the phone.
 */
public class AppMarket {
    public Drawable icon;
    public CharSequence name;
    public String packageName;
    public String className;

    public AppMarket(Drawable icon, CharSequence name, String packageName, String className) {
        this.icon = icon;
        this.name = name;
        this.packageName = packageName;
        this.className = className;
    }
}
