/*
 * Formats text and numbers for display: formatFileSize divides a byte count by 1024 until it fits
 * a unit and hands the result to getDecimalString, which rounds to two decimals and trims zeros.
 */
package com.jaltalor.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * String formatting helpers.
 */
public class StringUtil {

    public static String emptyIfNull(String text) {
        return text == null ? "" : text;
    }

    /**
     * Human-readable size: 0B, 512B, 1.5KB, 2.25MB, 1.02GB.
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            // Negative sizes print as "0B".
            return Math.max(size, 0) + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        // Starts at -1 so the first division selects KB; the loop stops at TB, so 2048 TB prints
        // as "2048TB". For example, 1536 gives 1.5 and "1.5KB".
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return getDecimalString(value) + units[unit];
    }

    /**
     * Amount with at most two decimals and no trailing zeros: 12.0 gives "12", 12.5 gives "12.5",
     * 3.456 gives "3.46". Takes any Number or numeric String; null or non-numeric gives "".
     */
    public static String getDecimalString(Object value) {
        BigDecimal decimal;
        try {
            if (value instanceof BigDecimal) {
                decimal = (BigDecimal) value;
            } else if (value instanceof Number) {
                double d = ((Number) value).doubleValue();
                if (Double.isNaN(d) || Double.isInfinite(d)) {
                    return "";
                }
                // Going through Double.toString keeps the short decimal form, so 2.345 rounds to
                // 2.35 rather than from its longer binary expansion.
                decimal = new BigDecimal(Double.toString(d));
            } else if (value instanceof CharSequence) {
                decimal = new BigDecimal(value.toString().trim());
            } else {
                return "";
            }
        } catch (NumberFormatException e) {
            return "";
        }
        decimal = decimal.setScale(2, RoundingMode.HALF_UP);
        if (decimal.signum() == 0) {
            return "0";
        }
        // toPlainString avoids exponent form: 1200 strips to 1.2E+3 but prints as "1200".
        return decimal.stripTrailingZeros().toPlainString();
    }

    /**
     * Always two decimals: 0.5 gives "0.50".
     */
    public static String getTwoDecimalString(float value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
