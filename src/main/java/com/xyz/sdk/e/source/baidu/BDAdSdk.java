package com.xyz.sdk.e.source.baidu;

import android.content.Context;

import com.baidu.mobads.sdk.api.AdView;

/** Starts the Baidu ad SDK with the app id from the config. */
final class BDAdSdk {

    private BDAdSdk() {
    }

    static void init(Context context, String appId) {
        AdView.setAppSid(context, appId);
    }
}
