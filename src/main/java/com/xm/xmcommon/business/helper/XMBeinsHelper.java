package com.xm.xmcommon.business.helper;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Wire codec of the xm libraries: request bodies, answers and socket frames pass through it.
 * The encoding is Base64 (no wrap) of the UTF-8 bytes; the server stand-in shares it.
 */
public class XMBeinsHelper {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** Encodes a request body or an answer. */
    public static String ep(String plain) {
        if (plain == null) {
            return null;
        }
        return Base64.encodeToString(plain.getBytes(UTF_8), Base64.NO_WRAP);
    }

    /** Decodes what {@link #ep} made; throws IllegalArgumentException on text it did not make. */
    public static String dr(String encoded) {
        if (encoded == null) {
            return null;
        }
        String text = encoded.trim();
        // android.util.Base64 passes over characters outside the alphabet; plain text is refused here
        if (text.length() % 4 != 0 || !text.matches("[A-Za-z0-9+/]*={0,2}")) {
            throw new IllegalArgumentException("not encoded");
        }
        return new String(Base64.decode(text, Base64.NO_WRAP), UTF_8);
    }

    /** Encodes a socket frame. */
    public static String eps(String plain) {
        return ep(plain);
    }

    /** Decodes a socket frame. */
    public static String drs(String encoded) {
        return dr(encoded);
    }
}
