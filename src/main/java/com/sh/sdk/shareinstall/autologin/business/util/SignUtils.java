/*
 * Builds a signature for a parameter map. sign joins the map's values in ascending key order, then
 * hashes the joined text with MD5 into lowercase hex. Only values go into the joined text, never
 * keys.
 */
package com.sh.sdk.shareinstall.autologin.business.util;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 签名计算工具类
 */
public class SignUtils {

    /**
     * 参数签名
     * @param map 参数集合
     * @return  签名
     */
    public static String sign(Map<String, String> map) {
        String baseKey = joinSortedValues(map);
        return md5Hex(baseKey);
    }

    /**
     * 参数排序后拼接
     * Takes a Map of strings and returns a concatenated string of values,
     * ordered based on the alphabetical order of their keys.
     **/
    public static String joinSortedValues(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        String value;
        // A null or empty map yields an empty string, which sign still hashes. The entries are
        // copied into a list, so sorting reorders the list and not the map.
        if (map != null && map.size() > 0) {
            List<Map.Entry<String, String>> entryList = new ArrayList<>(map.entrySet());
            Collections.sort(entryList, new Comparator<Map.Entry<String, String>>() {
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    // Keys compare with String.compareTo, so uppercase sorts before lowercase; a
                    // null key throws here.
                    return (o1.getKey()).compareTo(o2.getKey());
                }
            });
            for (Map.Entry<String, String> entry : entryList) {
                value = entry.getValue();
                // A null value is appended as the text "null". Example: {b=2, a=1} gives "12".
                sb.append(value);
            }
        }
        return sb.toString();
    }


    public static String md5Hex(String data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // The text is encoded as GBK before hashing, so non-ASCII input hashes differently
            // than its UTF-8 bytes would.
            messageDigest.update(data.getBytes("GBK"));

            StringBuffer strBuffMD5 = new StringBuffer();
            byte[] byteRetStr = messageDigest.digest();

            for (byte b : byteRetStr) {
                // Masking with 0xff turns a negative byte such as -1 into 255, printed as ff, and
                // %02x pads to two digits, so 10 becomes 0a; the 16 digest bytes give 32 hex
                // characters.
                strBuffMD5.append(String.format("%02x", (int)(b & 0xff)));
            }
            return strBuffMD5.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, including null input, returns null, so sign can return null.
            return null;
        }
    }
}
