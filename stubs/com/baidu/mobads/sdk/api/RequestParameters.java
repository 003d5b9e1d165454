/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): called members only; it loads plain
 * ads (standin.ads.AdContent), shows them in plain views or the plain ad screen, and calls the
 * listeners the code set.
 */
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.Map;

public class RequestParameters {
    public final Map<String, String> extras;

    private RequestParameters(Map<String, String> extras) {
        this.extras = extras;
    }

    public static class Builder {
        private final Map<String, String> extras = new HashMap<>();

        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public Builder addExtra(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(extras);
        }
    }
}
