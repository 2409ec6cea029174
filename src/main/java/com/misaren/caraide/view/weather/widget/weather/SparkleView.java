/*
 * Draws 150 glowing white dots that drift each frame. initPaint builds the paint and the particle
 * list from the current viewWidth and viewHeight. updateFrame moves every particle, and drawFrame
 * paints each one at its own position, size and alpha. reset leaves the particles where they are.
 */
package com.misaren.caraide.view.weather.widget.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.SurfaceHolder;

import java.util.ArrayList;

public class SparkleView extends BaseWeatherView {

    private static final int PARTICLE_COUNT = 150;

    private ArrayList<Particle> particles;

    private Paint paint;

    public SparkleView(Context context, int skyColor) {
        super(context, skyColor);
    }

    @Override
    protected void initPaint() {
        super.initPaint();
        paint = new Paint();
        paint.setStrokeWidth(dpToPx(3));
        paint.setColor(Color.WHITE);
        // A same-coloured shadow with zero offset spreads a glow of 10 dp around each dot.
        paint.setShadowLayer(dpToPx(10), 0, 0, Color.WHITE);
        particles = new ArrayList<Particle>();

        for (int i = 0; i < PARTICLE_COUNT; i++) {
            particles.add(new Particle(viewWidth, viewHeight));
        }
    }

    @Override
    protected void reset() {

    }

    @Override
    protected void drawFrame(Canvas canvas) {
        for (Particle p : particles) {
            paint.setAlpha(p.getAlpha());
            // Radius is taken in dp and converted here, while x and y are used directly as pixel
            // centre coordinates.
            float radius = dpToPx(p.getRadius());

            RectF oval = new RectF(
                    p.getX() - radius,
                    p.getY() - radius,
                    p.getX() + radius,
                    p.getY() + radius
            );

            // The paint keeps the default fill style, so a full 360-degree arc is drawn as a solid
            // disc and the stroke width does not apply.
            canvas.drawArc(
                    oval,
                    0,
                    360,
                    false,
                    paint
            );
        }
    }

    @Override
    protected void updateFrame() {
        for (Particle p : particles) {
            p.move();
        }
    }

    @Override
    protected int getFrameDelay() {
        return 20;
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
