/*
 * Contract for the loaded push core: start runs first after loading, then the other three methods
 * are called from the matching Service callbacks onStartCommand, onBind and onDestroy.
 */
package com.my.sdk.stpush.business;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public interface PushCore {
    /**
     * 代码加载后首先执行的接口
     */
    boolean start(Context target, Intent intent);

    /**
     * Service#onDestory中自动执行
     */
    void onServiceDestroy();

    /**
     * Service#onStartCommand自动执行
     */
    int onServiceStartCommand(Context target, Intent intent, int flags, int id);

    /**
     * Service#onBind自动执行
     */
    IBinder onServiceBind(Context target, Intent intent);
}
