/*
 * Animates three concentric white rings that swell and shrink around the canvas origin. The base
 * class's loop calls updateFrame to move the shared radius by step, and calls drawFrame to paint.
 * drawFrame first flips step once radius leaves the band from minRadius to maxRadius. reset only
 * returns radius to minRadius.
 */
package com.misaren.caraide.view.weather.widget.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.SurfaceHolder;

public class PulseRingView extends BaseWeatherView {

    /**
     * Band bounds and ring spacing are given in dp and converted to pixels when the view is built.
     */
    private float minRadius = dpToPx(200);
    private float maxRadius = dpToPx(260);
    private float ringGap = dpToPx(200);
    private float radius = minRadius;
    private int step = 1;

    Paint paint;

    public PulseRingView(Context context, int skyColor) {
        super(context, skyColor);
    }

    @Override
    protected void initPaint() {
        super.initPaint();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void drawFrame(Canvas canvas) {
        // With step 1 the radius climbs one pixel past maxRadius, step becomes -1, and it then
        // falls until it drops below minRadius and turns back.
        if (radius > maxRadius) {
            step = -step;
        }

        if (radius < minRadius) {
            step = -step;
        }

        RectF rectInner = new RectF(-radius, -radius, radius, radius);
        RectF rectMiddle = new RectF(-(radius + ringGap), -(radius + ringGap), radius + ringGap, radius + ringGap);
        RectF rectOuter = new RectF(-(radius + ringGap * 2), -(radius + ringGap * 2), radius + ringGap * 2, radius + ringGap * 2);

        // Rings sit ringGap apart; the outermost is the most opaque (alpha 50 of 255) and the
        // innermost the faintest (15).
        paint.setAlpha(50);
        canvas.drawArc(rectOuter, 0, 360, false, paint);

        paint.setAlpha(30);
        canvas.drawArc(rectMiddle, 0, 360, false, paint);

        paint.setAlpha(15);
        canvas.drawArc(rectInner, 0, 360, false, paint);
    }

    @Override
    protected void updateFrame() {
        radius += step;
    }

    @Override
    protected void reset() {
        radius = minRadius;
    }

    @Override
    protected int getFrameDelay() {
        return 30;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startDrawing();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void run() {
        drawLoop();
    }
}
