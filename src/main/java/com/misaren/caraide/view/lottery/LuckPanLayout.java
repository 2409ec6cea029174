/*
 * Draws a wheel of equal sectors, one per name, turned by angle, with a fixed pointer at the top.
 * rotate picks a target sector and animates angle forward by five whole turns plus the offset that
 * brings that sector's centre under the pointer, redrawing on every frame. When the animation
 * ends, it reports the chosen sector. The rotating flag blocks a second spin until then.
 */
package com.misaren.caraide.view.lottery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.misaren.caraide.R;

import java.util.Random;

/**
 * Prize wheel with one sector per entry of R.array.names. rotate spins it; when it stops, the
 * sector under the pointer at the top is reported to the AnimationEndListener.
 */
public class LuckPanLayout extends FrameLayout {

    public interface AnimationEndListener {
        void onAnimationEnd(int position);
    }

    private static final int[] SECTOR_COLORS = {0xFFFFC107, 0xFFFF7043};
    private static final int TURNS = 5;
    private static final long DURATION_MS = 4000;

    private final String[] names;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private AnimationEndListener animationEndListener;
    /** Clockwise turn of the wheel, in degrees. */
    private float angle;
    /**
     * Set just before the animator starts and cleared in its end callback.
     */
    private boolean rotating;

    public LuckPanLayout(Context context) {
        this(context, null);
    }

    public LuckPanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default. Turning this flag off lets the wheel and pointer be
        // drawn.
        setWillNotDraw(false);
        names = context.getResources().getStringArray(R.array.names);
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        this.animationEndListener = listener;
    }

    /**
     * Spins the wheel so that it stops on sector pos; -1 picks a random sector. delay is the wait
     * in milliseconds before the spin starts. A call while the wheel turns is ignored.
     */
    public void rotate(int pos, int delay) {
        if (rotating || names.length == 0) {
            return;
        }
        // Any position out of range, including -1, becomes a random sector.
        final int position = pos < 0 || pos >= names.length ? random.nextInt(names.length) : pos;
        float sweep = 360f / names.length;
        // Sector i is centred at i * sweep from the top when the wheel is unturned.
        float stop = (360f - position * sweep) % 360f;
        float current = angle % 360f;
        // Drops the part-turn already applied, then adds five turns and the stop offset, so the
        // wheel always moves forward. Example with 6 names: sweep is 60 and position 2 gives stop
        // 240. From angle 100, current is 100 and target is 100 - 100 + 1800 + 240 = 2040. That is
        // 240 mod 360, which turns sector 2, centred at 120, round to 360, the top.
        float target = angle - current + TURNS * 360f + stop;
        ValueAnimator animator = ValueAnimator.ofFloat(angle, target);
        animator.setDuration(DURATION_MS);
        animator.setStartDelay(delay);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rotating = false;
                if (animationEndListener != null) {
                    // Reports the sector chosen before the spin, not one measured from the final
                    // angle.
                    animationEndListener.onAnimationEnd(position);
                }
            }
        });
        rotating = true;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is 90% of the smaller half-side, for example 72 on a 200 x 160 view.
        float radius = Math.min(cx, cy) * 0.9f;
        if (names.length == 0 || radius <= 0) {
            return;
        }
        float sweep = 360f / names.length;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.save();
        // One canvas rotation turns every sector and label together. The pointer is drawn after
        // the restore, so it stays fixed.
        canvas.rotate(angle, cx, cy);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius / 7);
        for (int i = 0; i < names.length; i++) {
            // Sector i spans sweep degrees around the direction i * sweep clockwise from the top.
            float start = -90f + i * sweep - sweep / 2;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(SECTOR_COLORS[i % SECTOR_COLORS.length]);
            canvas.drawArc(oval, start, sweep, true, paint);
            canvas.save();
            // Each label is drawn above the centre in a canvas turned to its sector's direction,
            // so it sits on that sector's centre line and reads upright towards the rim.
            canvas.rotate(i * sweep, cx, cy);
            paint.setColor(Color.WHITE);
            canvas.drawText(names[i], cx, cy - radius * 0.65f, paint);
            canvas.restore();
        }
        canvas.restore();
        // Pointer at the top, over the wheel's edge.
        Path pointer = new Path();
        pointer.moveTo(cx - radius / 10, cy - radius - radius / 12);
        pointer.lineTo(cx + radius / 10, cy - radius - radius / 12);
        pointer.lineTo(cx, cy - radius + radius / 6);
        pointer.close();
        paint.setColor(0xFFF44336);
        canvas.drawPath(pointer, paint);
    }
}
