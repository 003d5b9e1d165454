/*
 * Process-wide entry point that routes ad requests by kind. Each load method writes a slot type
 * string into the given SceneInfo, uses the scene's page type as the key into that kind's
 * MaterialSourcePool, and hands the request to the source found there. Alongside the pools it
 * keeps two registries filled through the put methods: native material loaders keyed by int, and
 * splash loader factories keyed by ad type. init must run before getInstance returns anything but
 * null. The constructor also registers config polling, resuming it at once only when the app is
 * already in the foreground.
 */
package com.xyz.sdk.e.mediation.manager;

import com.xyz.sdk.ads.SdkConfig;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.mediation.ISplashManager;
import com.xyz.sdk.e.mediation.api.IDefaultSlotConfigProvider;
import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.e.mediation.api.MediationAdListener;
import com.xyz.sdk.e.mediation.api.SplashLoader;
import com.xyz.sdk.e.mediation.api.SplashLoaderFactory;
import com.xyz.sdk.mediation.config.ConfigResolver;
import com.xyz.sdk.mediation.config.DefaultConfigResolver;
import com.xyz.sdk.mediation.config.PollingScheduler;
import com.xyz.sdk.core.mediation.source.FactoryRegistry;
import com.xyz.sdk.core.mediation.source.IBannerMaterial;
import com.xyz.sdk.core.mediation.source.IDrawVideoMaterial;
import com.xyz.sdk.core.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.core.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.core.mediation.source.IRewardVideoMaterial;
import com.xyz.sdk.core.mediation.source.MaterialSourcePool;
import com.xyz.sdk.core.mediation.source.SceneInfo;
import com.xyz.sdk.core.mediation.source.SourceRegistry;

/**
 * 归一了加载接口。
 */
public class AdManager {
    /**
     * Set by the first init call; every later call returns early even if its SdkConfig differs.
     */
    private static boolean initialized;
    private final IDefaultSlotConfigProvider slotConfigProvider;
    /**
     * Resolved through CM at field initialization, which runs before the constructor body reads
     * it.
     */
    private IActivityLifecycleObservable lifecycleObservable = CM.use(IActivityLifecycleObservable.class);
    /**
     * One pool per ad kind; each pool's name string matches the slot type its load method writes
     * into SceneInfo, e.g. reward_video for both.
     */
    private final MaterialSourcePool<IRewardVideoMaterial> rewardVideoPool = new MaterialSourcePool<>("reward_video");
    private final MaterialSourcePool<IEmbeddedMaterial> feedPool = new MaterialSourcePool<>("feed");
    private final MaterialSourcePool<IBannerMaterial> bannerPool = new MaterialSourcePool<>("banner");
    private final MaterialSourcePool<IInterstitialMaterial> interstitialPool = new MaterialSourcePool<>("interstitial");
    private final MaterialSourcePool<IDrawVideoMaterial> drawVideoPool = new MaterialSourcePool<>("draw_video_feed");
    /**
     * Splash loader factories keyed by ad type string, read by getSplashLoader and filled by
     * putSplashLoaderFactory.
     */
    private final SourceRegistry splashLoaderRegistry;
    private static AdManager instance;
    private final DefaultConfigResolver configManager;
    /**
     * Native material loaders keyed by int type, filled by putNativeLoader and read by getLoader.
     */
    private final FactoryRegistry nativeLoaderRegistry;


    /**
     * 初始化
     */
    private AdManager(SdkConfig config) {
        slotConfigProvider = config.getDefaultConfigProvider();
        splashLoaderRegistry = new SourceRegistry();
        configManager = new DefaultConfigResolver();
        nativeLoaderRegistry = new FactoryRegistry();
        // Polling is resumed here only if the app is foreground at construction; registration with
        // the scheduler happens in either case.
        if (lifecycleObservable.isAppForeground()) {
            PollingScheduler.getInstance().resume();
        }
        PollingScheduler.getInstance().register();
    }

    public static void init(SdkConfig config) {
        // A repeated init is ignored, so the first config and its slot provider stay in effect.
        if (initialized) return;
        initialized = true;
        instance = new AdManager(config);
    }


    /**
     * Returns null until init has run.
     */
    public static AdManager getInstance() {
        return instance;
    }

    public ConfigResolver getConfigManager() {
        return configManager;
    }


    //---------------------------------------------------------------------------------       public area


    /**
     * 加载插页广告。
     *
     * @param isCacher 是否缓存。
     * @param info     场景信息。
     * @param listener 监听器。
     */
    public void loadInterstitial(boolean isCacher, SceneInfo info, MediationAdListener<IInterstitialMaterial> listener) {
        // The slot type is written into the caller's SceneInfo object itself before the request.
        info.setSlotType("interstitial");
        String sceneKey = info.getPgtype();
        // The page type selects the source inside the pool; the cache flag is passed through
        // unchanged.
        interstitialPool.getSource(sceneKey).requestMaterial(isCacher, info, listener);
    }

    /**
     * 加载信息流广告。
     */
    public void loadFeed(boolean isCacher, SceneInfo info, MediationAdListener<IEmbeddedMaterial> listener) {
        info.setSlotType("feed");
        String sceneKey = info.getPgtype();
        feedPool.getSource(sceneKey).requestMaterial(isCacher, info, listener);
    }

    /**
     * 加载激励视频广告。
     */
    public void loadRewardVideo(boolean isCacher, SceneInfo info, MediationAdListener<IRewardVideoMaterial> listener) {
        info.setSlotType("reward_video");
        String sceneKey = info.getPgtype();
        rewardVideoPool.getSource(sceneKey).requestMaterial(isCacher, info, listener);

    }

    /**
     * 从默认的素材工程中，获取某种类型的广告位加载器。
     */
    public <T extends IMaterial> MaterialLoader<T> getLoader(int type) {
        // The caller's T is not checked against what was stored; it must match the loader
        // registered for that type.
        return nativeLoaderRegistry.getLoader(type);
    }

    /**
     * 获取素材配置提供者。
     */
    public IDefaultSlotConfigProvider getSlotConfigProvider() {
        return slotConfigProvider;
    }

    public void pollAdvConfig() {
        PollingScheduler.getInstance().poll();
    }

    /**
     * Returns null when no factory is registered for adType; otherwise a loader from that
     * factory's createLoader.
     */
    public SplashLoader getSplashLoader(String adType) {
        SplashLoaderFactory creator = splashLoaderRegistry.getLoaderFactory(adType);
        if (creator != null) {
            return creator.createLoader();
        }
        return null;
    }

    public ISplashManager createSplashManager(String slotId) {
        // Each call builds a new proxy, which in turn builds a new SplashManagerImpl for the slot.
        return new SplashManagerProxy(slotId);
    }

    public void putNativeLoader(int nativeType, MaterialLoader<? extends IMaterial> loader) {
        nativeLoaderRegistry.putLoader(nativeType, loader);
    }

    public void putSplashLoaderFactory(String adType, SplashLoaderFactory factory) {
        splashLoaderRegistry.putLoaderFactory(adType, factory);
    }

    /**
     * 加载Banner广告。
     */
    public void loadBanner(SceneInfo info, MediationAdListener<IBannerMaterial> mediationAdListener) {
        info.setSlotType("banner");
        String sceneKey = info.getPgtype();
        // Banner requests always pass true as the cache flag; unlike the other load methods there
        // is no parameter for it.
        bannerPool.getSource(sceneKey).requestMaterial(true, info, mediationAdListener);
    }

    public void loadDrawVideo(boolean isCacher, SceneInfo info, MediationAdListener<IDrawVideoMaterial> listener) {
        // Same flow as the other loaders, keyed into the draw_video_feed pool.
        info.setSlotType("draw_video_feed");
        String sceneKey = info.getPgtype();
        drawVideoPool.getSource(sceneKey).requestMaterial(isCacher, info, listener);
    }
}
