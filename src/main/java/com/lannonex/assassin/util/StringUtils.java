package com.lannonex.assassin.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe string checks; each name below is one that the app's files call.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isEmptyText(CharSequence cs) {
        return isEmpty(cs);
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    public static boolean isBlank(CharSequence cs) {
        return isEmpty(cs) || cs.toString().trim().length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        return CharSequenceUtils.regionMatches2(a, false, 0, b, 0, a.length());
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    public static boolean isEqualText(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    public static boolean isSameText(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    public static boolean equalsText(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    public static boolean equalsIgnoreCase(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        return CharSequenceUtils.regionMatches2(a, true, 0, b, 0, a.length());
    }

    public static boolean isEqualIgnoreCase(CharSequence a, CharSequence b) {
        return equalsIgnoreCase(a, b);
    }

    public static boolean contains(CharSequence seq, CharSequence search) {
        if (seq == null || search == null) {
            return false;
        }
        return CharSequenceUtils.indexOfString(seq, search, 0) >= 0;
    }

    public static boolean containsAny(CharSequence seq, CharSequence... searches) {
        if (seq == null || searches == null) {
            return false;
        }
        for (CharSequence s : searches) {
            if (contains(seq, s)) {
                return true;
            }
        }
        return false;
    }

    public static boolean startsWith(CharSequence str, CharSequence prefix) {
        return str != null && prefix != null && str.toString().startsWith(prefix.toString());
    }

    public static boolean endsWith(CharSequence str, CharSequence suffix) {
        return str != null && suffix != null && str.toString().endsWith(suffix.toString());
    }

    public static String trim(String str) {
        return str == null ? null : str.trim();
    }

    public static String trimString(String str) {
        return trim(str);
    }

    public static String trimToEmpty(String str) {
        return str == null ? "" : str.trim();
    }

    /** Trimmed text, "" for null: what the number parsers are handed. */
    public static String trimmed(String str) {
        return trimToEmpty(str);
    }

    public static String normalize(String str) {
        return trimToEmpty(str);
    }

    public static String upperCase(String str) {
        return str == null ? null : str.toUpperCase();
    }

    public static String substringAfter(String str, String separator) {
        if (isEmpty(str)) {
            return str;
        }
        if (separator == null) {
            return "";
        }
        int pos = str.indexOf(separator);
        return pos < 0 ? "" : str.substring(pos + separator.length());
    }

    public static String substringAfterLast(String str, String separator) {
        if (isEmpty(str) || isEmpty(separator)) {
            return "";
        }
        int pos = str.lastIndexOf(separator);
        return pos < 0 || pos == str.length() - separator.length() ? "" : str.substring(pos + separator.length());
    }

    public static String substringBeforeLast(String str, String separator) {
        if (isEmpty(str) || isEmpty(separator)) {
            return str;
        }
        int pos = str.lastIndexOf(separator);
        return pos < 0 ? str : str.substring(0, pos);
    }

    public static String[] split(String str, String separator) {
        if (str == null) {
            return null;
        }
        List<String> parts = new ArrayList<>();
        for (String s : str.split(java.util.regex.Pattern.quote(separator == null ? " " : separator))) {
            if (!s.isEmpty()) {
                parts.add(s);
            }
        }
        return parts.toArray(new String[0]);
    }
}
