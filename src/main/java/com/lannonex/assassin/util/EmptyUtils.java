package com.lannonex.assassin.util;

/**
 * Null and blank checks.
 */
public class EmptyUtils {

    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        return false;
    }

    /** Blank, or the text "null" once trimmed. */
    public static boolean isBlankOrNull(String value) {
        return DeviceUtils.isBlankOrNull(value);
    }
}
