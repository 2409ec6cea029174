/*
 * Base for animated SurfaceView layers drawn on a background thread. startDrawing() resets the
 * subclass's state and starts a thread on this view's run(), which concrete subclasses supply.
 * drawLoop then paints, advances and sleeps in turn until the flag is cleared by detaching from
 * the window or by an interrupt.
 */
package com.misaren.caraide.view.weather.widget.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * An animated sky layer drawn on its own thread: each frame the sky colour is painted,
 * then drawFrame, then updateFrame, every getFrameDelay() ms.
 */
public abstract class BaseWeatherView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    protected int skyColor;
    protected int viewWidth;
    protected int viewHeight;
    private volatile boolean drawing;

    public BaseWeatherView(Context context, int skyColor) {
        super(context);
        this.skyColor = skyColor;
        // Screen size, until the first onSizeChanged gives the view's real size.
        viewWidth = getResources().getDisplayMetrics().widthPixels;
        viewHeight = getResources().getDisplayMetrics().heightPixels;
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().addCallback(this);
        // Called from the constructor, so an override runs before the subclass's own field
        // initialisers and constructor body.
        initPaint();
    }

    protected void initPaint() {
    }

    protected abstract void drawFrame(Canvas canvas);

    protected abstract void updateFrame();

    protected abstract void reset();

    protected abstract int getFrameDelay();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    protected void startDrawing() {
        // The flag keeps a second call from starting a second drawing thread.
        if (drawing) return;
        drawing = true;
        reset();
        new Thread(this).start();
    }

    protected void drawLoop() {
        while (drawing) {
            SurfaceHolder holder = getHolder();
            // lockCanvas returns null when the surface isn't available; that frame is skipped, but
            // updateFrame still advances the animation.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(skyColor);
                drawFrame(canvas);
                holder.unlockCanvasAndPost(canvas);
            }
            updateFrame();
            try {
                Thread.sleep(getFrameDelay());
            } catch (InterruptedException e) {
                drawing = false;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag ends the loop after its current sleep.
        drawing = false;
        super.onDetachedFromWindow();
    }

    protected float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
