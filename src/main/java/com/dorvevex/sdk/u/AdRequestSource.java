package com.dorvevex.sdk.u;

import java.util.Map;

/**
 * Describes one request: url, method, headers, and a separate parameter map.
 */
public interface AdRequestSource {

    String getUrl();

    Map<String,String> getHeaders();
    String getMethod();
    Map<String, String> params();
}
