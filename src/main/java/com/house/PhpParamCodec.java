package com.house;

import com.vinda.Base64Codec;

import java.util.Map;

/**
 * The "php" request encoding: the fields' JSON as one Base64 value (HttpClient sends it as the
 * form field "params"); answers are Base64 of their JSON text.
 */
public class PhpParamCodec {

    public static String encode(Map<String, String> params) {
        return Base64Codec.encode(params).get("data");
    }

    public static String decode(String encoded) {
        return Base64Codec.decode(encoded);
    }
}
