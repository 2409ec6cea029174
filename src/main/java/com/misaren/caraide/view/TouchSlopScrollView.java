/*
 * A ScrollView that takes over the touch stream once the finger has moved vertically past the
 * system touch slop since it went down. Until then, ScrollView's own interception rules decide.
 */
package com.misaren.caraide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

//根据滑动距离拦截触摸事件
public class TouchSlopScrollView extends ScrollView {

    private int lastDownY;
    private int touchSlop;

    public TouchSlopScrollView(Context context) {
        super(context);
        setSlop(context);
    }


    public TouchSlopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlop(context);
    }

    public TouchSlopScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSlop(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used, so the distance does not depend on the scroll offset.
                lastDownY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int currentY = (int) ev.getRawY();
                // Measured from the down point, not the previous move. With a slop of 24 px,
                // moving from 100 to 130 gives 30 > 24, so the children stop getting the gesture;
                // horizontal travel never triggers this.
                if (Math.abs(currentY - lastDownY) > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Scaled slop follows screen density, so the threshold is the same physical distance on every
     * device.
     */
    private void setSlop(Context context) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }
}
