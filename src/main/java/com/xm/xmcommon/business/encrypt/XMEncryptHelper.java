package com.xm.xmcommon.business.encrypt;

import java.nio.charset.Charset;

/**
 * Encodes the game-log bodies with java.util.Base64 (the same plain encoding as XMBeinsHelper),
 * shared with the server stand-in.
 */
public class XMEncryptHelper {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encryptWithJavaBase64(String plain) {
        if (plain == null) {
            return null;
        }
        return java.util.Base64.getEncoder().encodeToString(plain.getBytes(UTF_8));
    }

    public static String decryptWithJavaBase64(String encoded) {
        if (encoded == null) {
            return null;
        }
        return new String(java.util.Base64.getDecoder().decode(encoded.trim()), UTF_8);
    }
}
