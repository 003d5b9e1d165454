/*
 * Concrete SplashLoader that adds no behaviour of its own. It passes every constructor argument to
 * the base class, so load() runs with the base LoadCallback. That callback's canShow always
 * returns false and its canRequest always returns true, so a failure never triggers an early show
 * and a preloadable success may try to render at once.
 */
package com.xyz.sdk.e.mediation.source.splash;

import android.app.Activity;

import com.xyz.sdk.e.mediation.api.SplashRenderCallback;
import com.xyz.sdk.mediation.config.Plan;
import com.xyz.sdk.e.mediation.manager.SplashManagerImpl.BiddingState;
import com.xyz.sdk.core.mediation.source.SceneInfo;
import com.xyz.sdk.core.mediation.source.SplashMaterialWrapper;
import com.xyz.sdk.e.mediation.view.SplashView;

import java.util.List;
import java.util.TreeSet;

public class DefaultSplashLoader extends SplashLoader {

    public DefaultSplashLoader(TreeSet<SplashMaterialWrapper> sortedAds, String placementId,
                               Activity activity, String sceneName, List<Plan> configs, SceneInfo sceneInfo, long timeout,
                               SplashView splashView, SplashRenderCallback adListener,
                               BiddingState loadState, int groupSize) {
        super(sortedAds, placementId, activity, sceneName, configs, sceneInfo, timeout, splashView, adListener, loadState, groupSize);
    }
}
