/*
 * Fetches reward video materials for a slot by issuing a single-ad interstitial request through
 * the SDK's AdLoader. Both SDK outcomes are re-posted to the handler from SdkDelegate, so the
 * MaterialLoadCallback runs on that handler's thread rather than on the one the SDK called back
 * on. A success is wrapped in a one-element list and turned into RewardVideoMaterial objects, each
 * built from the ad and the slot.
 */
package com.fenvenex.shadow.branch.source.rewardvideo;

import android.content.Context;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.mediation.api.MaterialFetcher;
import com.fenvenex.shadow.mediation.api.MaterialLoadCallback;
import com.fenvenex.shadow.mediation.source.AdSlotInfo;
import com.fenvenex.shadow.mediation.source.IRewardVideoMaterial;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.xm.AdLoader;
import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.InterstitialAd;
import com.fenvenex.xm.SdkManager;
import com.fenvenex.xm.InterstitialLoadListener;

import java.util.ArrayList;
import java.util.List;

public class RewardVideoLoader implements MaterialFetcher<IRewardVideoMaterial> {

    @Override
    public void fetch(Context context, final AdSlotInfo adSlot, final MaterialLoadCallback<IRewardVideoMaterial> callback) {
        SdkManager sdkManager = SdkManager.getInstance(context);
        AdLoader adLoader = sdkManager.getAdLoader();
        // This request also carries the slot's enabled flag, and the ad count is fixed at one.
        AdRequest request = new AdRequest.AdRequestBuilder()
                .setPgType(adSlot.pgType)
                .setAdCount(1)
                .setAppId(adSlot.appId)
                .setTagId(adSlot.tagId)
                .setAdvType(adSlot.advType)
                .setPageIndex(adSlot.pageIndex)
                .setPageSize(adSlot.pageSize)
                .setEnabled(adSlot.enabled)
                .build();
        adLoader.loadInterstitialAd(request, new InterstitialLoadListener() {
            @Override
            public void onLoadFailed(final int code, final String reason) {
                // Code and reason are passed unchanged inside a LoadMaterialError.
                SdkDelegate.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadMaterialError error = new LoadMaterialError(code, reason);
                        callback.onError(error);
                    }
                });
            }

            // Load start has no effect on this path.
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadSuccess(final InterstitialAd ad) {
                SdkDelegate.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        List<InterstitialAd> adList = new ArrayList<>();
                        adList.add(ad);

                        // With one ad in the list this yields a one-element list, so it is not
                        // null here.
                        List<IRewardVideoMaterial> materials = buildMaterials(adSlot, adList);
                       callback.onSuccess(materials);
                    }
                });
            }
        });
    }

    /**
     * Returns null for a null or empty input. Otherwise it returns one RewardVideoMaterial per ad,
     * in input order.
     */
    private List<IRewardVideoMaterial> buildMaterials(AdSlotInfo adSlot, List<InterstitialAd> ads) {
        if (ads == null || ads.isEmpty()) {
            return null;
        }

        List<IRewardVideoMaterial> output = new ArrayList<>(ads.size());
        for (InterstitialAd ad : ads) {
            RewardVideoMaterial material = new RewardVideoMaterial(ad, adSlot);
            output.add(material);
        }
        return output;
    }
}
