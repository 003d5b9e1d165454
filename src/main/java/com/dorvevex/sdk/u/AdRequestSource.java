/*
 * Describes one ad request as a URL, method, headers and parameters.
 */
package com.dorvevex.sdk.u;

import java.util.Map;

public interface AdRequestSource {

    String url();

    Map<String,String> headers();
    String method();
    Map<String, String> params();
}
