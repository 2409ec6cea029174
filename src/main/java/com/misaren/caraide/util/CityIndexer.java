/*
 * Maps a city's pinyin to its section title in the list; null or empty pinyin falls into the
 * locate section, and "beijing" gives "B".
 */
package com.misaren.caraide.util;

import android.text.TextUtils;

/**
 * Section titles of the city list: the pinyin "0" marks the locate row, "1" the hot cities, and
 * every other city is filed under the upper-case first letter of its pinyin.
 */
public class CityIndexer {

    public static String getSectionTitle(String pinyin) {
        if (TextUtils.isEmpty(pinyin) || pinyin.startsWith("0")) {
            return "定位";
        }
        if (pinyin.startsWith("1")) {
            return "热门";
        }
        return pinyin.substring(0, 1).toUpperCase();
    }
}
