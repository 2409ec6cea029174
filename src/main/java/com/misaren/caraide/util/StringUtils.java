/*
 * Small text helpers for codes, numbers, the clipboard and Chinese input.
 */
package com.misaren.caraide.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class StringUtils {

    /** Trimmed and in capitals, as plates, VINs and engine numbers are stored. */
    public static String normalizeCode(String code) {
        // Null becomes an empty string, so callers can compare the result without a null check.
        return code == null ? "" : code.trim().toUpperCase();
    }

    public static boolean isAlphanumeric(String text) {
        // The + needs at least one character, so an empty text gives false, as do spaces or
        // letters outside A–Z.
        return text != null && text.matches("[A-Za-z0-9]+");
    }

    /** "12.50" -> "12.5", "3.0" -> "3". */
    public static String trimTrailingZeros(String number) {
        // Only texts with a dot are changed, so "100" keeps its zeros. "10.0" first loses the
        // trailing zero to become "10.", and then loses the dot.
        if (number == null || !number.contains(".")) return number;
        String s = number.replaceAll("0+$", "");
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /** True for a CJK ideograph (names of people are typed in Chinese characters). */
    public static boolean isChineseChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        // Only these three blocks count; later extensions and CJK punctuation don't match.
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }
}
