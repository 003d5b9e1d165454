/*
 * Routes the push service's lifecycle calls to a single PushCore, loaded on demand through
 * PushCoreLoader. The started flag picks the path for each onStartCommand. An intent without an
 * extras bundle counts as a system restart and starts the core if nothing has started it yet. The
 * first command with extras starts the core, either through the initialize action or as a plain
 * command, and every later command goes straight to the core's onServiceStartCommand.
 * handleDestroy clears the flag and releases the core, so the next command starts it again.
 */
package com.my.sdk.stpush.business;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.business.statistics.log.StringUtils2;
import com.my.sdk.stpush.StPushConfig;

import java.util.concurrent.atomic.AtomicBoolean;

public class ServiceManager {

    private static final String TAG = StPushConfig.LOG_TAG + "STServiceManager ";

    private static ServiceManager instance = null;

    /**
     * Set by the first start command, whichever path it takes, and cleared only in handleDestroy.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);

    private ServiceManager() {

    }

    public static ServiceManager getInstance() {
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new ServiceManager();
                }
            }
        }
        return instance;
    }

    public void attach(final Context context) {
    }

    /**
     * 启动服务
     */
    public int handleStartCommand(final Service target, final Intent intent, final int flags,
                                  final int id) {

        // Stores the application context in PushSession only when none is set yet, so the first
        // service start fixes it.
        if (!CommonUtils.isEmpty(target)) {
            com.my.sdk.stpush.common.inner.PushSession pushSession
                    = com.my.sdk.stpush.common.inner.PushSession.getInstance();
            if (CommonUtils.isEmpty(pushSession.getSdkContext()) && !CommonUtils.isEmpty(
                    target.getApplicationContext())) {
                pushSession.setSdkContext(target.getApplicationContext());
            }
        }

        try {
            Bundle bundle = com.my.sdk.stpush.common.util.CommonUtils.getBundleFromIntent(intent);
            if (CommonUtils.isEmpty(intent) || CommonUtils.isEmpty(bundle)) {
                return handleSystemStart(target);
            }
            String action = bundle.getString("com_my_sdk_stpush_stp_action");
            // Read before it is set: the first command with extras sees false, sets it and starts
            // the core; every later one is dispatched to the already started core.
            if (started.get()) {
                return dispatchStartCommand(target, intent, flags, id);
            }
            started.set(true);
            // Both branches start the core the same way; with no core loaded, the initialize
            // action returns START_STICKY and any other action START_NOT_STICKY.
            if (StringUtils2.equals(action, "com.my.sdk.stpush.action.initialize")) {
                return startFromInitialize(target, intent, flags, id);
            }
            return handleCommand(target, intent, flags, id);

        } catch (Throwable e) {
            LogUtils.e(e);
        }
        // Reached only when something in the routing above throws.
        return Service.START_NOT_STICKY;
    }


    public void handleLowMemory() {
        LogUtils.e(TAG + "onLowMemory...");
    }

    /**
     * 销毁处理
     */
    public void handleDestroy() {
        started.set(false);
        if (!CommonUtils.isEmpty(pushCore)) {
            pushCore.onServiceDestroy();
        }
    }

    /**
     * onBind事件处理
     */
    public IBinder handleBind(Context target, Intent intent) {
        LogUtils.e(TAG + "onBind...");
        if (!CommonUtils.isEmpty(pushCore)) {
            return pushCore.onServiceBind(target, intent);
        }
        return null;
    }


    private int handleSystemStart(final Service target) {
        LogUtils.e(TAG + "start by system ####");
        // getAndSet starts the core only when no earlier command has set the flag; a system
        // restart after that just returns START_STICKY.
        if (!started.getAndSet(true)) {
            startPushCore(target, null);
        }
        return Service.START_STICKY;
    }

    /**
     * 分发启动服务
     */
    private int dispatchStartCommand(Context target, final Intent intent, final int flags,
                                     final int id) {
        if (!CommonUtils.isEmpty(pushCore)) {
            return pushCore.onServiceStartCommand(target, intent, flags, id);
        }
        return Service.START_STICKY;
    }

    /**
     * 初始化启动
     */
    private int startFromInitialize(Service target, final Intent intent, final int flags,
                                    final int id) {
        LogUtils.e(TAG + "start from initialize...");
        startPushCore(target, intent);
        if (!CommonUtils.isEmpty(pushCore)) {
            return pushCore.onServiceStartCommand(target, intent, flags, id);
        }
        return Service.START_STICKY;
    }

    /**
     * 处理启动
     */
    private int handleCommand(Service target, final Intent intent, final int flags,
                              final int id) {
        startPushCore(target, intent);
        if (!CommonUtils.isEmpty(pushCore)) {
            return pushCore.onServiceStartCommand(target, intent, flags, id);
        }
        return Service.START_NOT_STICKY;
    }

    /**
     * 开启核心
     */
    private void startPushCore(Service target, final Intent intent) {
        LogUtils.e("startPushCore ++++");
        if (CommonUtils.isEmpty(target)) {
            return;
        }
        Context context = target.getApplicationContext();
        // loadCore hands back the cached core once it is loaded, so a start after handleDestroy
        // calls start again on the same instance.
        PushCoreLoader.getInstance().loadCore(context);
        pushCore = PushCoreLoader.getInstance().getPushCore();
        if (!CommonUtils.isEmpty(pushCore)) {
            // The core is started with the Service itself as its target, while loading used the
            // application context.
            pushCore.start(target, intent);
        }
    }

    /**
     * 加载Core实现
     */
    private PushCore pushCore;
}
