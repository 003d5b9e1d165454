/*
 * Looks up string parameters by key, with a variant that falls back to a supplied default.
 */
package com.xyz.sdk.e.mediation.api;

public interface ParamResolver {

    String resolveParamOrDefault(String key, String defValue);

    String resolveParam(String key);
}
