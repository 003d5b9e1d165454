package com.xyz.sdk.e.biz.common;

import java.util.Map;

/** Encodes request params and decodes server replies; ep/dr do the same for single strings. */
public interface IEncryptFunction {

    Map<String, String> encryptParams(Map<String, String> params);

    String decrypt(String text);

    String ep(String text);

    String dr(String text);
}
