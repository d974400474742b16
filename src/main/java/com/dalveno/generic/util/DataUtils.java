/*
 * Static helpers for splitting and joining comma-separated text, parsing numbers with fallbacks,
 * null-safe comparisons and emptiness checks. String and Boolean tests pass straight to
 * StringHelper and BooleanUtils, so these names are a shared entry point over those classes.
 */
package com.dalveno.generic.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DataUtils {

    /**
     * Null text is treated as empty, so splitting never throws on null; the delimiter is a regular
     * expression passed to String.split.
     */
    public static String[] splitText(String text, String delimiter) {
        if (text == null) {
            text = "";
        }

        return text.split(delimiter);
    }

    public static String[] splitCsv(String text) {
        return splitText(text, ",");
    }

    /**
     * Items that fail to parse are logged and skipped, not added as zero: "1,x,3" gives [1, 3],
     * and " 2" is skipped because items are not trimmed. Null or empty text yields an empty list.
     */
    public static List<Long> parseLongList(String text) {
        String[] items = splitCsv(text);
        List<Long> numbers = new ArrayList<Long>();

        for (String item : items) {
            try {
                long number = Long.parseLong(item);
                numbers.add(number);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return numbers;
    }

    /**
     * Null elements are skipped without leaving an empty slot, so [1, null, 3] gives "1,3"; a null
     * or empty list gives "".
     */
    public static <T> String joinCsv(List<T> values) {
        StringBuilder sb = new StringBuilder();

        if (isNotEmptyCollection(values)) {
            for (T value : values) {
                if (value != null) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(value);
                }
            }
        }

        return sb.toString();
    }

    /**
     * Returns the first position whose text matches via matchesText, or -1 when nothing matches or
     * the list is null or empty.
     */
    public static int indexOfText(List<String> values, String value) {
        if (isNotEmptyCollection(values)) {
            for (int i = 0; i < values.size(); i++) {
                if (matchesText(values.get(i), value)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Null, blank or unparseable text all give 0; a parse failure is only logged, so callers
     * cannot tell "0" from bad input.
     */
    public static double parseDoubleOrZero(String text) {
        double number = 0;
        if (text != null) {
            if (text.trim().length() > 0) {
                try {
                    number = Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return number;
    }

    public static String doubleToString(Double number) {
        String text = null;
        if (number != null) {
            text = number.toString();
        }
        return text;
    }

    public static boolean containsIgnoreCase(String source, String other) {
        return StringHelper.containsIgnoreCase(source, other);
    }

    public static String intToString(Integer number) {
        String text = null;
        if (number != null) {
            text = number.toString();
        }
        return text;
    }

    /**
     * Double.compare is used instead of ==, so NaN equals NaN while 0.0 and -0.0 count as
     * different; two nulls are equal, and null never equals a number.
     */
    public static boolean isSameDouble(Double number1, Double number2) {
        return number1 == null ? number2 == null
                : number2 != null && Double.compare(number1, number2) == 0;
    }

    public static boolean isSameInteger(Integer number1, Integer number2) {
        return number1 == null ? number2 == null
                : number1.equals(number2);
    }

    public static boolean isSameLong(Long number1, Long number2) {
        return number1 == null ? number2 == null
                : number1.equals(number2);
    }

    public static boolean isSameText(String text1, String text2) {
        return StringHelper.equalsNullSafe(text1, text2);
    }

    public static boolean matchesText(String text1, String text2) {
        return StringHelper.equalsIgnoreCaseNullSafe(text1, text2);
    }

    public static boolean isNotBlankText(String text) {
        return StringHelper.isNotBlank(text);
    }

    public static boolean isFalse(Boolean status) {
        return BooleanUtils.isFalse(status);
    }

    public static boolean isNotTrue(Boolean status) {
        return BooleanUtils.isNotTrue(status);
    }

    public static boolean isNullOrEmpty(String text) {
        return StringHelper.isEmpty(text);
    }

    public static boolean isBlankText(String text) {
        return StringHelper.isBlank(text);
    }

    public static boolean isNotEmptyText(String text) {
        return StringHelper.isNotEmpty(text);
    }

    public static boolean isTrue(Boolean status) {
        return BooleanUtils.isTrue(status);
    }

    /**
     * A null collection counts as empty, so callers need no separate null check.
     */
    public static <E> boolean isEmptyCollection(Collection<E> collection) {
        return collection == null || collection.isEmpty();
    }

    public static String normalizeText(String text) {
        return StringHelper.trimToNull(text);
    }

    public static boolean isDifferentDouble(Double number1, Double number2) {
        return !isSameDouble(number1, number2);
    }

    public static <E> boolean isNotEmptyCollection(Collection<E> collection) {
        return !isEmptyCollection(collection);
    }

}
