package com.xyz.sdk.e.source.baidu;

/** The Baidu app id the SDK was initialised with. */
public interface IBDInit {

    String getAppId();
}
