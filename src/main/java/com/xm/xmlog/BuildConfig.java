package com.xm.xmlog;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.xm.xmlog";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "internally";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}
