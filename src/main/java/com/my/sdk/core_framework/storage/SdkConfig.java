/*
 * Process-wide holder for the SDK settings: context, storage folder name, debug flag, log printer
 * and log config. SdkConfigBuilder collects these values through chained setters. Its build()
 * copies them into the shared singleton and returns that singleton, so each build overwrites the
 * fields of the same object. The config keeps a reference to the builder it was last applied from:
 * setLocalStoreDir and setDebug update both, while setContext and setLogging change only the
 * config. SdkManager.init reads the getters to set up storage and logging.
 */
package com.my.sdk.core_framework.storage;

import android.content.Context;

import com.my.sdk.core_framework.log.api.LogConfig;
import com.my.sdk.core_framework.log.api.Printer;

/**
 * Library中的全局的配置信息
 */

public class SdkConfig {
    /**
     * 初始化配置实例
     */
    private static SdkConfig instance = null;

    /**
     * Private, so the only way to get an instance is through getInstance or
     * SdkConfigBuilder.build.
     */
    private SdkConfig() {

    }

    /**
     * SdkConfig的实例，只会生成一个对象
     *
     * @return
     */
    public static SdkConfig getInstance() {
        // Double-checked creation. The inner null check stops two threads that both saw null from
        // creating two objects.
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 上下文
     */
    private Context context;
    /**
     * 本地存储路径
     */
    private String localStoreDir;
    /**
     * 标志是否debug模式
     */
    private boolean debug;

    /**
     * 日志输出
     */
    private Printer printer;

    /**
     * 日志配置
     */
    private LogConfig logConfig;
    /**
     * 生成本配置的Builder
     */
    private SdkConfigBuilder builder;

    /**
     * 用给定的SdkConfigBuilder配置当前对象
     *
     * @param builder
     */
    private void applyBuilder(SdkConfigBuilder builder) {
        // Every field is copied, nulls included, so values from an earlier build are replaced
        // rather than merged.
        this.builder = builder;
        this.context = builder.context;
        this.localStoreDir = builder.localStoreDir;
        this.debug = builder.debug;
        this.printer = builder.printer;
        this.logConfig = builder.logConfig;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Only the config changes here. Applying the retained builder again with
     * setBuilder(getBuilder()) would bring back the builder's context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public String getLocalStoreDir() {
        return localStoreDir;
    }

    public void setLocalStoreDir(String localStoreDir) {
        // Also written into the retained builder, so applying that builder again keeps this folder
        // name.
        this.builder.localStoreDir = localStoreDir;
        this.localStoreDir = localStoreDir;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        // Written into the builder as well as the config, for the same reason as setLocalStoreDir.
        this.builder.debug = debug;
        this.debug = debug;
    }

    public void setLogging(Printer printer, LogConfig logConfig) {
        // Like setContext, this does not touch the builder, so applying the builder again restores
        // the builder's printer and log config.
        this.printer = printer;
        this.logConfig = logConfig;
    }

    public Printer getPrinter() {
        return printer;
    }

    public LogConfig getLogConfig() {
        return logConfig;
    }

    public SdkConfigBuilder getBuilder() {
        return builder;
    }

    /**
     * 设置一个新的SdkConfigBuilder，并将其配置应用到当前对象
     *
     * @param builder
     */
    public void setBuilder(SdkConfigBuilder builder) {
        this.builder = builder;
        // applyBuilder sets the builder field again and copies every value, so the config becomes
        // whatever the new builder holds.
        applyBuilder(this.builder);
    }

    @Override
    public String toString() {
        // Includes the builder's own toString but leaves out the printer and log config.
        // SdkManager.init logs this text after setup.
        return "DFTTSdkConfig{" +
                "builder=" + builder +
                ", context=" + context +
                ", localStoreDir='" + localStoreDir + '\'' +
                ", isDebug=" + debug +
                '}';
    }

    /**
     * 提供生成SdkConfig的 SdkConfigBuilder
     */
    public static class SdkConfigBuilder {
        /**
         * 上下文
         */
        private Context context;
        /**
         * 本地存储路径
         */
        private String localStoreDir;
        /**
         * 标志是否debug模式
         */
        private boolean debug;
        /**
         * 日志管理类
         */
        private Printer printer;
        /**
         * 日志配置管理类
         */
        private LogConfig logConfig;

        /**
         * All fields start as null or false, and build() copies them as they are.
         */
        public SdkConfigBuilder() {
        }

        /**
         * 给SdkConfigBuilder设置一个context，可传入null值
         *
         * @param context
         * @return
         */
        public SdkConfigBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * 给SdkConfigBuilder SdkConfig设置本地存储路径
         *
         * @param localStoreDir
         * @return
         */
        public SdkConfigBuilder setLocalStoreDir(String localStoreDir) {
            this.localStoreDir = localStoreDir;
            return this;
        }

        /**
         * 给SdkConfigBuilder SdkConfig设置是否debug模式
         *
         * @param debug
         * @return
         */
        public SdkConfigBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * 设置日志输出及日志配置
         *
         * @param printer
         * @param logConfig
         * @return
         */
        public SdkConfigBuilder setLogging(Printer printer, LogConfig logConfig) {
            this.printer = printer;
            this.logConfig = logConfig;
            return this;
        }

        /**
         * 将之前设置的参数应用到SdkConfig单例并返回
         *
         * @return
         */
        public SdkConfig build() {
            // The result is always the same singleton. After builder A and then builder B are
            // built, the config holds B's values, and A's returned reference shows them too.
            SdkConfig config = SdkConfig.getInstance();
            config.applyBuilder(this);
            return config;
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "context=" + context +
                    ", localStoreDir='" + localStoreDir + '\'' +
                    ", isDebug=" + debug +
                    '}';
        }
    }
}
