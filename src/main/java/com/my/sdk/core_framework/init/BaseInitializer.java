package com.my.sdk.core_framework.init;

import android.content.Context;

import com.my.sdk.core_framework.SdkManager;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.core_framework.log.api.LogConfig;
import com.my.sdk.core_framework.log.api.Printer;
import com.my.sdk.core_framework.storage.SdkConfig;

/**
 * 初始化基类: network timeouts and retry count of an SDK, and the framework set-up.
 */
public abstract class BaseInitializer {

    protected boolean logEnabled = false;

    private int retryCount;
    private long connectTimeout;
    private long readTimeout;
    private long writeTimeout;
    private Printer printer;
    private LogConfig logConfig;

    public BaseInitializer setRetryCount(int count) {
        this.retryCount = count;
        return this;
    }

    public BaseInitializer setConnectTimeout(long timeout) {
        this.connectTimeout = timeout;
        return this;
    }

    public BaseInitializer setReadTimeout(long timeout) {
        this.readTimeout = timeout;
        return this;
    }

    public BaseInitializer setWriteTimeout(long timeout) {
        this.writeTimeout = timeout;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public abstract Context getContext();

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setLogger(Printer printer, LogConfig logConfig) {
        this.printer = printer;
        this.logConfig = logConfig;
        LogUtils.init(printer, logConfig);
    }

    /**
     * Sets up the framework's storage and logging once for the application.
     */
    protected void initFramework(Context context, InitConfig config) {
        if (context == null) {
            return;
        }
        SdkConfig sdkConfig = new SdkConfig.SdkConfigBuilder()
                .setContext(context.getApplicationContext())
                .setDebug(SdkManager.debugEnabled || (config != null && config.isLogEnabled()))
                .setLogging(printer, logConfig)
                .build();
        SdkManager.init(sdkConfig);
    }
}
