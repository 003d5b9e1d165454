package com.xyz.sdk.e.components.core.common;

import android.util.Base64;

import com.xyz.sdk.e.biz.common.IEncryptFunction;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * The wire encoding shared with the ad server: the params travel as one field "data", the
 * URL-safe Base64 of their form encoding; replies are Base64 of the JSON text. A reply that is
 * not Base64 is taken as plain text. ep/dr encode and decode a single string the same way and
 * leave text that does not decode as it is.
 */
public class EncryptFunctionImpl implements IEncryptFunction {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    @Override
    public Map<String, String> encryptParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encodeComponent(e.getKey())).append('=').append(encodeComponent(e.getValue()));
        }
        Map<String, String> out = new HashMap<>();
        out.put("data", ep(sb.toString()));
        return out;
    }

    @Override
    public String decrypt(String text) {
        return dr(text);
    }

    @Override
    public String ep(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(UTF8), FLAGS);
    }

    @Override
    public String dr(String text) {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            return text;
        }
        try {
            return new String(Base64.decode(trimmed, FLAGS), UTF8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private static String encodeComponent(String s) {
        try {
            return java.net.URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
