/*
 * Null-tolerant string predicates, whose not-forms simply negate them, plus a join helper.
 */
package com.cymevik.taomi.utils;

/**
 * String checks used throughout the app.
 */
public class StringUtils {

    /** True for null, "" and text of white space only. */
    public static boolean isBlank(CharSequence cs) {
        if (cs == null) {
            return true;
        }
        // Example: " \t" gives true, while " a " stops at 'a' and gives false.
        for (int i = 0; i < cs.length(); i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

    /** True for null and ""; spaces are not empty. */
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    /** True when every character is 0-9, so signs, points and separators fail. */
    public static boolean isDigits(String str) {
        // Empty input is rejected first; otherwise "" would count as digits, since no character
        // fails the loop.
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Only the ASCII range '0'..'9' passes, so "-1" and "1.5" return false while "007"
            // returns true.
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    /** Joins the items with the separator, each wrapped in quote: (",", "", [3, 7]) gives "3,7". */
    public static String join(String separator, String quote, Iterable<String> items) {
        StringBuilder sb = new StringBuilder();
        // next is empty for the first item and the separator afterwards, so no separator leads or
        // trails. An empty iterable gives "".
        String next = "";
        for (String item : items) {
            sb.append(next).append(quote).append(item).append(quote);
            next = separator;
        }
        return sb.toString();
    }
}
