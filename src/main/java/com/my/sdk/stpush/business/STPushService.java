/*
 * Android service that passes each lifecycle callback to the ServiceManager singleton, which owns
 * the push core. onStartCommand catches any Throwable from the manager, logs it and falls back to
 * the default Service result, so a failure there does not escape the callback.
 */
package com.my.sdk.stpush.business;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.my.sdk.core_framework.log.LogUtils;

public class STPushService extends Service {
    @Override
    public void onCreate() {
        Log.e("STLOG", "STPushService onCreate");
        super.onCreate();
        ServiceManager.getInstance().attach(this);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        try {
            return ServiceManager.getInstance().handleStartCommand(this, intent, flags, startId);
        } catch (Throwable e) {
            LogUtils.e("STLOG onStartCommand|" + e);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtils.e("STLOG onLowMemory");
        ServiceManager.getInstance().handleLowMemory();
    }

    @Override
    public void onDestroy() {
        LogUtils.e("STLOG onDestroy");
        // Clears the manager's started flag and releases the core before super.onDestroy, so the
        // next start command runs the core's start path again.
        ServiceManager.getInstance().handleDestroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.e("STLOG onBind");
        return ServiceManager.getInstance().handleBind(this, intent);
    }
}
