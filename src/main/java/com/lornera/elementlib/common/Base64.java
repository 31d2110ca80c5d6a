package com.lornera.elementlib.common;

/**
 * Standard Base64 (no line breaks) for CacheUtil and DES3Util, on top of android.util.Base64.
 */
public class Base64 {

    public static String encodeBytes(byte[] source) {
        // NO_WRAP gives a single line with no trailing newline.
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }

    /**
     * Decodes Base64 text; line breaks are allowed. Throws IllegalArgumentException on bad input.
     */
    public static byte[] decode(String source) {
        return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
    }

    /**
     * Decodes Base64 given as ASCII bytes.
     */
    public static byte[] decode(byte[] source) {
        // Uses the same DEFAULT flags as decode(String).
        return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
    }
}
