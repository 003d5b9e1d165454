package com.vinda;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * The wire encoding of the app's requests and answers: a request's fields travel as one form field
 * "data" holding Base64 of their JSON object; an answer is Base64 of its JSON text.
 */
public class Base64Codec {

    public static Map<String, String> encode(Map<String, String> params) {
        Map<String, String> out = new HashMap<>();
        out.put("data", encodeText(new JSONObject(params == null ? new HashMap<String, String>() : params).toString()));
        return out;
    }

    /** The answer's text; "" when it is not in this encoding. */
    public static String decode(String encoded) {
        if (encoded == null) {
            return "";
        }
        try {
            return new String(Base64.getDecoder().decode(encoded.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    static String encodeText(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
