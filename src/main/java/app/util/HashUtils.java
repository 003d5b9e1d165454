package app.util;

import java.security.MessageDigest;

/**
 * MD5 of a text as 32 lower-case hex digits (file names made from URLs).
 */
public class HashUtils {

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return String.valueOf(String.valueOf(text).hashCode());
        }
    }

    public static String hash(String text) {
        return md5(text);
    }
}
