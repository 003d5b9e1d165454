package net.jalvavan.easttv.thirdplatform.util;

/**
 * Null-safe string helpers.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String trim(String text) {
        return text == null ? null : text.trim();
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        return a.toString().contentEquals(b);
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    public static boolean contentEquals(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    public static boolean contains(CharSequence text, CharSequence part) {
        return text != null && part != null && text.toString().contains(part);
    }

    public static boolean containsAny(CharSequence text, CharSequence... parts) {
        if (text == null || parts == null) {
            return false;
        }
        for (CharSequence part : parts) {
            if (contains(text, part)) {
                return true;
            }
        }
        return false;
    }

    public static String substringAfter(String text, String separator) {
        if (isEmpty(text) || separator == null) {
            return text;
        }
        int index = text.indexOf(separator);
        return index < 0 ? "" : text.substring(index + separator.length());
    }

    public static String substringAfterLast(String text, String separator) {
        if (isEmpty(text) || isEmpty(separator)) {
            return text;
        }
        int index = text.lastIndexOf(separator);
        return index < 0 ? "" : text.substring(index + separator.length());
    }
}
