/*
 * Turns a weather text into a background colour and an optional animated child view. setWeather
 * removes any earlier layer, sets the colour from skyColor, and adds a new layer only for the
 * exact clear-sky text or for any text containing 雪.
 */
package com.misaren.caraide.view.weather.widget.weather;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The sky behind the home weather header: a colour for the weather text, with an animated layer
 * for a clear sky (pulsing rings) or snow (twinkling flakes).
 */
public class WeatherImageView extends FrameLayout {

    private View layer;

    public WeatherImageView(Context context) {
        this(context, null);
    }

    public WeatherImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWeather(String weather) {
        if (layer != null) {
            removeView(layer);
            layer = null;
        }
        int color = skyColor(weather);
        setBackgroundColor(color);
        // A null weather gets the default colour and no layer.
        if (weather == null) return;
        if (weather.equals("晴")) {
            layer = new PulseRingView(getContext(), color);
        } else if (weather.contains("雪")) {
            layer = new SparkleView(getContext(), color);
        }
        if (layer != null) {
            // Index 0 puts the layer behind any other children.
            addView(layer, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private static int skyColor(String weather) {
        if (weather == null) return Color.parseColor("#4A90D9");
        if (weather.equals("晴")) return Color.parseColor("#3D8FE0");
        // The tests run in order and the first match wins: a text holding both 雨 and 雪 gets the
        // rain colour, yet setWeather still adds the snow layer because it checks 雪 on its own.
        if (weather.contains("雷") || weather.contains("暴")) return Color.parseColor("#3C4A5C");
        if (weather.contains("雨")) return Color.parseColor("#56677D");
        if (weather.contains("雪")) return Color.parseColor("#7A93B0");
        if (weather.contains("霾") || weather.contains("尘") || weather.contains("沙") || weather.contains("雾"))
            return Color.parseColor("#8C8270");
        return Color.parseColor("#6A87A8");
    }
}
