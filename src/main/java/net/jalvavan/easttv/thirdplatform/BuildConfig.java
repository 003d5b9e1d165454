package net.jalvavan.easttv.thirdplatform;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "net.jalvavan.easttv.thirdplatform";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "lite";
    public static final int VERSION_CODE = 13;
    public static final String VERSION_NAME = "1.2.3";
}
