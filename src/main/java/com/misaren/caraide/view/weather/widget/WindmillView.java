/*
 * Draws a pole, three kite-shaped blades and a hub, with the blades turned by a shared angle.
 * Callers set the speed with setWindSpeedDegree and call rotate() repeatedly; each call advances
 * the angle and requests an onDraw that reads it.
 */
package com.misaren.caraide.view.weather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A windmill whose three blades turn faster the stronger the wind. rotate() is called from a
 * background thread, so it only advances the angle and posts a redraw.
 */
public class WindmillView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path blade = new Path();
    private volatile float angle;
    private volatile float degreePerFrame = 1;

    public WindmillView(Context context) {
        super(context);
    }

    public WindmillView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Wind level (级) to turning speed: level 0 still turns slowly. */
    public void setWindSpeedDegree(int level) {
        // For example, level 4 turns the blades 1 + 4 * 1.5 = 7 degrees per rotate() call.
        degreePerFrame = 1 + level * 1.5f;
    }

    public void rotate() {
        angle = (angle + degreePerFrame) % 360;
        // postInvalidate, unlike invalidate, may be called off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float cx = w / 2;
        // The hub sits half a width from the top, so the blades turn inside the view's top square
        // and the pole runs below it.
        float cy = w / 2;
        float bladeLength = w / 2 * 0.9f;
        paint.setColor(Color.WHITE);
        // the pole, from the hub to the bottom
        paint.setStrokeWidth(w / 20);
        canvas.drawLine(cx, cy, cx, h, paint);
        blade.reset();
        blade.moveTo(cx, cy);
        // One blade runs from the hub up to its tip and is widest, a quarter of its length across,
        // a third of the way out.
        blade.lineTo(cx - bladeLength / 8, cy - bladeLength / 3);
        blade.lineTo(cx, cy - bladeLength);
        blade.lineTo(cx + bladeLength / 8, cy - bladeLength / 3);
        blade.close();
        for (int i = 0; i < 3; i++) {
            canvas.save();
            canvas.rotate(angle + i * 120, cx, cy);
            canvas.drawPath(blade, paint);
            canvas.restore();
        }
        // Drawn last so the hub covers where the blades meet.
        canvas.drawCircle(cx, cy, w / 16, paint);
    }
}
