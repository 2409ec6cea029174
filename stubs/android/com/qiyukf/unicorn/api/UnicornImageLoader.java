// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which is not served and whose
// service is not rebuilt here: no chat service is available.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/** Supplied by the app so that the SDK can load pictures. */
public interface UnicornImageLoader {
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
