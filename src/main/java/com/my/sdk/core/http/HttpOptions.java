package com.my.sdk.core.http;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数: each name holds a list of values (a form field may repeat).
 */
public class HttpOptions {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Params {
        private final LinkedHashMap<String, List<Object>> params = new LinkedHashMap<>();

        /** sets the single value of the name */
        public Params put(String name, Object value) {
            List<Object> values = new ArrayList<>();
            values.add(value);
            params.put(name, values);
            return this;
        }

        public void clear() {
            params.clear();
        }

        public Map<String, List<Object>> getParams() {
            return params;
        }
    }

    public static class Builder extends Params {
    }
}
