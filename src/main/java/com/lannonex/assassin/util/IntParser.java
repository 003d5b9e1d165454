package com.lannonex.assassin.util;

/**
 * Number parsing that never throws: blank or malformed text gives the default.
 */
public class IntParser {

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parse(String value, int defaultValue) {
        return parseInt(value, defaultValue);
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        return parseInt(value, defaultValue);
    }

    public static long parseLong(String value) {
        return parseLong(value, 0L);
    }

    public static long parseLong(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLongOrZero(String value) {
        return parseLong(value, 0L);
    }

    public static long toLong(String value) {
        return parseLong(value, 0L);
    }
}
