/*
 * Two static setup helpers. One looks up the DeviceInfoProvider component and calls getBrand once
 * with the context, ignoring the result. The other registers an ActivityLifecycleObservable only
 * when looking up the lifecycle observable component throws a RuntimeException.
 */
package com.xyz.sdk.ads;

import android.content.Context;

import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.components.common.lifecycle.ActivityLifecycleObservable;
import com.xyz.sdk.engine.utils.DeviceInfoProvider;

public class AppHelper  {

    /**
     * 预先调用设备信息提供者
     *
     * @param context 上下文
     */
    public static void prepareDeviceIds(Context context) {
        DeviceInfoProvider deviceInfoProvider = CM.use(DeviceInfoProvider.class);
        deviceInfoProvider.getBrand(context);
    }

    /**
     * 注册生命周期观察者（尚未注册时）
     *
     * @param context 上下文
     */
    public static void registerLifecycleObservable(Context context) {
        // The class lock makes the lookup and the registration one step for concurrent callers of
        // this method, so two threads cannot both find the component missing and both register
        // one.
        synchronized (AppHelper.class) {
            try {
                CM.use(IActivityLifecycleObservable.class);
            } catch (RuntimeException e) {
                IActivityLifecycleObservable activityLifecycleObservable = new ActivityLifecycleObservable(context);
                CM.register(IActivityLifecycleObservable.class, activityLifecycleObservable);
            }
        }
    }

}
