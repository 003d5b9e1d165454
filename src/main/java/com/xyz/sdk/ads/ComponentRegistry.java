/*
 * Fills the component registry with default implementations at SDK start. registerComponents runs
 * under a class lock and first triggers the device-info call. It then registers a client location
 * adapter when the custom params ask for one. For each further interface it tries a lookup and,
 * only when that throws, builds, initializes and registers a default, so an implementation
 * registered earlier is kept. initLifecycle is a separate entry point.
 */
package com.xyz.sdk.ads;

import android.content.Context;

import com.xyz.sdk.e.biz.common.IBizEventBus;
import com.xyz.sdk.e.biz.common.IEncryptFunction;
import com.xyz.sdk.e.biz.config.ILinksProvider;
import com.xyz.sdk.e.biz.params.ICommonParams;
import com.xyz.sdk.e.biz.params.ILocationInfoProvider;
import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.common.ILocationProvider;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.components.core.common.BizEventBusImpl;
import com.xyz.sdk.e.components.core.common.EncryptFunctionImpl;
import com.xyz.sdk.e.components.links.DefaultSwitchConfig;
import com.xyz.sdk.e.components.links.SpCachedLinksProvider;
import com.xyz.sdk.e.biz.config.AdConfigParams;
import com.xyz.sdk.e.biz.params.VatInfoProvider;
import com.xyz.sdk.engine.components.biz.params.ClientVatInfoProviderImpl;
import com.xyz.sdk.engine.components.biz.params.CommonParamsImpl;
import com.xyz.sdk.engine.components.biz.params.LocationAdapter;
import com.xyz.sdk.engine.components.biz.params.LocationInfoImpl;
import com.xyz.sdk.engine.components.biz.params.PresetParamsImpl;

/**
 * <b> 组件注册 </b>
 * <p> 注入基础组件：尚未注册的组件才会注册默认实现</p>
 */
public class ComponentRegistry {

    /**
     * Plain holder of the values that registerComponents reads. Its two references are passed on
     * as given to LocationAdapter, to the IFullCustomParams registration and to
     * SpCachedLinksProvider.init.
     */
    public static class InitOptions {
        /** debug环境 */
        public boolean debug;
        /** 是否使用测试服务器 */
        public boolean testServer;
        /** 自定义参数 */
        public IFullCustomParams customParams;
        /** links配置 */
        public ILinksProvider linksProvider;
    }

    /**
     * 注册组件
     *
     * @param context 上下文
     * @param options 参数
     */
    public static void registerComponents(Context context, InitOptions options) {
        // The whole sequence holds the class lock, so concurrent calls cannot both see a component
        // as missing and register two defaults. options must be non-null because its fields are
        // read without a check.
        synchronized (ComponentRegistry.class) {
            AppHelper.prepareDeviceIds(context);

            IFullCustomParams customParams = options.customParams;
            // Unlike the blocks below, this registration has no lookup first. It runs whenever
            // custom params exist and useClientLocation returns true, and it is skipped when
            // customParams is null.
            if (customParams != null && customParams.useClientLocation()) {
                ILocationProvider provider = new LocationAdapter(options.customParams);
                CM.register(ILocationProvider.class, provider);
            }

            // Every try/catch below follows one pattern: a RuntimeException from the lookup is
            // taken as absence, so the catch builds the default. Anything that is not a
            // RuntimeException, such as an Error, propagates and stops the rest of the sequence.
            try {
                CM.use(IEncryptFunction.class);
            } catch (RuntimeException e) {
                IEncryptFunction encryptFunction = new EncryptFunctionImpl();
                CM.register(IEncryptFunction.class, encryptFunction);
            }

            try {
                CM.use(AdConfigParams.class);
            } catch (RuntimeException e) {
                DefaultSwitchConfig adConfigParams = new DefaultSwitchConfig();
                adConfigParams.setTestMode(options.debug);
                adConfigParams.setEnabled(options.testServer);
                CM.register(AdConfigParams.class, adConfigParams);
            }

            try {
                CM.use(IFullCustomParams.class);
            } catch (RuntimeException e) {
                // Whatever options.customParams holds is registered here, null included; it is the
                // same object the location block above used.
                CM.register(IFullCustomParams.class, options.customParams);
            }

            try {
                CM.use(IPresetParams.class);
            } catch (RuntimeException e) {
                PresetParamsImpl presetParams = new PresetParamsImpl(context);
                CM.register(IPresetParams.class, presetParams);
            }

            try {
                CM.use(ICommonParams.class);
            } catch (RuntimeException e) {
                // 注册
                CommonParamsImpl baseBuilder = new CommonParamsImpl();
                CM.register(ICommonParams.class, baseBuilder);
            }

            try {
                CM.use(ILinksProvider.class);
            } catch (RuntimeException e) {
                SpCachedLinksProvider spCachedLinksProvider = new SpCachedLinksProvider();
                // init receives the caller's links provider, which may be null, before the
                // registration, so this default is set up before any lookup can return it.
                spCachedLinksProvider.init(context, options.linksProvider);
                CM.register(ILinksProvider.class, spCachedLinksProvider);
            }

            try {
                CM.use(VatInfoProvider.class);
            } catch (RuntimeException e) {
                VatInfoProvider vatInfoProvider = new ClientVatInfoProviderImpl(context);
                CM.register(VatInfoProvider.class, vatInfoProvider);
            }

            try {
                CM.use(IBizEventBus.class);
            } catch (RuntimeException e) {
                IBizEventBus bizEventBus = new BizEventBusImpl();
                // The event bus here, and the location info default below, are initialized with
                // the context before they are registered.
                bizEventBus.onInit(context);
                CM.register(IBizEventBus.class, bizEventBus);
            }

            try {
                CM.use(ILocationInfoProvider.class);
            } catch (RuntimeException e) {
                LocationInfoImpl locationInfoProvider = new LocationInfoImpl();
                locationInfoProvider.onInit(context);
                CM.register(ILocationInfoProvider.class, locationInfoProvider);
            }
        }
    }

    // ============================== init lifecycle ===============================================//

    /** 初始化生命周期 */
    public static void initLifecycle(Context context) {
        // registerComponents does not call this, so lifecycle registration needs its own call.
        AppHelper.registerLifecycleObservable(context);
    }

}
