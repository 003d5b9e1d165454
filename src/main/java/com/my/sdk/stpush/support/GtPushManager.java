package com.my.sdk.stpush.support;

import android.content.Context;

import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.core_framework.utils.CommonUtils;

/**
 * Starts the Getui push channel beside the SDK's own, when the app ships Getui
 * (com.igexin.sdk.PushManager); the SDK does not link it, so it is reached by name.
 */
public final class GtPushManager {

    private static final GtPushManager instance = new GtPushManager();

    private GtPushManager() {
    }

    public static GtPushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        if (CommonUtils.isEmpty(context)) {
            return;
        }
        try {
            Class<?> clazz = Class.forName("com.igexin.sdk.PushManager");
            Object manager = clazz.getMethod("getInstance").invoke(null);
            clazz.getMethod("initialize", Context.class).invoke(manager, context.getApplicationContext());
        } catch (Throwable e) {
            LogUtils.e("STLOG GtPushManager initialize|" + e);
        }
    }
}
