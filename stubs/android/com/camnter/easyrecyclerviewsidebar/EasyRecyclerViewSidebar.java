// Stand-in for EasyRecyclerViewSidebar (com.camnter.easyrecyclerviewsidebar), which is not served here.
package com.camnter.easyrecyclerviewsidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.camnter.easyrecyclerviewsidebar.sections.EasyImageSection;
import com.camnter.easyrecyclerviewsidebar.sections.EasySection;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical strip of section letters. Touching or dragging over it reports the section under the
 * finger and shows the float view until the finger is lifted.
 */
public class EasyRecyclerViewSidebar extends View {

    public interface OnTouchSectionListener {
        void onTouchImageSection(int sectionIndex, EasyImageSection imageSection);

        void onTouchLetterSection(int sectionIndex, EasySection letterSection);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<EasySection> sections = new ArrayList<>();
    private View floatView;
    private OnTouchSectionListener onTouchSectionListener;
    private int touchedIndex = -1;

    public EasyRecyclerViewSidebar(Context context) {
        this(context, null);
    }

    public EasyRecyclerViewSidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setFloatView(View floatView) {
        this.floatView = floatView;
    }

    public void setOnTouchSectionListener(OnTouchSectionListener listener) {
        this.onTouchSectionListener = listener;
    }

    public void setSections(List<EasySection> sections) {
        this.sections = sections;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sections.isEmpty()) {
            return;
        }
        float cell = (float) getHeight() / sections.size();
        for (int i = 0; i < sections.size(); i++) {
            String letter = sections.get(i).letter;
            if (letter != null) {
                float y = cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
                canvas.drawText(letter, getWidth() / 2f, y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (sections.isEmpty() || getHeight() == 0) {
                    return true;
                }
                int index = (int) (event.getY() / getHeight() * sections.size());
                index = Math.max(0, Math.min(sections.size() - 1, index));
                if (floatView != null) {
                    floatView.setVisibility(VISIBLE);
                }
                if (index != touchedIndex) {
                    touchedIndex = index;
                    EasySection section = sections.get(index);
                    if (onTouchSectionListener != null) {
                        if (section instanceof EasyImageSection) {
                            onTouchSectionListener.onTouchImageSection(index, (EasyImageSection) section);
                        } else {
                            onTouchSectionListener.onTouchLetterSection(index, section);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                if (floatView != null) {
                    floatView.setVisibility(INVISIBLE);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
