/*
 * Draws a row of forecast columns on a canvas. setHourForeCasts stores the list and asks for a
 * redraw. onDraw splits the width into equal columns, scales each slot's temperature between the
 * list's lowest and highest, and draws a dot, labels and an icon per slot, all joined by one line.
 * temperatureOf and timeOf turn each item's strings into the plotted number and the time label.
 */
package com.misaren.caraide.view.weather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.misaren.caraide.data.model.Weather;
import com.misaren.caraide.view.weather.util.ScreenUtil;
import com.misaren.caraide.view.weather.util.WeatherIcons;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3-hour forecast: one column per slot with its time, a temperature line, the temperature and
 * the weather icon.
 */
public class HourForeCastView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private List<Weather.ValueBean.WeatherDetailsInfoBean.Weather3HoursDetailsInfosBean> hourForeCasts = new ArrayList<>();

    public HourForeCastView(Context context) {
        super(context);
    }

    public HourForeCastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHourForeCasts(List<Weather.ValueBean.WeatherDetailsInfoBean.Weather3HoursDetailsInfosBean> hourForeCasts) {
        // A non-null list is kept as given, not copied, so later changes to it show at the next
        // draw.
        this.hourForeCasts = hourForeCasts == null
                ? new ArrayList<Weather.ValueBean.WeatherDetailsInfoBean.Weather3HoursDetailsInfosBean>()
                : hourForeCasts;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = hourForeCasts.size();
        if (count == 0) return;
        // For example, a width of 800 px and 8 slots gives 100 px columns, centred at x = 50, 150,
        // ... 750.
        float columnWidth = (float) getWidth() / count;
        float textSize = ScreenUtil.sp2px(getContext(), 12);
        // The temperature line stays in the band from 25% to 55% of the height, with the time
        // above it and the icon and weather text below.
        float top = getHeight() * 0.25f;
        float bottom = getHeight() * 0.55f;
        int iconSize = (int) (textSize * 2);

        int max = Integer.MIN_VALUE, min = Integer.MAX_VALUE;
        for (Weather.ValueBean.WeatherDetailsInfoBean.Weather3HoursDetailsInfosBean item : hourForeCasts) {
            int t = temperatureOf(item);
            max = Math.max(max, t);
            min = Math.min(min, t);
        }
        // At least 1, so equal temperatures don't divide by zero; every point then sits on the
        // bottom of the band.
        float delta = Math.max(1, max - min);

        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(3);
        path.reset();
        for (int i = 0; i < count; i++) {
            Weather.ValueBean.WeatherDetailsInfoBean.Weather3HoursDetailsInfosBean item = hourForeCasts.get(i);
            float x = columnWidth * (i + 0.5f);
            // A height of 400 gives the band 100 to 220; with min 20, max 26 and a slot at 23, y =
            // 220 - 3/6 * 120 = 160.
            float y = bottom - (temperatureOf(item) - min) / delta * (bottom - top);
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, 6, paint);
            // The label shows the raw temperature string, while the position uses the parsed
            // number.
            canvas.drawText(item.getHighestTemperature() + "°", x, y - textSize, paint);
            canvas.drawText(timeOf(item), x, textSize * 1.5f, paint);
            if (item.getWeather() != null) {
                Drawable icon = getResources().getDrawable(WeatherIcons.getWeatherIcon(item.getWeather()));
                int left = (int) (x - iconSize / 2);
                int iconTop = (int) (bottom + textSize);
                icon.setBounds(left, iconTop, left + iconSize, iconTop + iconSize);
                icon.draw(canvas);
                canvas.drawText(item.getWeather(), x, iconTop + iconSize + textSize * 1.2f, paint);
            }
        }
        // The line is stroked once after the loop, over the dots, with the stroke width of 3 set
        // above; the style goes back to FILL for the next draw.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    private static int temperatureOf(Weather.ValueBean.WeatherDetailsInfoBean.Weather3HoursDetailsInfosBean item) {
        try {
            // Text that isn't a whole number is plotted as 0 and still counts toward the min and
            // max.
            return Integer.parseInt(item.getHighestTemperature());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "HH:mm" out of "yyyy-MM-dd HH:mm:ss". */
    private static String timeOf(Weather.ValueBean.WeatherDetailsInfoBean.Weather3HoursDetailsInfosBean item) {
        String time = item.getStartTime();
        // Characters 11 to 15; a null or shorter string gives an empty label.
        return time != null && time.length() >= 16 ? time.substring(11, 16) : "";
    }
}
