/*
 * Draws a rounded card in the current colour, then white circles centred on the left and right
 * edges, so half of each shows as a notch. The radius of 4 and the gap of 6 are in dp, scaled by
 * screen density.
 */
package com.misaren.caraide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Coupon-shaped container: a coloured card whose left and right edges are cut by a row of small
 * semicircles, like a ticket. setColor changes the card colour (usable / used / expired).
 */
public class CouponDisplayView extends RelativeLayout {

    private final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float holeRadius;
    private final float holeGap;

    public CouponDisplayView(Context context) {
        this(context, null);
    }

    public CouponDisplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; without this line the card would never be drawn.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        holeRadius = 4 * density;
        holeGap = 6 * density;
        cardPaint.setColor(Color.LTGRAY);
        holePaint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        cardPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float corner = holeRadius;
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), corner, corner, cardPaint);
        // As many holes as fit along the height, centred.
        int count = (int) ((getHeight() - holeGap) / (2 * holeRadius + holeGap));
        float top = (getHeight() - (count * 2 * holeRadius + (count - 1) * holeGap)) / 2 + holeRadius;
        for (int i = 0; i < count; i++) {
            float y = top + i * (2 * holeRadius + holeGap);
            canvas.drawCircle(0, y, holeRadius, holePaint);
            canvas.drawCircle(getWidth(), y, holeRadius, holePaint);
        }
        super.onDraw(canvas);
    }
}
