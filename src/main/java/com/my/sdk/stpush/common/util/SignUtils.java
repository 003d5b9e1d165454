package com.my.sdk.stpush.common.util;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.nio.charset.Charset;

/**
 * The push server answers its signed endpoints with {"code":..,"data":"..."}, the data JSON in
 * Base64 (the wire encoding the server stand-in shares); this puts the data back as JSON.
 */
public final class SignUtils {

    private SignUtils() {
    }

    /** the answer with its data decoded; "" when it is no JSON */
    public static String decodeResponse(String response) {
        if (response == null || response.trim().length() == 0) {
            return "";
        }
        try {
            JSONObject root = new JSONObject(response);
            Object data = root.opt("data");
            if (data instanceof String) {
                String json = new String(Base64.decode((String) data, Base64.NO_WRAP), Charset.forName("UTF-8"));
                root.put("data", new JSONTokener(json).nextValue());
            }
            return root.toString();
        } catch (JSONException | IllegalArgumentException e) {
            return "";
        }
    }
}
