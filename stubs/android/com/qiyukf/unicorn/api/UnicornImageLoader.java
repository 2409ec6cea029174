// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which is not served; its chat server
// can't be had, so a small replacement in the app's process does the plain work.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/** Supplied by the app so that the SDK can load pictures. */
public interface UnicornImageLoader {
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
