/*
 * Holds the process-wide mediation state, created once from a MediationConfig and reached through
 * getInstance, which returns null until init has run. Ad-network plug-ins register material
 * fetchers and splash creators under integer keys, and the loaders later look them up by the same
 * keys. Each load method tags the caller's SceneInfo with a slot type number, then hands the
 * request to the source for that slot id in the matching per-type SourcePool. Splash ads bypass
 * the pools: each createSplashManager call builds a new SplashManagerProxy, whose SplashLoader
 * fetches splash creators back from this engine.
 */
package com.fenvenex.shadow.mediation.impl;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.mediation.ISplashManager;
import com.fenvenex.shadow.mediation.MediationConfig;
import com.fenvenex.shadow.mediation.api.AdCodeConverter;
import com.fenvenex.shadow.mediation.api.AdMaterial;
import com.fenvenex.shadow.mediation.api.IDefaultSlotConfigProvider;
import com.fenvenex.shadow.mediation.api.MaterialFetcher;
import com.fenvenex.shadow.mediation.api.MediationAdListener;
import com.fenvenex.shadow.mediation.api.SplashAd;
import com.fenvenex.shadow.mediation.api.SplashAdCreator;
import com.fenvenex.shadow.mediation.config.AdPollingManager;
import com.fenvenex.shadow.mediation.config.SlotConfigResolver;
import com.fenvenex.shadow.mediation.config.SlotConfigResolverImpl;
import com.fenvenex.shadow.mediation.resolver.DefaultAdCodeConverter;
import com.fenvenex.shadow.mediation.resolver.DefaultSdkNameProvider;
import com.fenvenex.shadow.mediation.resolver.SdkAvailabilityChecker;
import com.fenvenex.shadow.mediation.resolver.SdkAvailabilityFilter;
import com.fenvenex.shadow.mediation.resolver.SdkNameProvider;
import com.fenvenex.shadow.mediation.source.ActivityMaterial;
import com.fenvenex.shadow.mediation.source.EmbeddedMaterialContract;
import com.fenvenex.shadow.mediation.source.IBannerMaterial;
import com.fenvenex.shadow.mediation.source.IEmbeddedMaterial;
import com.fenvenex.shadow.mediation.source.IRewardVideoMaterial;
import com.fenvenex.shadow.mediation.source.MaterialFactoryRegistry;
import com.fenvenex.shadow.mediation.source.SceneInfo;
import com.fenvenex.shadow.mediation.source.SourcePool;
import com.fenvenex.shadow.mediation.source.SparseChannelStore;

public class MediationEngine {
    private static MediationEngine instance;
    /**
     * One-shot guard: once it is set, init ignores every later call, so the configuration passed
     * first is the one the engine keeps for the life of the process.
     */
    private static boolean initialized = false;

    private final IDefaultSlotConfigProvider defaultSlotConfigProvider;
    private final SparseChannelStore splashCreatorRegistry;
    private final SlotConfigResolverImpl slotConfigStore;
    private final MaterialFactoryRegistry nativeSourceRegistry;
    private final DefaultSdkNameProvider cacheRegistry;
    private final DefaultAdCodeConverter embeddedRegistry;
    private final SdkAvailabilityFilter drawRegistry;

    /**
     * There is one pool per material kind, and a load is always looked up in the pool of its own
     * kind, so the same slot id used for two kinds is looked up in two different pools.
     */
    private final SourcePool<IRewardVideoMaterial> rewardVideoCache = new SourcePool<>(2);
    private final SourcePool<IEmbeddedMaterial> embeddedCache = new SourcePool<>(1);
    private final SourcePool<IBannerMaterial> bannerCache = new SourcePool<>(4);
    private final SourcePool<ActivityMaterial> interstitialCache = new SourcePool<>(5);
    private final SourcePool<EmbeddedMaterialContract> drawVideoCache = new SourcePool<>(6);

    public static void init(MediationConfig config) {
        if (initialized) {
            return;
        }
        initialized = true;
        instance = new MediationEngine(config);
    }

    private MediationEngine(MediationConfig config) {
        defaultSlotConfigProvider = config.getDefaultConfigProvider();
        splashCreatorRegistry = new SparseChannelStore();
        slotConfigStore = new SlotConfigResolverImpl();
        nativeSourceRegistry = new MaterialFactoryRegistry();
        cacheRegistry = new DefaultSdkNameProvider();
        embeddedRegistry = new DefaultAdCodeConverter();
        drawRegistry = new SdkAvailabilityFilter();
        // resume is called before start and only when SdkDelegate reports the main process, while
        // start runs in every process. SdkDelegate must therefore be initialised before this
        // constructor runs, and MediationManagerImpl ensures this by calling SdkDelegate.init
        // first.
        if (SdkDelegate.getInstance().isMainProcess()) {
            AdPollingManager.getInstance().resume();
        }
        AdPollingManager.getInstance().start();
    }

    public static MediationEngine getInstance() {
        return instance;
    }

    /**
     * T is inferred from the caller's assignment and this method does no check of it, so callers
     * must ask for the same material type that registerNativeSource stored under adType.
     */
    public <T extends AdMaterial> MaterialFetcher<T> getNativeSource(int adType) {
        return nativeSourceRegistry.getFactory(adType);
    }

    public AdCodeConverter getSlotListenerRegistry() {
        return embeddedRegistry;
    }

    public SdkNameProvider getCacheRegistry() {
        return cacheRegistry;
    }

    public SlotConfigResolver getSlotConfigStore() {
        return slotConfigStore;
    }

    public IDefaultSlotConfigProvider getDefaultSlotConfigProvider() {
        return defaultSlotConfigProvider;
    }

    public SdkAvailabilityChecker getDrawRegistry() {
        return drawRegistry;
    }

    /**
     * Returns null when no creator is registered under creatorId; otherwise it asks the creator
     * for a splash ad on each call. SplashLoader skips any plan item whose lookup here yields
     * null.
     */
    public SplashAd getSplashTableCreator(int creatorId) {
        SplashAdCreator creator = splashCreatorRegistry.getCreator(creatorId);
        return creator != null ? creator.createSplashAd() : null;
    }

    public void registerNativeSource(int adType, MaterialFetcher<? extends AdMaterial> metadataCache) {
        nativeSourceRegistry.putFactory(adType, metadataCache);
    }

    public void registerSplashTableCreator(int creatorId, SplashAdCreator provider) {
        splashCreatorRegistry.putCreator(creatorId, provider);
    }

    /**
     * Writes slot type 1 into the caller's SceneInfo before loading, so the passed object is
     * changed. A SceneInfo reused for another kind is re-tagged by that kind's loader, as each of
     * these methods does.
     */
    public void loadEmbeddedMaterial(String slotId, boolean forceRefresh, boolean allowCache,
            SceneInfo sceneInfo, MediationAdListener<IEmbeddedMaterial> callback) {
        sceneInfo.setAdvSlotType(1);
        embeddedCache.getSource(slotId).load(forceRefresh, allowCache, sceneInfo, callback);
    }

    /**
     * Unlike the other loaders, banners take no flags: they always load with forceRefresh false
     * and allowCache true.
     */
    public void loadBannerMaterial(String slotId, SceneInfo sceneInfo,
            MediationAdListener<IBannerMaterial> callback) {
        sceneInfo.setAdvSlotType(4);
        bannerCache.getSource(slotId).load(false, true, sceneInfo, callback);
    }

    public void loadRewardVideoMaterial(String slotId, boolean forceRefresh, boolean allowCache,
            SceneInfo sceneInfo, MediationAdListener<IRewardVideoMaterial> callback) {
        sceneInfo.setAdvSlotType(2);
        rewardVideoCache.getSource(slotId).load(forceRefresh, allowCache, sceneInfo, callback);
    }

    public void loadInterstitialMaterial(String slotId, boolean forceRefresh, boolean allowCache,
            SceneInfo sceneInfo, MediationAdListener<ActivityMaterial> callback) {
        sceneInfo.setAdvSlotType(5);
        interstitialCache.getSource(slotId).load(forceRefresh, allowCache, sceneInfo, callback);
    }

    public void loadDrawVideoMaterial(String slotId, boolean forceRefresh, boolean allowCache,
            SceneInfo sceneInfo, MediationAdListener<EmbeddedMaterialContract> callback) {
        sceneInfo.setAdvSlotType(6);
        drawVideoCache.getSource(slotId).load(forceRefresh, allowCache, sceneInfo, callback);
    }

    /**
     * Every call returns a new proxy around a new SplashLoader, so no splash state is shared
     * between calls.
     */
    public ISplashManager createSplashManager(String slotId) {
        return new SplashManagerProxy(slotId);
    }
}
