/*
 * Draws a four-step progress line. onMeasure asks for a strip 48 dp tall plus padding. onDraw
 * splits the inner width into four equal cells and draws a dot and a label at each cell centre,
 * with a line to the next centre. currentStep, set through setCurrentStep, decides the colours:
 * steps below it and the lines between them use the highlight colour, and the rest are grey.
 */
package com.misaren.caraide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Order progress line of 4 steps: a dot per step joined by a line, its label below. Steps up to
 * the current one are drawn in the highlight colour.
 */
public class StatusLineView extends View {

    private static final int STEP_COUNT = 4;

    private final String[] labels = {"新订单", "已付款", "办理中", "处理成功"};
    /**
     * Count of reached steps, starting at 1. The value 1 highlights only the first dot, 0
     * highlights none and 4 highlights all.
     */
    private int currentStep = 1;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int doneColor = Color.parseColor("#1E88E5");
    private final int todoColor = Color.parseColor("#BDBDBD");
    private final float density;

    public StatusLineView(Context context) {
        this(context, null);
    }

    public StatusLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2 * density);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Marks step (1..4) as reached and gives it the label. */
    public void setCurrentStep(int step, String label) {
        // The step is stored without a range check; only the label write below is limited to 1..4.
        currentStep = step;
        setStepLabel(step, label);
    }

    public void setStepLabel(int step, String label) {
        if (step >= 1 && step <= STEP_COUNT) {
            labels[step - 1] = label;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (48 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Each step gets a quarter of the inner width. For example, 400 px inside the padding
        // gives 100 px cells with centres at 50, 150, 250 and 350.
        float cell = width / STEP_COUNT;
        float radius = 6 * density;
        float dotY = getPaddingTop() + 14 * density;
        float textY = dotY + radius + 18 * density;
        for (int i = 0; i < STEP_COUNT; i++) {
            float x = getPaddingLeft() + cell * i + cell / 2;
            int color = i < currentStep ? doneColor : todoColor;
            if (i < STEP_COUNT - 1) {
                // The line from dot i to dot i+1 is highlighted only when step i+1 is reached too.
                // With currentStep 2, only the line between the first and second dots is
                // highlighted.
                linePaint.setColor(i + 1 < currentStep ? doneColor : todoColor);
                canvas.drawLine(x, dotY, x + cell, dotY, linePaint);
            }
            linePaint.setColor(color);
            canvas.drawCircle(x, dotY, radius, linePaint);
            textPaint.setColor(color);
            canvas.drawText(labels[i], x, textY, textPaint);
        }
    }
}
