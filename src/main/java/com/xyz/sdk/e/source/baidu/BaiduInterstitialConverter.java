/*
 * Returns a new, empty BaiduMaterial for an interstitial ad; no value from the passed ad is copied
 * into it.
 */
package com.xyz.sdk.e.source.baidu;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

public class BaiduInterstitialConverter {

    public static IMaterialInfo convertInterstitial(InterstitialAd requestInfoMaterialInfo) {
        BaiduMaterial material = new BaiduMaterial();
        return material;
    }
}
