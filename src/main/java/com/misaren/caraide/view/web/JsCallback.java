/*
 * Builds a javascript: URL that calls the injected object's callback with this index, false and
 * the encoded arguments. The URL is loaded in the WebView on its UI thread through post.
 */
package com.misaren.caraide.view.web;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * A JS function handed to a JsBridge method: apply() calls it back through the injected object's
 * callback(index, permanent, args...).
 */
public class JsCallback {
    private static final String CALLBACK_JS_FORMAT = "javascript:%s.callback(%d, %b %s);";

    private final WebView webView;
    private final String injectedName;
    private final int index;

    public JsCallback(WebView webView, String injectedName, int index) {
        this.webView = webView;
        this.injectedName = injectedName;
        this.index = index;
    }

    public void apply(Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            sb.append(",");
            // Strings are JSON-quoted so that quotes and backslashes are escaped; other values,
            // null included, use String.valueOf. For example, apply("ok", 2) gives callback(3,
            // false ,"ok",2) for index 3.
            sb.append(arg instanceof String ? JSONObject.quote((String) arg) : String.valueOf(arg));
        }
        final String js = String.format(CALLBACK_JS_FORMAT, injectedName, index, false, sb.toString());
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        });
    }
}
