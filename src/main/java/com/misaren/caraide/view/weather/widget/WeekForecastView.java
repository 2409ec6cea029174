/*
 * Draws a multi-day forecast chart. Each day gets a day and a night temperature point, joined by
 * straight lines or smoothed curves, with temperature labels beside the points and the weekday, an
 * icon and the condition text along the bottom. setForeCasts copies the list, computes maxTemp,
 * minTemp and maxDelta, then invalidates. onMeasure sets width, which scale and all drawing read.
 * Icons come from WeatherIcons, keyed by each day's weather string.
 */
package com.misaren.caraide.view.weather.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.misaren.caraide.data.model.Weather;
import com.misaren.caraide.view.weather.util.ScreenUtil;
import com.misaren.caraide.view.weather.util.WeatherIcons;

import java.util.ArrayList;
import java.util.List;

public class WeekForecastView extends View {

    private static final int MODE_LINE = 0;
    private static final int MODE_CURVE = 1;

    private Paint paint = new Paint();
    private List<Weather.ValueBean.WeathersBean> forecasts = new ArrayList<>();

    private float width;
    private float height;
    private float padding;
    private int maxTemp;
    private int minTemp;
    private float maxDelta;
    private final int maxDays = 10;
    private float radius = 0;
    /**
     * Nothing shown changes this value, so drawing takes the curve branch.
     */
    private int curveMode = MODE_CURVE;
    private Context context;

    public WeekForecastView(Context context) {
        super(context);
        this.context=context;
    }

    public WeekForecastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public WeekForecastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure spec and uses the screen width; with width 1080, height = 1080 - 20
        // = 1060.
        width = ScreenUtil.getScreenWidth(context);
        height =  width -scale(20);
        padding = scale(30);
        radius = scale(10);
        setMeasuredDimension((int) (width), (int) (height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty list returns here, before drawForecast divides width by the list size.
        if (forecasts.size() == 0) return;
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(0);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(ScreenUtil.sp2px(context,13));
        drawForecast(canvas);
    }

    private void drawForecast(Canvas canvas) {
        float bottomHeight = scale(200);
        float fixHeight = scale(40);
        float maxTempHeight = scale(330);
        float triangleHeight = scale(20);
        float minTempHeight = scale(45);
        float chartHeight = scale(360);
        // With width 1080, padding 30 and 7 days, each day gets a slot 150 pixels wide.
        float dayWidth = (width - padding) / forecasts.size();
        // Pixels per degree: the whole temperature range spans 360 design units.
        float chartRatio = chartHeight / maxDelta;

        //导入天气图标的时候设定大小图标大小设定
        Matrix matrix = new Matrix();
        matrix.postScale(0.45f,0.45f);

        Path pathDay = new Path();
        Path pathNight = new Path();
        List<PointF> dayPoints = new ArrayList<>();
        List<PointF> nightPoints = new ArrayList<>();
        int index = 1;
        for (Weather.ValueBean.WeathersBean forecast : forecasts) {

            // Centers each point in its slot: index 1 gives 15 + 75 = 90, and index 2 gives 240.
            float x = padding / 2 + (0.5f + (index - 1)) * dayWidth;

            if (curveMode == MODE_LINE) {
                if (index == 1) {
                    // The lowest temperature sits maxTempHeight above the bottom, and each degree
                    // above it adds chartRatio. The result is subtracted from height because
                    // screen y grows downward.
                    pathDay.moveTo(x, height - ((forecast.getTemp_day_c() - minTemp) * chartRatio + maxTempHeight));
                    pathNight.moveTo(x, height - ((forecast.getTemp_night_c() - minTemp) * chartRatio + maxTempHeight));
                } else {
                    pathDay.lineTo(x, height - ((forecast.getTemp_day_c() - minTemp) * chartRatio + maxTempHeight));
                    pathNight.lineTo(x, height - ((forecast.getTemp_night_c() - minTemp) * chartRatio + maxTempHeight));
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(scale(2));
                canvas.drawCircle(x, height - ((forecast.getTemp_day_c() - minTemp) * chartRatio + maxTempHeight), radius, paint);
                canvas.drawCircle(x, height - ((forecast.getTemp_night_c() - minTemp) * chartRatio + maxTempHeight), radius, paint);
            } else {
                // In curve mode the points are only collected here; drawCurve turns them into
                // paths after the loop.
                dayPoints.add(new PointF(x, height - ((forecast.getTemp_day_c() - minTemp) * chartRatio + maxTempHeight)));
                nightPoints.add(new PointF(x, height - ((forecast.getTemp_night_c() - minTemp) * chartRatio + maxTempHeight)));
            }

            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.FILL);

            paint.setTextSize(ScreenUtil.sp2px(context,15));
            // The day label sits triangleHeight above its point, and the night label sits
            // minTempHeight below its point.
            canvas.drawText(forecast.getTemp_day_c() + "°", x, height - (maxTempHeight + triangleHeight + (forecast.getTemp_day_c() - minTemp) * chartRatio), paint);
            canvas.drawText(forecast.getTemp_night_c() + "°", x, height - (maxTempHeight - minTempHeight + (forecast.getTemp_night_c() - minTemp) * chartRatio), paint);

            paint.setTextSize(ScreenUtil.sp2px(context,13));
            canvas.drawText(forecast.getWeek(), x,height -bottomHeight+10, paint);
            // Each draw decodes the icon again and shrinks it through the 0.45 matrix. Both
            // bitmaps are recycled once they have been drawn.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), WeatherIcons.getWeatherIcon(forecast.getWeather()));
            Bitmap newBitmap = Bitmap.createBitmap(bitmap,0, 0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
            float left =x -newBitmap.getWidth()/2;
            // At width 1080 this places the icon's center 8 + 80 + 40 = 128 pixels above the
            // bottom, shifted down 10 pixels.
            float top =height -scale(8)-(bottomHeight-fixHeight)/2-fixHeight-newBitmap.getHeight()/2+10;
            canvas.drawBitmap(newBitmap,left,top,paint);
            bitmap.recycle();
            newBitmap.recycle();
            paint.setTextSize(ScreenUtil.sp2px(context,13));
            canvas.drawText(forecast.getWeather(),x,height-fixHeight+10,paint);

            index++;
        }

        // The lines are stroked after the loop, so they are drawn over the circles and text.
        paint.setStrokeWidth(scale(3));
        paint.setStyle(Paint.Style.STROKE);
        if (curveMode == MODE_LINE) {
            canvas.drawPath(pathDay, paint);
            canvas.drawPath(pathNight, paint);
        } else {
            drawCurve(canvas, dayPoints, pathDay);
            drawCurve(canvas, nightPoints, pathNight);
        }
    }


    /**
     * Each quadTo uses the previous point as its control point and ends at the midpoint to the
     * current point, so the curve passes through the midpoints and bends at the data points. For
     * points at x 90 and 240, the first segment ends at x 165. The final lineTo reaches the last
     * point. The list must not be empty, or get throws; onDraw returns early when there are no
     * forecasts.
     */
    private void drawCurve(Canvas canvas, List<PointF> pointList, Path path) {
        path.reset();
        for (int i = 0; i < pointList.size(); i++) {
            PointF currentPoint = pointList.get(i);
            PointF previousPoint = null;
            if (i > 0) {
                previousPoint = pointList.get(i - 1);
            }
            if (i == 0) {
                path.moveTo(currentPoint.x, currentPoint.y);
            } else if (i == 1) {
                path.quadTo(previousPoint.x, previousPoint.y, (previousPoint.x + currentPoint.x) / 2f, (previousPoint.y + currentPoint.y) / 2f);
            } else {
                path.quadTo(previousPoint.x, previousPoint.y, (previousPoint.x + currentPoint.x) / 2f, (previousPoint.y + currentPoint.y) / 2f);
            }
        }
        path.lineTo(pointList.get(pointList.size() - 1).x, pointList.get(pointList.size() - 1).y);
        canvas.drawPath(path, paint);
    }

    /**
     * Takes the highest day temperature and the lowest night temperature and stores them in
     * maxTemp and minTemp. Days of 30/20 and 25/15 give 30, 15 and a delta of 15. An empty list
     * leaves both fields unchanged and returns 0.
     */
    private int getMaxMinDelta() {
        int max;
        int min;
        if (forecasts.size() > 0) {
            maxTemp = forecasts.get(0).getTemp_day_c();
            minTemp = forecasts.get(0).getTemp_night_c();
            for (Weather.ValueBean.WeathersBean forecast : forecasts) {
                max = forecast.getTemp_day_c();
                min = forecast.getTemp_night_c();
                if (max > maxTemp) maxTemp = max;
                if (min < minTemp) minTemp = min;
            }
            return maxTemp - minTemp;
        }
        return 0;
    }

    /**
     * Copies the items into the view's own list, so later changes to the caller's list have no
     * effect. The delta must be computed before invalidate, because onDraw divides by it.
     */
    public void setForeCasts(List<Weather.ValueBean.WeathersBean> forecasts) {
        this.forecasts.clear();
        this.forecasts.addAll(forecasts);
        maxDelta = getMaxMinDelta();
        invalidate();
    }

    /**
     * Converts sizes designed for a 1080-wide screen into pixels.
     */
    private float scale(float size) {
        return width * size * 1.0f / 1080;
    }
}
