/*
 * Provides the process-wide access point to ad mediation. init builds a MediationManagerImpl from
 * a MediationConfig and wraps it in this class, and getInstance returns that wrapper. Every
 * interface method forwards unchanged to the wrapped implementation: registering native material
 * fetchers and splash creators by type, loading embedded, banner, reward-video, interstitial and
 * draw-video materials per scene, and creating splash managers. init must run before getInstance
 * is used.
 */
package com.fenvenex.shadow.mediation;

import com.fenvenex.shadow.mediation.api.AdMaterial;
import com.fenvenex.shadow.mediation.api.MaterialFetcher;
import com.fenvenex.shadow.mediation.api.MediationAdListener;
import com.fenvenex.shadow.mediation.api.SplashAdCreator;
import com.fenvenex.shadow.mediation.impl.MediationManagerImpl;
import com.fenvenex.shadow.mediation.interfaces.IMediationManager;
import com.fenvenex.shadow.mediation.source.ActivityMaterial;
import com.fenvenex.shadow.mediation.source.EmbeddedMaterialContract;
import com.fenvenex.shadow.mediation.source.IBannerMaterial;
import com.fenvenex.shadow.mediation.source.IEmbeddedMaterial;
import com.fenvenex.shadow.mediation.source.IRewardVideoMaterial;
import com.fenvenex.shadow.mediation.source.SceneInfo;

/**
 * desc : 融合SDK三方表态物料获取接口
 *
 */

public class MediationManager implements IMediationManager {

    /**
     * sInstance is null until init runs and is replaced by a new wrapper on each later call to
     * init.
     */
    private static IMediationManager sInstance;
    private final IMediationManager origin;

    /**
     * getInstance returns null before init, so callers that use the result too early get a
     * NullPointerException.
     */
    public static IMediationManager getInstance() {
        return sInstance;
    }

    /**
     * Each call builds a new implementation and wrapper, and getInstance returns the newest one
     * from then on.
     */
    public static void init(MediationConfig config) {
        IMediationManager mediationManager = new MediationManagerImpl(config);
        sInstance = new MediationManager(mediationManager);
    }

    /**
     * The constructor is private, so init is the only path that creates the wrapper.
     */
    private MediationManager(IMediationManager origin) {
        this.origin = origin;
    }


    /**
     * This method and the ones below delegate one-to-one with identical arguments, so behaviour,
     * threading and callback timing come entirely from the wrapped implementation.
     */
    @Override
    public void putNativeSource(int type, MaterialFetcher<? extends AdMaterial> fetcher) {
        origin.putNativeSource(type, fetcher);
    }

    @Override
    public void putSplashTableCreator(int type, SplashAdCreator creator) {
        origin.putSplashTableCreator(type, creator);
    }

    @Override
    public void loadEmbeddedMaterial(String sceneId, boolean allowCache, SceneInfo sceneInfo, MediationAdListener<IEmbeddedMaterial> callback) {
        origin.loadEmbeddedMaterial(sceneId, allowCache, sceneInfo, callback);
    }

    @Override
    public void loadBannerMaterial(String sceneId, SceneInfo sceneInfo, MediationAdListener<IBannerMaterial> callback) {
        origin.loadBannerMaterial(sceneId, sceneInfo, callback);
    }

    @Override
    public void loadRewardVideoMaterial(String sceneId, boolean allowCache, SceneInfo sceneInfo, MediationAdListener<IRewardVideoMaterial> callback) {
        origin.loadRewardVideoMaterial(sceneId, allowCache, sceneInfo, callback);
    }

    @Override
    public void loadInterstitialMaterial(String sceneId, boolean allowCache, SceneInfo sceneInfo, MediationAdListener<ActivityMaterial> callback) {
        origin.loadInterstitialMaterial(sceneId, allowCache, sceneInfo, callback);
    }

    @Override
    public void loadDrawVideoMaterial(String sceneId, boolean allowCache, SceneInfo sceneInfo, MediationAdListener<EmbeddedMaterialContract> callback) {
        origin.loadDrawVideoMaterial(sceneId, allowCache, sceneInfo, callback);
    }

    @Override
    public ISplashManager createSplashManager(String sceneId) {
        return origin.createSplashManager(sceneId);
    }
}
