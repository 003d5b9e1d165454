/*
 * Applies a SdkConfig once per process and pushes its values into the SdkStorage singleton, which
 * sets up storage folders and logging. init rejects a null config, keeps the first non-null config
 * it receives, and ignores every later call. getStorage only exposes the same SdkStorage
 * singleton.
 */
package com.my.sdk.core_framework;

import android.content.Context;

import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.core_framework.log.api.LogConfig;
import com.my.sdk.core_framework.log.api.Printer;
import com.my.sdk.core_framework.storage.SdkConfig;
import com.my.sdk.core_framework.storage.SdkStorage;

/**
 * Library中的全局的配置管理器
 */

public class SdkManager {
    private static SdkConfig config;
    public static boolean debugEnabled = false;

    /**
     * 配置
     *
     * @param localStoreDir
     * @param logConfig
     */
    private static void configureSdk(boolean debug, Context mContext, String localStoreDir, Printer printer, LogConfig logConfig) {
        // The tag name is set first because StoragePaths builds its folder name from it. The debug
        // flag is set before initialize because configureLogging reads isDebug.
        SdkStorage.getInstance().setTagName(mContext, localStoreDir);
        SdkStorage.getInstance().setDebug(debug);
        SdkStorage.getInstance().initialize(mContext, printer, logConfig);
    }

    /**
     * 获取本地存储接口
     *
     * @return 本地存储接口
     */
    public static SdkStorage getStorage() {
        return SdkStorage.getInstance();
    }

    /**
     * 初始化全局信息
     *
     * @param config
     */
    public static void init(SdkConfig config) {
        if (config == null) {
            // 配置不能为空
            throw new IllegalArgumentException("DFTTSdkConfig configuration can not be initialized with null");
        }
        // A second init with a different config leaves the first one in force and has no effect.
        if (SdkManager.config == null) {
            SdkManager.config = config;
            configureSdk(SdkManager.config.isDebug(), SdkManager.config.getContext(), SdkManager.config.getLocalStoreDir(), SdkManager.config.getPrinter(), SdkManager.config.getLogConfig());
            // Logged after configureSdk so that LogUtils already has the printer and log config,
            // if both were given.
            LogUtils.d("configuration>>" + SdkManager.config.toString());
        }
    }

}
