/*
 * Subclasses the SDK web view only to provide the two constructors that code and layout inflation
 * use, with no behaviour of its own.
 */
package com.misaren.caraide.view.app;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 web view as the layouts use it (fragment_web's web_view).
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
