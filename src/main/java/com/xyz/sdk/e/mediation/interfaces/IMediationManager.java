/*
 * Declares the mediation entry points: registering material loaders by numeric source id and
 * splash loader factories by table id, creating a splash manager for a trigger id, polling ad
 * configuration, and requesting interstitial, embedded, reward-video, banner or draw-video
 * materials for a SceneInfo, with each result arriving through a listener typed to that material
 * kind.
 */
package com.xyz.sdk.e.mediation.interfaces;

import com.xyz.sdk.mediation.ISplashManager;
import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.e.mediation.api.MediationAdListener;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.e.mediation.api.SplashLoaderFactory;
import com.xyz.sdk.core.mediation.source.IBannerMaterial;
import com.xyz.sdk.core.mediation.source.IDrawVideoMaterial;
import com.xyz.sdk.core.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.core.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.core.mediation.source.IRewardVideoMaterial;
import com.xyz.sdk.core.mediation.source.SceneInfo;

public interface IMediationManager {

    /**
     * The bounded wildcard lets a loader of any IMaterial subtype be registered under the same int
     * key space.
     */
    void putNativeSource(int sourceId, MaterialLoader<? extends IMaterial> creator);

    ISplashManager createSplashManager(String triggerId);

    void putSplashTableCreator(String tableId, SplashLoaderFactory creator);

    void pollingAdvConfig();

    void loadInterstitialMaterial(SceneInfo sceneInfo, MediationAdListener<IInterstitialMaterial> listener);

    void loadEmbeddedMaterial(SceneInfo sceneInfo, MediationAdListener<IEmbeddedMaterial> listener);

    void loadRewardVideoMaterial(SceneInfo sceneInfo, MediationAdListener<IRewardVideoMaterial> listener);

    void loadBannerMaterial(SceneInfo sceneInfo, MediationAdListener<IBannerMaterial> listener);

    void loadDrawVideoMaterial(SceneInfo sceneInfo, MediationAdListener<IDrawVideoMaterial> listener);

}
