package com.dalveno.generic.util;

/** An alternative to apache commons StringUtils */
public class StringHelper {

    /** returns true if two strings equals null safely */
    public static boolean equalsNullSafe(String value1, String value2) {
        // Two nulls count as equal; null against non-null is never equal.
        return (value1 == null ? value2 == null : value1.equals(value2));
    }

    /** returns true if two strings equals null safely ignoring case */
    public static boolean equalsIgnoreCaseNullSafe(String value1, String value2) {
        // Same null rule as equalsNullSafe, with case folded by equalsIgnoreCase.
        return (value1 == null ? value2 == null : value1.equalsIgnoreCase(value2));
    }

    /** returns true if <code>str1</code> contains <code>str2</code> ignoring case; false if either is null */
    public static boolean containsIgnoreCase(String str1, String str2) {
        if (str1 == null || str2 == null) return false;
        // An empty str2 matches at i = 0, so any non-null str1 returns true.
        final int len = str2.length();
        // max is negative when str2 is longer than str1, so the loop never runs. For "Hello" and
        // "LL", max = 3 and offsets 0..3 are tried; offset 2 matches.
        final int max = str1.length() - len;
        for (int i = 0; i <= max; i++) {
            if (str1.regionMatches(true, i, str2, 0, len)) {
                return true;
            }
        }
        return false;
    }

    /** <p>Checks if a String is whitespace, empty ("") or null.</p>
     *
     * <pre>
     * StringHelper.isBlank(null)      = true
     * StringHelper.isBlank("")        = true
     * StringHelper.isBlank(" ")       = true
     * StringHelper.isBlank("bob")     = false
     * StringHelper.isBlank("  bob  ") = false
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is null, empty or whitespace
     */
    public static boolean isBlank(String str) {
        int strLen;
        // The length is cached in the condition for the loop; null short-circuits before length()
        // is called.
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            // Character.isWhitespace is false for U+00A0 (non-breaking space), so a string made
            // only of those is not blank.
            if ((Character.isWhitespace(str.charAt(i)) == false)) {
                return false;
            }
        }
        return true;
    }

    /** <p>Checks if a String is empty ("") or null.</p>
     *
     * <pre>
     * StringHelper.isEmpty(null)      = true
     * StringHelper.isEmpty("")        = true
     * StringHelper.isEmpty(" ")       = false
     * StringHelper.isEmpty("bob")     = false
     * StringHelper.isEmpty("  bob  ") = false
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is null or empty
     */
    public static boolean isEmpty(String str) {
        return (str == null || str.length() == 0);
    }

    /** <p>Checks if a String is not blank (""), not empty and not null.</p>
     *
     * <pre>
     * StringHelper.isNotBlank(null)      = false
     * StringHelper.isNotBlank("")        = false
     * StringHelper.isNotBlank(" ")       = false
     * StringHelper.isNotBlank("bob")     = true
     * StringHelper.isNotBlank("  bob  ") = true
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is not null, and not empty and not whitespace
     */
    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /** <p>Checks if a String is not empty ("") and not null.</p>
     *
     * <pre>
     * StringHelper.isNotEmpty(null)      = false
     * StringHelper.isNotEmpty("")        = false
     * StringHelper.isNotEmpty(" ")       = true
     * StringHelper.isNotEmpty("bob")     = true
     * StringHelper.isNotEmpty("  bob  ") = true
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is not null or empty
     */
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /** <p>Trims a String, returning <code>null</code> if the String is null.</p>
     *
     * @param str the String to be trimmed, may be null
     * @return the trimmed String, or <code>null</code> for null input
     */
    public static String trimSafe(String str) {
        // trim() strips only chars <= 32, a different rule from isBlank's isWhitespace test. An em
        // space (U+2003) counts as blank there but survives trim().
        return str == null ? null : str.trim();
    }

    /** <p>Removes control characters (char &lt;= 32) from both
     * ends of this String returning <code>null</code> if the String is
     * empty ("") after the trim or if it is <code>null</code>.
     *
     * <p>The String is trimmed using {@link String#trim()}.
     * Trim removes start and end characters &lt;= 32.
     *
     * <pre>
     * StringHelper.trimToNull(null)          = null
     * StringHelper.trimToNull("")            = null
     * StringHelper.trimToNull("     ")       = null
     * StringHelper.trimToNull("abc")         = "abc"
     * StringHelper.trimToNull("    abc    ") = "abc"
     * </pre>
     *
     * @param str  the String to be trimmed, may be null
     * @return the trimmed String,
     *  <code>null</code> if only chars &lt;= 32, empty or null String input
     */
    public static String trimToNull(String str) {
        String ts = trimSafe(str);
        // Empty after trimming maps to null, so "", "   " and null all give null.
        return isEmpty(ts) ? null : ts;
    }
}
