/*
 * Build-time constants. Because they are static final primitives and strings, their values are
 * inlined into the classes that use them when those classes are compiled.
 */
package com.xyz.sdk.e.constants;

/**
 * SDK 级别静态变量
 */
public final class SdkConstants {

    /**
     * With DEBUG false, the compiler can drop code guarded by it.
     */
    public static final boolean DEBUG = false;

    /**
     * 核心模块包名
     */
    public static final String CORE_PACKAGE = "com.xyz.sdk.e.core";

    /**
     * core包名（已废弃）
     */
    @Deprecated
    public static final String CORE_PACKAGE_LEGACY = CORE_PACKAGE;

    public static final String CHANNEL = "release";

    /**
     * sdk版本名
     */
    public static final String VERSION_NAME = "1.0";

    /**
     * sdk版本号
     */
    public static final int VERSION_CODE = 1;

    public static final String FLAVOR = "priv";

}
