/*
 * Changes only how the text is drawn; the field's text still holds the typed lower-case letters.
 * Each character of getOriginal is shown as the character at the same index in getReplacement, so
 * both arrays must stay in step.
 */
package com.misaren.caraide.util.dialog;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows lower-case letters as capitals in plate, VIN and engine-number fields.
 */
public class MaskTransformation extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
