/*
 * Formats possibly-null numbers as US-style text with two decimals, treating null as 0.
 */
package com.dalveno.generic.util;

import java.util.Locale;

public class NumberFormatter {

    public static String formatTwoDecimals(Double number) {
        if (number == null) {
            number = 0d;
        }
        return String.format(Locale.US, "%.2f", number);
    }

    public static String formatCompact(Double number) {
        if (number == null) {
            number = 0d;
        }

        // Strictly above 1000 switches to thousands: 1500 gives "1.50K", while exactly 1000 stays
        // "1000.00".
        if (number > 1000) {
            return String.format(Locale.US, "%.2fK", number / 1000);
        } else {
            return String.format(Locale.US, "%.2f", number);
        }
    }
}
