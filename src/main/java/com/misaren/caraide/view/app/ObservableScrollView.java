/*
 * ScrollView that forwards every scroll-position change to one optional listener, passing itself
 * along with the new and old offsets.
 */
package com.misaren.caraide.view.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 观察滑动的ScrollView
 *
 */
public class ObservableScrollView extends ScrollView {

    public interface ScrollViewListener {
        /**
         * x and y are the new scroll offsets; oldx and oldy are the previous ones.
         */
        void onScrollChanged(ObservableScrollView scrollView,
                              int x, int y, int oldx, int oldy);
    }

    /**
     * Holds a single listener. Setting another one replaces it, and setting null stops the
     * callbacks.
     */
    private ScrollViewListener scrollListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Runs ScrollView's own handling before the listener is notified.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

}
