/*
 * Build-time constants for this release build: application id, version, flavor and channel, plus
 * the debug, test, log and strict-mode switches that the startup code reads.
 */
package com.lannonex.assassin;

public final class AppConfig {

    public static final String APPLICATION_ID = "com.lannonex.assassin";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR_FULL_NAME = "kungfuOfficialGdtyes";

    /**
     * False here, so the Stetho setup in AppInitializer is skipped and the third-party platform
     * config gets debug off.
     */
    public static final boolean DEBUG = false;

    public static final int VERSION_CODE = 305;

    public static final String VERSION_NAME = "3.0.5";

    public static final String FLAVOR = "kungfuOfficial";

    public static final String FLAVOR_SUFFIX = "gdtyes";

    public static final boolean IS_TEST = false;

    public static final boolean IS_RELEASE = true;

    public static final String DEFAULT_CHANNEL = "default";

    /**
     * Copied into LogUtil.enabled at the start of MopApplication.onCreate, which gates the HTTP
     * response logging in HttpHelper.
     */
    public static final boolean ENABLE_LOG = false;

    public static final boolean ENABLE_STRICT_MODE = false;

}
