/*
 * Null-safe Boolean tests: null is neither true nor false, so isNotTrue(null) is true while
 * isFalse(null) is false.
 */
package com.dalveno.generic.util;

public class BooleanUtils {

    public static boolean isTrue(Boolean status) {
        return Boolean.TRUE.equals(status);
    }

    public static boolean isNotTrue(Boolean status) {
        return !isTrue(status);
    }

    public static boolean isFalse(Boolean status) {
        return Boolean.FALSE.equals(status);
    }
}
