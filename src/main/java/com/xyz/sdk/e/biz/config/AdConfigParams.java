package com.xyz.sdk.e.biz.config;

import android.content.Context;

/** The SDK's switches: the test server, and test (debug) mode, which also turns on logging. */
public interface AdConfigParams {

    void setEnabled(boolean enabled);

    void setTestMode(boolean testMode);

    /** True when the test server is used. */
    boolean isEnabled(Context context);

    boolean isTestMode();

    default boolean isDebug() {
        return isTestMode();
    }

    default boolean isLogEnabled() {
        return isTestMode();
    }
}
