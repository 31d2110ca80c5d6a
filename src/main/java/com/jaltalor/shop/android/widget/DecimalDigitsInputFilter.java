package com.jaltalor.shop.android.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for money amounts: at most digitsBeforeZero digits before the decimal point and
 * digitsAfterZero after it, e.g. (11, 2) allows "12345678901.25" but not "1.234".
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private final int digitsBeforeZero;
    private final int digitsAfterZero;

    public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
        this.digitsBeforeZero = digitsBeforeZero;
        this.digitsAfterZero = digitsAfterZero;
    }

    /**
     * Checks the text as it would read after the edit and rejects the edit when that text is not
     * an allowed amount. Deletions are always allowed.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty replacement is a deletion. It is always kept, so a value that is already too
        // long can still be shortened.
        if (end <= start) {
            return null;
        }
        // Typing "4" at the end of "12.3" checks "12.34".
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Returning null keeps the edit; returning "" drops the inserted text.
        return isAllowed(result) ? null : "";
    }

    private boolean isAllowed(String text) {
        int point = text.indexOf('.');
        String before = point < 0 ? text : text.substring(0, point);
        String after = point < 0 ? "" : text.substring(point + 1);
        // Empty parts pass, so "", "." and ".5" are allowed. A second point leaves a '.' in the
        // part after the first one, which fails. Signs and commas fail too.
        if (!isDigits(before) || !isDigits(after)) {
            return false;
        }
        // With no digits allowed after the point, even a trailing point is rejected.
        if (point >= 0 && digitsAfterZero <= 0) {
            return false;
        }
        return before.length() <= digitsBeforeZero && after.length() <= digitsAfterZero;
    }

    private static boolean isDigits(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
}
