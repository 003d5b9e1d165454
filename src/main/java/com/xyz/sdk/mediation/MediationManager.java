/*
 * Provides the process-wide IMediationManager. init builds a MediationManagerImpl from the context
 * and config, wraps it in this class, stores it statically, and then runs
 * SdkInitManager.initFromCache. Each interface method forwards its arguments unchanged to the
 * wrapped instance and returns its result. getInstance returns null until init has run; init0 only
 * sets up lifecycle registration and creates no manager.
 */
package com.xyz.sdk.mediation;

import android.content.Context;

import com.xyz.sdk.ads.ComponentRegistry;
import com.xyz.sdk.ads.SdkConfig;
import com.xyz.sdk.e.init.SdkInitManager;
import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.e.mediation.api.MediationAdListener;
import com.xyz.sdk.e.mediation.api.SplashLoaderFactory;
import com.xyz.sdk.e.mediation.manager.MediationManagerImpl;
import com.xyz.sdk.e.mediation.interfaces.IMediationManager;
import com.xyz.sdk.core.mediation.source.IBannerMaterial;
import com.xyz.sdk.core.mediation.source.IDrawVideoMaterial;
import com.xyz.sdk.core.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.core.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.core.mediation.source.IRewardVideoMaterial;
import com.xyz.sdk.core.mediation.source.SceneInfo;

public class MediationManager implements IMediationManager {

    /**
     * Null before init. A second init replaces it with a wrapper around a new impl, while callers
     * that kept the old reference still use the old one.
     */
    private static IMediationManager sInstance;

    public static IMediationManager getInstance() {
        return sInstance;
    }

    /**
     * synchronized, so concurrent init calls run one after the other and the later call's instance
     * is the one left stored.
     */
    public static synchronized void init(Context context, SdkConfig config) {
        IMediationManager origin = new MediationManagerImpl(context, config);
        sInstance = new MediationManager(origin);
        // Runs after sInstance is assigned, so if initFromCache reaches getInstance it sees the
        // new manager.
        SdkInitManager.initFromCache();
    }

    /**
     * Calls only ComponentRegistry.initLifecycle, so calling this alone leaves getInstance
     * returning null.
     */
    public static void init0(Context context) {
        ComponentRegistry.initLifecycle(context);
    }

    private final IMediationManager mOrigin;

    /**
     * Private, so instances come only from init.
     */
    private MediationManager(IMediationManager origin) {
        this.mOrigin = origin;
    }

    @Override
    public ISplashManager createSplashManager(String posId) {
        // The returned ISplashManager comes straight from the impl, with no wrapping.
        return mOrigin.createSplashManager(posId);
    }

    @Override
    public void loadBannerMaterial(SceneInfo sceneInfo, MediationAdListener<IBannerMaterial> adListener) {
        mOrigin.loadBannerMaterial(sceneInfo, adListener);
    }

    @Override
    public void loadDrawVideoMaterial(SceneInfo sceneInfo, MediationAdListener<IDrawVideoMaterial> adListener) {
        mOrigin.loadDrawVideoMaterial(sceneInfo, adListener);
    }

    @Override
    public void loadEmbeddedMaterial(SceneInfo sceneInfo, MediationAdListener<IEmbeddedMaterial> adListener) {
        mOrigin.loadEmbeddedMaterial(sceneInfo, adListener);
    }

    @Override
    public void loadInterstitialMaterial(SceneInfo sceneInfo, MediationAdListener<IInterstitialMaterial> adListener) {
        mOrigin.loadInterstitialMaterial(sceneInfo, adListener);
    }

    @Override
    public void loadRewardVideoMaterial(SceneInfo sceneInfo, MediationAdListener<IRewardVideoMaterial> adListener) {
        mOrigin.loadRewardVideoMaterial(sceneInfo, adListener);
    }

    @Override
    public void pollingAdvConfig() {
        mOrigin.pollingAdvConfig();
    }

    @Override
    public void putNativeSource(int mode, MaterialLoader<? extends IMaterial> creator) {
        mOrigin.putNativeSource(mode, creator);
    }

    /**
     * KlevinSplashLoaderFactory is a SplashLoaderFactory that can be registered here under a
     * platform name.
     */
    @Override
    public void putSplashTableCreator(String platformName, SplashLoaderFactory factory) {
        mOrigin.putSplashTableCreator(platformName, factory);
    }

}
