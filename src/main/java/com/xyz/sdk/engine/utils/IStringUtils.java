package com.xyz.sdk.engine.utils;

/** String helpers used across the SDK. */
public interface IStringUtils {

    /** The string, or "" for null. */
    String notNull(String s);

    /** String.valueOf, with "" for null. */
    String string(Object o);

    boolean isEmpty(String s);

    boolean isHttpUrl(String url);

    int intValue(String s, int def);

    long longValue(String s, long def);

    /** The shorter of two strings, ignoring empty ones. */
    String shorterString(String a, String b);

    /** The longer of two strings, ignoring empty ones. */
    String longerString(String a, String b);
}
