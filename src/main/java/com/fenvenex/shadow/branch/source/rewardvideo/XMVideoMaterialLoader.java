/*
 * Fetches video-stream ads with the same native request as the feed loader, but wraps each
 * NativeAd in an XMVideoMaterial. Every request field is copied from the slot info. Failure and
 * success are both posted to SdkDelegate's handler before the mediation callback runs.
 * XMVideoMaterial maps only TYPE_THREE to a type other than -1, so every other ad is dropped, and
 * the list passed to onSuccess can be empty.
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
 * 视频流广告加载器
 *
 */
public class XMVideoMaterialLoader implements MaterialFetcher<IEmbeddedMaterial> {

    @Override
    public void fetch(Context context, final AdSlotInfo adSlotInfo,
                      final MaterialLoadCallback<IEmbeddedMaterial> callback) {
        SdkManager sdkManager = SdkManager.getInstance(context);
        AdLoader adLoader = sdkManager.getAdLoader();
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
                        // The SDK's error code and message are passed through unchanged.
                        LoadMaterialError materialError = new LoadMaterialError(errorCode, errorMsg);
                        callback.onError(materialError);
                    }
                });
            }

            @Override
            public void onLoadSuccess(final List<NativeAd> list) {
                SdkDelegate.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Materials are built inside the posted runnable, so each XMVideoMaterial
                        // constructor, including its RewardAd creation, runs on the handler
                        // thread.
                        List<IEmbeddedMaterial> materials = buildMaterials(adSlotInfo, list);
                        callback.onSuccess(materials);
                    }
                });
            }
        });
    }

    /**
     * Null or empty input returns null; otherwise the result keeps input order and holds only
     * TYPE_THREE ads. For example, four ads of which two are TYPE_THREE yield a list of two.
     */
    private List<IEmbeddedMaterial> buildMaterials(AdSlotInfo slotInfo, List<NativeAd> ads) {
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        List<IEmbeddedMaterial> embeddedMaterialList = new ArrayList<>(ads.size());
        for (NativeAd nativeAd : ads) {
            // The constructor casts to NativeAdAdapter and builds a RewardAd, even for ads that
            // are dropped right after.
            IEmbeddedMaterial embeddedMaterial = new XMVideoMaterial(nativeAd);
            if (embeddedMaterial.getMaterialType() != -1) {
                embeddedMaterialList.add(embeddedMaterial);
            }

        }
        return embeddedMaterialList;
    }
}
