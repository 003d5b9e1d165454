/*
 * Real object behind CoreShadow. It keeps the Application as the context it hands out. When start
 * is called, it turns the SdkConfig into InitOptions, registers the default components and
 * attaches a default business event listener to the event bus.
 */
package com.xyz.sdk.ads;

import android.app.Application;
import android.content.Context;

import com.xyz.sdk.e.biz.common.BizEventListener;
import com.xyz.sdk.e.biz.common.DefaultBizEventListener;
import com.xyz.sdk.e.biz.common.IBizEventBus;
import com.xyz.sdk.e.components.CM;

/**
 * <b> {@link ICoreShadow} 的真正实现 </b>
 * <p> 持有 Application 作为全局 {@link android.content.Context}，并负责注册组件 </p>
 */
public class CoreShadowImpl implements ICoreShadow {
    private Application application;

    private SdkConfig config;
    /** 全局 xyz 事件处理 */
    private BizEventListener bizListener = new DefaultBizEventListener();

    public CoreShadowImpl(Application application, SdkConfig config) {
        this.application = application;
        this.config = config;
    }

    public static CoreShadowImpl create(Application application, SdkConfig config) {
        return new CoreShadowImpl(application,config);
    }

    @Override public Context getContext() {
        return this.application;
    }

    /** 启动运行 */
    public void start() {
        ComponentRegistry.InitOptions initOptions = new ComponentRegistry.InitOptions();
        initOptions.debug = config.isDebug();
        initOptions.testServer = config.isTestServer();
        initOptions.customParams = config.getFullCustomParams();
        initOptions.linksProvider = config.getLinksProvider();
        ComponentRegistry.registerComponents(application,initOptions);
        // This lookup has to come after registerComponents, which registers a BizEventBusImpl when
        // no event bus is present. start has no guard of its own; CoreShadow.init calls it at most
        // once.
        CM.use(IBizEventBus.class).addBizEventListener(bizListener);
    }

}
