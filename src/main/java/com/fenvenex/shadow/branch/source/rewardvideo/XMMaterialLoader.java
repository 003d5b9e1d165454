/*
 * Fetches feed ads through the xm AdLoader's native request and wraps each returned NativeAd in an
 * XMFeedMaterial. Every request field, including the ad count, is copied from the slot info.
 * Results and errors are posted to SdkDelegate's handler before the mediation callback is invoked.
 * Materials whose type maps to -1 are dropped, so the list passed to onSuccess can be shorter than
 * what the SDK returned, or even empty.
 */
package com.fenvenex.shadow.branch.source.rewardvideo;

import android.content.Context;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.mediation.api.MaterialFetcher;
import com.fenvenex.shadow.mediation.api.MaterialLoadCallback;
import com.fenvenex.shadow.mediation.source.AdSlotInfo;
import com.fenvenex.shadow.mediation.source.IEmbeddedMaterial;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.xm.AdLoader;
import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.NativeAd;
import com.fenvenex.xm.SdkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流广告加载器
 *
 */
public class XMMaterialLoader implements MaterialFetcher<IEmbeddedMaterial> {

    @Override
    public void fetch(Context context, final AdSlotInfo adSlotInfo,
                      final MaterialLoadCallback<IEmbeddedMaterial> callback) {
        SdkManager sdkManager = SdkManager.getInstance(context);
        AdLoader adLoader = sdkManager.getAdLoader();
        // Unlike the interstitial loader, the ad count comes from the slot, so several ads can
        // come back in one response.
        AdRequest adRequest = new AdRequest.AdRequestBuilder()

                .setPgType(adSlotInfo.pgType)
                .setAdCount(adSlotInfo.adCount)
                .setAppId(adSlotInfo.appId)
                .setTagId(adSlotInfo.tagId)
                .setAdvType(adSlotInfo.advType)
                .setPageIndex(adSlotInfo.pageIndex)
                .setPageSize(adSlotInfo.pageSize)

                .build();

        // Both callbacks post to the handler instead of calling the mediation callback directly,
        // so results always arrive on the handler's thread.
        adLoader.loadNativeAd(adRequest, new AdLoader.NativeLoadListener() {
            @Override
            public void onLoadFailed(final int errorCode, final String errorMsg) {
                SdkDelegate.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadMaterialError materialError = new LoadMaterialError(errorCode, errorMsg);
                        // The SDK's error code and message are passed through unchanged.
                        callback.onError(materialError);
                    }
                });
            }

            @Override
            public void onLoadSuccess(final List<NativeAd> list) {
                SdkDelegate.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Materials are built inside the posted runnable, so the XMFeedMaterial
                        // constructors run on the handler thread.
                        List<IEmbeddedMaterial> materials = buildMaterials(adSlotInfo, list);
                        callback.onSuccess(materials);
                    }
                });
            }
        });
    }

    /**
     * Null or empty input returns null, while a non-empty input whose ads all map to -1 returns an
     * empty list. For example, three ads of which one has an unknown pattern type yield a list of
     * two, in input order.
     */
    private List<IEmbeddedMaterial> buildMaterials(AdSlotInfo slotInfo, List<NativeAd> ads) {
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        List<IEmbeddedMaterial> embeddedMaterialList = new ArrayList<>(ads.size());
        for (NativeAd nativeAd : ads) {
            IEmbeddedMaterial embeddedMaterial = new XMFeedMaterial(nativeAd);
            // getMaterialType reads the ad's pattern type; -1 means XMFeedMaterial has no mapping
            // for it.
            if (embeddedMaterial.getMaterialType() != -1) {
                embeddedMaterialList.add(embeddedMaterial);
            }

        }
        return embeddedMaterialList;
    }
}
