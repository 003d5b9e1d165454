/*
 * Hands out a new ExpressAdLoader on every createSplashAd call, so no two callers share loader
 * state.
 */
package com.fenvenex.shadow.branch.source.rewardvideo;

import com.fenvenex.shadow.mediation.api.SplashAdCreator;
import com.fenvenex.shadow.mediation.api.SplashAdLoader;

public class ExpressAdFactory implements SplashAdCreator {

    @Override
    public SplashAdLoader createSplashAd() {
        return  new ExpressAdLoader();
    }
}
