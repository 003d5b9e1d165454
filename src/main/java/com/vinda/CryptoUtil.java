package com.vinda;

/**
 * The game-log upload's body encoding, the same wire encoding as Base64Codec: encrypt gives Base64
 * of the text (sent as {"content": ...}); decrypt reads an answer back.
 */
public class CryptoUtil {

    public static String encrypt(String text) {
        return Base64Codec.encodeText(text == null ? "" : text);
    }

    public static String decrypt(String encoded) {
        return Base64Codec.decode(encoded);
    }
}
