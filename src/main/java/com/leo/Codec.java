package com.leo;

import com.sh.sdk.shareinstall.support2.XorCodec;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The share-install wire encoding (XorCodec: UTF-8 XOR 0x96, URL-safe Base64). Form values are
 * encoded one by one, a JSON body is sent as {"code": encoded body}, and answers come back
 * encoded whole.
 */
public class Codec {

    public static String decode(String text) {
        return XorCodec.decode(text);
    }

    public static Map<String, String> encodeParams(Map<String, String> params) {
        Map<String, String> encoded = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            encoded.put(entry.getKey(), entry.getValue() == null ? null : XorCodec.encode(entry.getValue()));
        }
        return encoded;
    }

    public static String encodeJson(String body) throws Exception {
        return new JSONObject().put("code", XorCodec.encode(body)).toString();
    }
}
