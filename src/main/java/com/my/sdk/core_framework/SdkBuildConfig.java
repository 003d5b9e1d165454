/*
 * Fixed build constants for the SDK. DEBUG here is independent of the debug flag that SdkConfig
 * carries at run time.
 */
package com.my.sdk.core_framework;

/**
 * SDK构建信息
 */
public final class SdkBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.my.sdk.core_framework";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "normal";
    public static final int VERSION_CODE = 30;
    public static final String VERSION_NAME = "2.4.2";
}
