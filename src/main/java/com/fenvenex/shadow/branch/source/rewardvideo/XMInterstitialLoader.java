/*
 * Fetches a single interstitial ad through the xm AdLoader's splash request and delivers it as an
 * ActivityMaterial. The request is built from the slot info, with the ad count forced to 1. Both
 * the failure and success results are posted to SdkDelegate's handler, so the mediation callback
 * always runs on that handler's thread. On success, the SplashAd is wrapped in one
 * XMInterstitialMaterial.
 */
package com.fenvenex.shadow.branch.source.rewardvideo;

import android.content.Context;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.mediation.api.MaterialFetcher;
import com.fenvenex.shadow.mediation.api.MaterialLoadCallback;
import com.fenvenex.shadow.mediation.source.ActivityMaterial;
import com.fenvenex.shadow.mediation.source.AdSlotInfo;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.xm.AdLoader;
import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.SdkManager;
import com.fenvenex.xm.SplashAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 插屏广告加载器
 *
 */
public class XMInterstitialLoader implements MaterialFetcher<ActivityMaterial> {

    @Override
    public void fetch(Context context, final AdSlotInfo slot, final MaterialLoadCallback<ActivityMaterial> callback) {
        SdkManager sdkManager = SdkManager.getInstance(context);
        AdLoader adLoader = sdkManager.getAdLoader();
        // adCount is fixed at 1 whatever the slot holds; every other request field is copied from
        // the slot.
        AdRequest adRequest = new AdRequest.AdRequestBuilder()

                .setPgType(slot.pgType)
                .setAdCount(1)
                .setAppId(slot.appId)
                .setTagId(slot.tagId)
                .setAdvType(slot.advType)
                .setPageIndex(slot.pageIndex)
                .setPageSize(slot.pageSize)
                .build();
        // Neither result reaches the mediation callback directly; each is posted to SdkDelegate's
        // handler first.
        adLoader.loadSplashAd(adRequest, new AdLoader.SplashLoadListener() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadFailed(final int errorCode, final String errorMsg) {
                SdkDelegate.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The SDK's error code and message are passed through unchanged.
                        LoadMaterialError error = new LoadMaterialError(errorCode, errorMsg);
                        callback.onError(error);
                    }
                });
            }

            @Override
            public void onLoadSuccess(final SplashAd splashAd) {
                SdkDelegate.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The material is built inside the posted runnable, so construction also
                        // happens on the handler thread.
                        List<ActivityMaterial> materials = buildMaterials(slot,splashAd);
                        callback.onSuccess(materials);
                    }
                });
            }
        });
    }

    /**
     * A null SplashAd yields null rather than an empty list, so onSuccess can receive null. A
     * non-null ad yields a list of exactly one XMInterstitialMaterial.
     */
    private List<ActivityMaterial> buildMaterials(AdSlotInfo slot,SplashAd splashAd) {
        if (splashAd == null) {
            return null;
        }

        List<ActivityMaterial> list = new ArrayList<>(1);
        list.add(new XMInterstitialMaterial(splashAd));
        return list;
    }
}
