package com.my.sdk.core_framework.init;

import android.content.Context;

/**
 * What the framework needs from an SDK's configuration when it is set up.
 */
public interface InitConfig {

    Context getContext();

    boolean isLogEnabled();
}
