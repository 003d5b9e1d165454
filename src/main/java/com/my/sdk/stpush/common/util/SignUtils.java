package com.my.sdk.stpush.common.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The push server answers its signed endpoints with the JSON text in Base64 (the wire encoding the
 * server stand-in shares); this turns such an answer back into the JSON.
 */
public final class SignUtils {

    private SignUtils() {
    }

    /** the decoded answer; "" when it is empty or no Base64 */
    public static String decodeResponse(String response) {
        if (response == null || response.trim().length() == 0) {
            return "";
        }
        try {
            return new String(Base64.decode(response.trim(), Base64.NO_WRAP), Charset.forName("UTF-8"));
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
