/*
 * Starts a Dorvevex interstitial request built from the mediation RequestContext and turns the one
 * returned ad into a material. The InterstitialLoadCallback posts results to the main thread,
 * where toMaterials wraps the ad in a DorvevexInterstitialMaterial.
 */
package com.xyz.sdk.adapter.dorvevex;

import android.content.Context;

import com.dorvevex.sdk.AdRequest2;
import com.dorvevex.sdk.AdSdkManager;
import com.dorvevex.sdk.InterstitialAd2;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.core.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

public class InterstitialMaterialLoader implements MaterialLoader<IInterstitialMaterial> {

    @Override
    public void loadMaterials(Context context, RequestContext ctx, MaterialLoadCallback<IInterstitialMaterial> mp) {
        // The ad count is fixed at 1 regardless of ctx.adCount, matching the listener's
        // onAdLoaded, which receives one InterstitialAd2.
        AdSdkManager.getInstance(context).getAdLoader().loadInterstitial(
                new AdRequest2.Builder()
                        .setPgType(ctx.pgType)
                        .setChannel(ctx.channel)
                        .setSource(ctx.source)
                        .setAdCount(1)
                        .setAppId(ctx.platformAppId)
                        .setPositionId(ctx.positionId)
                        .setTagId(ctx.tagId)
                        .setPageIndex(ctx.pageIndex)
                        .setTimeoutMillis(ctx.timeoutMillis)
                        .setUserId(ctx.did)
                        .setExtraParams(ctx.pid)
                        .setPreload(ctx.preload)
                        .build(),
                new InterstitialLoadCallback(this, mp, ctx)
        );
    }

    final List<IInterstitialMaterial> toMaterials(RequestContext ctx, InterstitialAd2 interstitialAd) {
        // A null ad yields null rather than an empty list, so the callback must handle null.
        if (interstitialAd == null) {
            return null;
        }
        // A non-null ad always gives a one-element list sized exactly for it.
        List<IInterstitialMaterial> themizedMs = new ArrayList<>(1);
        themizedMs.add(new DorvevexInterstitialMaterial(interstitialAd));
        return themizedMs;
    }

}
