/*
 * Picks a plate colour from its text. The 学 test runs before the length test, so an 8-character
 * plate containing 学 is yellow, and a null plate is blue.
 */
package com.misaren.caraide.util;

import android.graphics.Color;

/**
 * Plate colours: new-energy plates (8 characters) are green, learner and coach plates
 * (学) yellow, the rest blue.
 */
public class PlateHelper {

    public static final PlateColors COLORS = new PlateColors();

    public static class PlateColors {
        public int colorOf(String plate) {
            if (plate != null && plate.contains("学")) return Color.parseColor("#F2B705");
            if (plate != null && plate.length() == 8) return Color.parseColor("#2DA05A");
            return Color.parseColor("#1E6FD9");
        }
    }
}
