package com.xyz.sdk.e.biz.common;

import android.content.Context;

import com.xyz.sdk.mediation.config.PollingScheduler;

/** The SDK's own listener: a new user source changes the config, so the config is polled again. */
public class DefaultBizEventListener implements BizEventListener {

    @Override
    public void onVTAInfoAvailable(Context context) {
        PollingScheduler.getInstance().poll();
    }
}
