package com.house;

import com.vinda.Base64Codec;

import java.util.Map;

/**
 * The "bp sign" request encoding of the app's own API; it travels in the same wire encoding as
 * Base64Codec (one field "data", Base64 of the JSON of the fields), and so do its answers.
 */
public class BpSignCodec {

    public static Map<String, String> encode(Map<String, String> params) {
        return Base64Codec.encode(params);
    }

    public static String decode(String encoded) {
        return Base64Codec.decode(encoded);
    }
}
