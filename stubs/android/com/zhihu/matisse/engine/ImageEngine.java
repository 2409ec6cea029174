// Stand-in for Matisse (com.zhihu.android:matisse), which is not served here: the system picker
// (ACTION_GET_CONTENT) takes the place of the library's own gallery screen.
package com.zhihu.matisse.engine;

/** Loads the gallery's images; the system picker draws its own, so nothing here is called. */
public interface ImageEngine {
}
