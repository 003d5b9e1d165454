package com.my.sdk.core_framework.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 摘要工具
 */
public final class HashUtils {

    private HashUtils() {
    }

    /**
     * MD5 of the UTF-8 text as 32 lower-case hex digits; "" for null.
     */
    public static String digest(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Short stable name for the text: the first 16 hex digits of its digest.
     */
    public static String hash(String text) {
        String digest = digest(text);
        return digest.length() > 16 ? digest.substring(0, 16) : digest;
    }
}
