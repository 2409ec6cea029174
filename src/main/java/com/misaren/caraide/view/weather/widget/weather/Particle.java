/*
 * Position and radius are fixed at creation, spread over the width and height passed in; only
 * alpha changes, through move().
 */
package com.misaren.caraide.view.weather.widget.weather;

import java.util.Random;

/**
 * A twinkling point at a random place: its alpha rises and falls between 0 and 255.
 */
public class Particle {

    private static final Random RANDOM = new Random();

    private final float x;
    private final float y;
    private final float radius;
    private int alpha;
    private int step;

    public Particle(int width, int height) {
        x = RANDOM.nextFloat() * width;
        y = RANDOM.nextFloat() * height;
        radius = 0.5f + RANDOM.nextFloat() * 1.5f;
        alpha = RANDOM.nextInt(256);
        // Radius 0.5 up to 2.0, starting alpha 0 to 255, and a step of 2 to 7 per move.
        step = 2 + RANDOM.nextInt(6);
    }

    public void move() {
        alpha += step;
        if (alpha > 255 || alpha < 0) {
            // For example, alpha 252 with step 5 reaches 257, so the step becomes -5 and alpha is
            // clamped to 255; the next move gives 250.
            step = -step;
            alpha = Math.max(0, Math.min(255, alpha));
        }
    }

    public int getAlpha() {
        return alpha;
    }

    public float getRadius() {
        return radius;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
