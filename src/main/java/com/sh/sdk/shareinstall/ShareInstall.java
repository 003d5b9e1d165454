/*
 * Public entry point of the SDK: a lazily created singleton whose methods each forward to the
 * SdkEnvironment singleton, which holds the state and does the work. Callers get it with
 * getInstance, call init first, and then ask for install or wake-up parameters through listeners
 * or check isFirstInstall.
 */
package com.sh.sdk.shareinstall;

import android.content.Context;
import android.content.Intent;

import com.sh.sdk.shareinstall.init.SdkEnvironment;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.sh.sdk.shareinstall.listener.AppGetWakeUpListener;
import com.sh.sdk.shareinstall.listener.SDKInitListener;

public class ShareInstall {


    /**
     * Null until the first getInstance call creates it.
     */
    private static ShareInstall mInstance = null;


    private ShareInstall() {

    }


    /**
     * 初始化SDK,不设置监听器
     */
    public void init(Context context) {
        init(context, null);
    }


    /**
     * 使用单例模式获取ShareInstall的实例
     *
     * @return ShareInstall的实例
     */
    public static ShareInstall getInstance() {
        // Double-checked: the unlocked test skips locking once the instance exists, and the second
        // test inside the lock stops two threads that both saw null from each creating an
        // instance.
        if (mInstance == null) {
            synchronized (ShareInstall.class) {
                if (mInstance == null) {
                    mInstance = new ShareInstall();
                }
            }
        }
        return mInstance;
    }


    /**
     * 初始化SDK的方法
     */
    public synchronized void init(Context context, SDKInitListener initListener) {
        // Synchronized on this instance, so the init and fetch methods never run their forwarding
        // calls at the same time.
        SdkEnvironment.getInstance().initialize(context, initListener);
    }


    /**
     * 获取安装参数
     *
     * @param listener 处理安装参数完成的监听器
     */
    public synchronized void getInstallParams(AppGetInstallListener listener) {
        SdkEnvironment.getInstance().fetchInstallInfo(listener);
    }


    /**
     * 获取唤醒参数
     *
     * @param intent   唤醒应用的Intent
     * @param listener 处理唤醒参数完成的监听器
     */
    public synchronized void getWakeUpParams(Intent intent, AppGetWakeUpListener listener) {
        SdkEnvironment.getInstance().fetchWakeUpInfo(intent, listener);
    }

    /**
     * 获取APP是否是第一次安装
     */
    public synchronized boolean isFirstInstall() {
        return SdkEnvironment.getInstance().isFirst();
    }


}
