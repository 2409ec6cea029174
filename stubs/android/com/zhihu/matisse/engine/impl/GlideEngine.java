// Stand-in for Matisse (com.zhihu.android:matisse), which is not served here: the system picker
// (ACTION_GET_CONTENT) takes the place of the library's own gallery screen.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * This is empty here, while the real engine loads images through Glide.
 */
public class GlideEngine implements ImageEngine {
}
