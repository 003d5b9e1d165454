package com.my.sdk.stpush.common.inner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.business.STPushService;
import com.my.sdk.stpush.common.bean.PushConfig;
import com.my.sdk.stpush.common.inner.interceptors.PushConfigRegister;
import com.my.sdk.stpush.common.socket.SocketManager;
import com.my.sdk.stpush.common.util.AppSettings;
import com.my.sdk.stpush.global.StPushSdk;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 推送会话: the contexts the SDK was handed, the client id and the app key it was issued for, and
 * the default config listener that opens the push socket once the device is registered.
 */
public final class PushSession {

    private static final String KEY_CID = "com_my_sdk_stpush_client_id";
    private static final String KEY_APP_KEY = "com_my_sdk_stpush_cached_app_key";

    private static PushSession instance;

    private Context sdkContext;
    private Context appContext;
    private volatile boolean locationEnabled;
    /** cleared by PushManager.release, which drops the listener with all others */
    final AtomicBoolean defaultCallbackRegistered = new AtomicBoolean(false);

    private PushSession() {
    }

    public static PushSession getInstance() {
        if (instance == null) {
            synchronized (PushSession.class) {
                if (instance == null) {
                    instance = new PushSession();
                }
            }
        }
        return instance;
    }

    public Context getSdkContext() {
        return sdkContext;
    }

    public void setSdkContext(Context context) {
        this.sdkContext = context;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context context) {
        this.appContext = context;
    }

    /** the service's context, else the app's, else the one the SDK was initialized with */
    public Context getPreferredContext() {
        if (sdkContext != null) {
            return sdkContext;
        }
        if (appContext != null) {
            return appContext;
        }
        return StPushSdk.onInitComplete().getContext();
    }

    public String getCid(Context context) {
        return AppSettings.getSetting(context, KEY_CID);
    }

    public void setCid(Context context, String cid) {
        AppSettings.putSetting(context, KEY_CID, cid);
    }

    public String getCachedAppKey(Context context) {
        return AppSettings.getSetting(context, KEY_APP_KEY);
    }

    public void setCachedAppKey(Context context, String appKey) {
        AppSettings.putSetting(context, KEY_APP_KEY, appKey);
    }

    public void setLocationEnabled(boolean enabled) {
        this.locationEnabled = enabled;
    }

    public boolean isLocationReady() {
        return locationEnabled;
    }

    /** starts STPushService as the system would, with no action */
    public void startPushService() {
        Context context = getPreferredContext();
        if (CommonUtils.isEmpty(context)) {
            return;
        }
        try {
            context.startService(new Intent(context.getApplicationContext(), STPushService.class));
        } catch (Throwable ignored) {
        }
    }

    /** stops STPushService when the launcher activity goes away */
    public void stopServiceForActivity(Activity activity) {
        if (CommonUtils.isEmpty(activity)) {
            return;
        }
        try {
            activity.stopService(new Intent(activity.getApplicationContext(), STPushService.class));
        } catch (Throwable ignored) {
        }
    }

    /**
     * The app list is read and cached by DeviceInfoHelper when a request asks for it; no endpoint
     * takes it on its own, so nothing is sent here.
     */
    public void uploadAppListIfDue(Context context) {
    }

    /**
     * Registers, once while it stays registered, the listener that connects the push socket with
     * the registered config; adding it starts the registration (server time, switch, client id).
     */
    public void registerDefaultCallback() {
        if (defaultCallbackRegistered.getAndSet(true)) {
            return;
        }
        PushConfigRegister.getInstance().addListener(new PushConfigRegister.ConfigAdapter() {
            @Override
            public void onConfig(PushConfig config) {
                Context context = getPreferredContext();
                if (!CommonUtils.isEmpty(context)) {
                    SocketManager.getInstance().connect(context, config);
                }
            }

            @Override
            public void onReady() {
            }

            @Override
            public void onError(String msg) {
            }
        });
    }
}
