/*
 * Wraps a splash ad's converted material info for the mediation layer and reports it as not
 * preloadable.
 */
package com.xyz.sdk.adapter.klevin;

import com.tencent.klevin.ads.ad.SplashAd;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;
import com.xyz.sdk.core.mediation.source.SplashMaterialWrapper;

public class SplashAdResult extends SplashMaterialWrapper {

    public SplashAdResult(SplashAd splashAd, IMaterialInfo materialInfo) {
        super(materialInfo);
    }

    @Override
    public boolean allowsPreload() {
        return false;
    }
}
