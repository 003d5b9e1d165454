/*
 * Exposes the mediation SDK through IMediationManager: the constructor sets up the shared SDK
 * services and the engine, and every other method forwards to that MediationEngine. The loading
 * calls for embedded, reward video, interstitial and draw video material always pass allowCache as
 * true, leaving only forceRefresh to the caller, while splash managers come from the engine
 * unchanged.
 */
package com.fenvenex.shadow.mediation.impl;

import android.app.Application;

import com.fenvenex.shadow.base.ICustomParams;
import com.fenvenex.shadow.base.IHostLinks;
import com.fenvenex.shadow.base.PresetParams;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.mediation.ISplashManager;
import com.fenvenex.shadow.mediation.MediationConfig;
import com.fenvenex.shadow.mediation.api.AdMaterial;
import com.fenvenex.shadow.mediation.api.MaterialFetcher;
import com.fenvenex.shadow.mediation.api.MediationAdListener;
import com.fenvenex.shadow.mediation.api.SplashAdCreator;
import com.fenvenex.shadow.mediation.interfaces.IMediationManager;
import com.fenvenex.shadow.mediation.source.ActivityMaterial;
import com.fenvenex.shadow.mediation.source.EmbeddedMaterialContract;
import com.fenvenex.shadow.mediation.source.IBannerMaterial;
import com.fenvenex.shadow.mediation.source.IEmbeddedMaterial;
import com.fenvenex.shadow.mediation.source.IRewardVideoMaterial;
import com.fenvenex.shadow.mediation.source.SceneInfo;

public class MediationManagerImpl implements IMediationManager {
    private MediationEngine engine;

    public MediationManagerImpl(MediationConfig config) {
        Application application = config.getApplication();
        PresetParams presetParams = config.getPresetParams();
        ICustomParams customParams = config.getCustomParams();
        IHostLinks hostLinks = config.getHostLinks();
        // When the config has no host links, the built-in DefaultHostLinks endpoints are handed to
        // SdkDelegate instead of null.
        if (hostLinks == null) {
            hostLinks = new DefaultHostLinks();
        }
        // SdkDelegate.init has to come before MediationEngine.init, because the engine constructor
        // immediately calls SdkDelegate.getInstance() to ask whether this is the main process.
        SdkDelegate.init(application, presetParams, customParams, hostLinks, config.isTestServer(),
                config.getImageLoader(), config.getHttpStack());
        // MediationEngine.init builds the engine only once, so a second MediationManagerImpl still
        // gets the engine made from the first config, even though SdkDelegate.init runs again with
        // the new one.
        MediationEngine.init(config);
        engine = MediationEngine.getInstance();
    }

    /**
     * adNetworkId is the integer key under which MediationEngine stores the fetcher and later
     * looks it up in getNativeSource.
     */
    @Override
    public void putNativeSource(int adNetworkId,
            MaterialFetcher<? extends AdMaterial> adMaterialCreatorProvider) {
        engine.registerNativeSource(adNetworkId, adMaterialCreatorProvider);
    }

    /**
     * SplashLoader looks registered creators up through getSplashTableCreator, using each slot
     * plan item's adsType as the id.
     */
    @Override
    public void putSplashTableCreator(int adNetworkId, SplashAdCreator splashAdProvider) {
        engine.registerSplashTableCreator(adNetworkId, splashAdProvider);
    }

    @Override
    public void loadEmbeddedMaterial(String slotId, boolean forceRefresh, SceneInfo sceneInfo,
            MediationAdListener<IEmbeddedMaterial> adInfoListener) {
        engine.loadEmbeddedMaterial(slotId, forceRefresh, true, sceneInfo, adInfoListener);
    }

    @Override
    public void loadBannerMaterial(String slotId, SceneInfo sceneInfo,
            MediationAdListener<IBannerMaterial> adInfoListener) {
        engine.loadBannerMaterial(slotId, sceneInfo, adInfoListener);
    }

    @Override
    public void loadRewardVideoMaterial(String slotId, boolean forceRefresh, SceneInfo sceneInfo,
            MediationAdListener<IRewardVideoMaterial> adInfoListener) {
        engine.loadRewardVideoMaterial(slotId, forceRefresh, true, sceneInfo, adInfoListener);
    }

    @Override
    public void loadInterstitialMaterial(String slotId, boolean forceRefresh, SceneInfo sceneInfo,
            MediationAdListener<ActivityMaterial> adInfoListener) {
        engine.loadInterstitialMaterial(slotId, forceRefresh, true, sceneInfo, adInfoListener);
    }

    @Override
    public void loadDrawVideoMaterial(String slotId, boolean forceRefresh, SceneInfo sceneInfo,
            MediationAdListener<EmbeddedMaterialContract> adInfoListener) {
        engine.loadDrawVideoMaterial(slotId, forceRefresh, true, sceneInfo, adInfoListener);
    }

    @Override
    public ISplashManager createSplashManager(String slotId) {
        return engine.createSplashManager(slotId);
    }
}
