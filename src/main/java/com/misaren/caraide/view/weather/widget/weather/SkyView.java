/*
 * Reuses WeatherImageView's weather-to-sky logic and adds two accessors for the screen that shows
 * it.
 */
package com.misaren.caraide.view.weather.widget.weather;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

/**
 * The full-screen sky behind the weather details: the home card's sky, plus its colour for the
 * refresh spinner and a release() that stops the animated layer.
 */
public class SkyView extends WeatherImageView {

    public SkyView(Context context) {
        super(context);
    }

    public SkyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The sky colour set by setWeather. */
    public int getBackGroundColor() {
        // setWeather sets the colour through setBackgroundColor, which gives a ColorDrawable, so
        // this cast reads that colour back.
        return ((ColorDrawable) getBackground()).getColor();
    }

    /** Removing the layer detaches it, which ends its drawing thread. */
    public void release() {
        // Removes every child, the animated layer included.
        removeAllViews();
    }
}
