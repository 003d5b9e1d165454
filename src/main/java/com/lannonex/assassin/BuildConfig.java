package com.lannonex.assassin;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lannonex.assassin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "kungfuOfficial";
  public static final String FLAVOR_FULL = "kungfuOfficialGdtyes";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.0.4";
  public static final String CHANNEL = "gdtyes";
  public static final boolean ENABLE_FEATURE = true;
  public static final String DEFAULT_FLAVOR = "default";
  public static final boolean ENABLE_DEBUG_LOG = false;
}
