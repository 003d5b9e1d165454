package com.lannonex.assassin.push;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.lannonex.assassin.push";
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name, use R.class.getPackage().getName() instead.
   */
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = APPLICATION_ID;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
