/*
 * Draws an air-quality gauge: a faint half-ring track, a solid arc filled in proportion to a value
 * out of 500, and the number and label below it. setAqi stores both and calls invalidate.
 * onMeasure sets width and height, which onDraw and scale read, so the view must be measured
 * before it draws.
 */
package com.misaren.caraide.view.weather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class AqiView extends View {

    Paint paint = new Paint();

    private float width;
    private float height;
    private int aqi = 0;
    private String aqiLabel = "";

    public AqiView(Context context) {
        super(context);
    }

    public AqiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AqiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        // Keeps a 992:550 ratio: a width of 992 gives height 550, and the measured height adds
        // scale(100), here 100, for the text.
        height = width * 550 / 992;
        setMeasuredDimension((int) (width), (int) (height + scale(100)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(scale(60));
        paint.setStyle(Paint.Style.STROKE);
        float cx = width / 2;
        // With width 992 the radius is 450, so the arc rectangle spans 86 to 906 on both axes.
        float radius = height - scale(100);
        RectF rectF = new RectF(cx - radius + scale(40), cx - radius + scale(40), cx + radius - scale(40), cx + radius - scale(40));
        paint.setAlpha(100);
        canvas.drawArc(rectF, 180, 180, false, paint);
        paint.setAlpha(255);
        // The sweep is aqi*180/500 degrees, so an aqi of 250 fills 90 degrees, half the track.
        canvas.drawArc(rectF, 180, aqi * 180 * 1.0f / 500, false, paint);

        paint.setStrokeWidth(1);
        paint.setTextSize(scale(120));
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(aqi + "", cx, scale(30) + radius, paint);
        paint.setTextSize(scale(70));
        canvas.drawText(aqiLabel, rectF.centerX(), scale(180) + radius, paint);
    }

    /**
     * Converts sizes designed for a 992-wide view into pixels; at width 496 every size is halved.
     */
    private float scale(float size) {
        return width * size / 992;
    }


    public void setAqi(int aqi, String aqiLabel) {
        this.aqi = aqi;
        this.aqiLabel = aqiLabel;
        invalidate();
    }
}
