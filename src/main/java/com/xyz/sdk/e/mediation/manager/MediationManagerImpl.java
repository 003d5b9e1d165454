/*
 * Implements the mediation manager interface by delegating each call to the AdManager singleton.
 * The constructor initializes CoreShadow with the application context, then AdManager, then
 * captures the instance, so it must complete before any other method is used. Every load method
 * except banner passes true as the cache flag; banner goes through loadBanner, which fixes true
 * itself. The put methods only register loaders and factories that AdManager later looks up by
 * type.
 */
package com.xyz.sdk.e.mediation.manager;

import android.app.Application;
import android.content.Context;

import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.ads.SdkConfig;
import com.xyz.sdk.mediation.ISplashManager;
import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.e.mediation.api.MediationAdListener;
import com.xyz.sdk.e.mediation.api.SplashLoaderFactory;
import com.xyz.sdk.e.mediation.interfaces.IMediationManager;
import com.xyz.sdk.core.mediation.source.IBannerMaterial;
import com.xyz.sdk.core.mediation.source.IDrawVideoMaterial;
import com.xyz.sdk.core.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.core.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.core.mediation.source.IRewardVideoMaterial;
import com.xyz.sdk.core.mediation.source.SceneInfo;

public class MediationManagerImpl implements IMediationManager {


    /**
     * Captured once in the constructor; because AdManager.init ignores repeat calls, every
     * instance built later shares the first instance's AdManager and its config.
     */
    private AdManager adManager;

    public MediationManagerImpl(Context context, SdkConfig sdkConfig) {
        CoreShadow.init((Application) context.getApplicationContext(), sdkConfig);
        // Order matters: init must run before getInstance, or adManager would be null.
        AdManager.init(sdkConfig);
        adManager = AdManager.getInstance();
    }

    @Override
    public ISplashManager createSplashManager(String slotId) {
        // A new proxy and underlying splash manager are built for each call.
        return adManager.createSplashManager(slotId);
    }


    @Override
    public void loadBannerMaterial(SceneInfo info, MediationAdListener<IBannerMaterial> adListener) {
        // No cache flag here; AdManager.loadBanner always uses true.
        adManager.loadBanner(info, adListener);
    }

    @Override
    public void loadDrawVideoMaterial(SceneInfo info, MediationAdListener<IDrawVideoMaterial> adListener) {
        adManager.loadDrawVideo(true, info, adListener);
    }

    @Override
    public void loadEmbeddedMaterial(SceneInfo info, MediationAdListener<IEmbeddedMaterial> adListener) {
        adManager.loadFeed(true, info, adListener);
    }

    @Override
    public void loadInterstitialMaterial(SceneInfo info, MediationAdListener<IInterstitialMaterial> adListener) {
        adManager.loadInterstitial(true, info, adListener);
    }

    @Override
    public void loadRewardVideoMaterial(SceneInfo info, MediationAdListener<IRewardVideoMaterial> adListener) {
        adManager.loadRewardVideo(true, info, adListener);
    }

    @Override
    public void pollingAdvConfig() {
        // Triggers a config poll through the PollingScheduler.
        adManager.pollAdvConfig();
    }

    @Override
    public void putNativeSource(int nativeType, MaterialLoader<? extends IMaterial> loader) {
        // Stores the loader under nativeType; AdManager.getLoader later returns it for the same
        // int.
        adManager.putNativeLoader(nativeType, loader);
    }

    @Override
    public void putSplashTableCreator(String adType, SplashLoaderFactory factory) {
        // Stores the factory under adType; AdManager.getSplashLoader uses it to build loaders for
        // that type.
        adManager.putSplashLoaderFactory(adType, factory);
    }
}
