package com.my.sdk.stpush.common.inner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.business.engine.PushInitializer;
import com.my.sdk.stpush.common.inner.interceptors.PushConfigRegister;
import com.my.sdk.stpush.global.StPushSdk;

/**
 * 推送核心 run by STPushCoreImpl inside STPushService: it makes sure the SDK is set up, starts the
 * registration that opens the socket, and hands each intent to ActionDispatcher.
 */
public final class PushManager {

    private static final PushManager instance = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public void init(Context context, Intent intent) {
        if (CommonUtils.isEmpty(context)) {
            return;
        }
        Context appContext = context.getApplicationContext();
        PushSession.getInstance().setSdkContext(appContext);
        // Started by the system after the app process was gone: the SDK was not set up yet.
        if (CommonUtils.isEmpty(StPushSdk.onInitComplete().getContext())) {
            PushInitializer.getInstance().init(appContext, false);
        }
        PushSession.getInstance().registerDefaultCallback();
    }

    public void handleIntent(Context context, Intent intent) {
        if (CommonUtils.isEmpty(context) || CommonUtils.isEmpty(intent)) {
            return;
        }
        Bundle bundle = com.my.sdk.stpush.common.util.CommonUtils.getBundleFromIntent(intent);
        String action = CommonUtils.isEmpty(bundle) ? null : bundle.getString("com_my_sdk_stpush_stp_action");
        ActionDispatcher.getInstance().dispatch(context.getApplicationContext(), intent, bundle, action);
    }

    /** the service is going away: no config listener may outlive it; a new start adds the default one again */
    public void release() {
        PushConfigRegister.getInstance().clearListeners();
        PushSession.getInstance().defaultCallbackRegistered.set(false);
    }
}
