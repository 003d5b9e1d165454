package com.my.sdk.stpush.common.inner;

/**
 * 推送SDK常量
 */
public interface Constants {

    String HTTP = "http://";

    String HTTPS = "https://";

    /** socket log switch */
    boolean DEBUG = false;

    /** network timeout in milliseconds */
    long REQUEST_TIMEOUT = 15 * 1000L;
}
