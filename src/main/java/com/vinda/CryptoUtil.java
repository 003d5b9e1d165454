package com.vinda;

import java.util.HashMap;
import java.util.Map;

/**
 * The game-log upload's body encoding (the same wire encoding as Base64Codec): encrypt gives the
 * form {"data": Base64 of the text}; decrypt reads an answer back.
 */
public class CryptoUtil {

    public static Map<String, String> encrypt(String text) {
        Map<String, String> out = new HashMap<>();
        out.put("data", Base64Codec.encodeText(text == null ? "" : text));
        return out;
    }

    public static String decrypt(String encoded) {
        return Base64Codec.decode(encoded);
    }
}
