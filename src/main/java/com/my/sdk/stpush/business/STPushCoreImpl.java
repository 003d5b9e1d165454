package com.my.sdk.stpush.business;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.common.inner.PushManager;

/**
 * 注意：实现类SDK的核心类，该类由SDK内部动态加载，禁止修改包名与类名
 */

public class STPushCoreImpl implements PushCore {
    /**
     * This is null until start runs, and the other callbacks skip the manager while it is null.
     */
    private PushManager pushManager;

    /**
     * Service启动Core时执行，负责SDK资源的初始化工作
     *
     * @param target 目标对象
     * @param intent intent 参数
     * @return true 成功，false 失败
     */
    @Override
    public boolean start(Context target, Intent intent) {
        if (CommonUtils.isEmpty(target)) {
            return false;
        }
        // Only start creates the manager. A null context returns false and leaves it unset.
        pushManager = PushManager.getInstance();
        pushManager.init(target, intent);
        return true;
    }

    /**
     * Service#onDestory中自动执行
     */
    @Override
    public void onServiceDestroy() {
        if (!CommonUtils.isEmpty(pushManager)) {
            pushManager.release();
        }
    }

    /**
     * Service#onStartCommand自动执行
     *
     * @param target 目标对象
     * @param intent 参数
     * @param flags  标志
     * @param id     由系统提供
     * @return 对应onStartCommand规范
     */
    @Override
    public int onServiceStartCommand(Context target, Intent intent, int flags, int id) {
        // Every path returns START_STICKY, so the system recreates the service after killing it.
        if (CommonUtils.isEmpty(target)) {
            return Service.START_STICKY;
        }
        if (!CommonUtils.isEmpty(pushManager)) {
            pushManager.handleIntent(target, intent);
        }
        return Service.START_STICKY;
    }

    /**
     * Service#onBind自动执行
     *
     * @param target 目标对象
     * @param intent 参数
     * @return 对应onBind规范
     */
    @Override
    public IBinder onServiceBind(Context target, Intent intent) {
        // Binding is not supported, and the null return gives clients no binder.
        return null;
    }
}
