// Stand-in for Matisse (com.zhihu.android:matisse), which is not served here: the system picker
// (ACTION_GET_CONTENT) takes the place of the library's own gallery screen.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    /**
     * The real enum also lists GIF, WEBP, BMP and video types.
     */
    JPEG("image/jpeg"),
    PNG("image/png");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
