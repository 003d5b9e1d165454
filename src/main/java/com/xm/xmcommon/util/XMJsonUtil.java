package com.xm.xmcommon.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Collections;
import java.util.Map;

/**
 * JSON helpers.
 */
public class XMJsonUtil {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Key under which mapToJsonNoHtmlEscaping puts an encoded body. */
    public static final String CONTENT_KEY = "content";

    public static String toJsonString(Map<String, String> map) {
        if (map == null) {
            return "{}";
        }
        return GSON.toJson(map);
    }

    /** Wraps an encoded body as {"content": value}, keeping '=', '<' and '>' as they are. */
    public static String mapToJsonNoHtmlEscaping(String content) {
        return GSON.toJson(Collections.singletonMap(CONTENT_KEY, content));
    }
}
