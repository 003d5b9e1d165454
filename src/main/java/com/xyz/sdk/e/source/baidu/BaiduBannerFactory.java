/*
 * Builds a material info object for a banner view, returning a new BaiduMaterial on each call.
 */
package com.xyz.sdk.e.source.baidu;

import com.baidu.mobads.sdk.api.AdView;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

public class BaiduBannerFactory {

    public static IMaterialInfo createBannerAdapter(AdView adView) {
        return new BaiduMaterial();
    }

}
