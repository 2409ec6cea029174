/*
 * Maps living-index names to drawable ids, filled once by the static block.
 */
package com.misaren.caraide.view.weather.index;

import com.misaren.caraide.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Icon per living-index name; a name without its own icon gets the default.
 */
public class LivingIndexIcons {

    private static final int DEFAULT_ICON = R.drawable.ic_overcast;

    public static Map<String, Integer> icons = new HashMap<String, Integer>() {
        // Only get() falls back: containsKey still reports just the five names put below, so an
        // unknown name gives DEFAULT_ICON from get but false from containsKey.
        @Override
        public Integer get(Object key) {
            Integer icon = super.get(key);
            return icon != null ? icon : DEFAULT_ICON;
        }
    };

    static {
        icons.put("紫外线强度指数", R.drawable.ic_ziwaixian_white);
        icons.put("洗车指数", R.drawable.ic_car);
        icons.put("感冒指数", R.drawable.ic_xiaoyu);
        icons.put("穿衣指数", R.drawable.ic_cloudy);
        icons.put("运动指数", R.drawable.ic_positioning);
    }
}
