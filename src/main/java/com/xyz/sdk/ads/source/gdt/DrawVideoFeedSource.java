/*
 * Loads draw-video feed materials through NativeUnifiedAD. Each returned ad is wrapped in a
 * NativeMaterial, and only those whose material type is 15 are kept. An empty or null result
 * becomes error 7, and several matches are delivered at once. A single match is delivered only
 * after its video has been cached, or as error 9 if caching fails. A load failure reported by the
 * SDK becomes error 5 with the SDK's message.
 */
package com.xyz.sdk.ads.source.gdt;

import android.content.Context;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.comm.util.AdError;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.IDrawVideoMaterial;
import com.xyz.sdk.core.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.core.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

public class DrawVideoFeedSource implements MaterialLoader<IDrawVideoMaterial> {

    @Override
    public void loadMaterials(Context context, final RequestContext request, final MaterialLoadCallback<IDrawVideoMaterial> callback) {
        NativeUnifiedAD adManager = new NativeUnifiedAD(context, request.platform, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> adList) {
                final List<IDrawVideoMaterial> materials = toMaterials(adList, request);
                if (materials == null || materials.isEmpty()) {
                    callback.onError(new GdtLoadMaterialError(7, "no data back!"));
                    return;
                }
                // Several matches are delivered immediately, with no preload.
                if (materials.size() > 1) {
                    callback.onMaterialsLoaded(materials);
                } else {
                    // With exactly one match, adList can still hold ads of other types. The loop
                    // therefore picks the entry whose NativeMaterial reports type 15 before
                    // checking its pattern type.
                    NativeUnifiedADData materialData = adList.get(0);
                    for (NativeUnifiedADData data : adList) {
                        if (new NativeMaterial(data).getMaterialType() == 15) {
                            materialData = data;
                            break;
                        }
                    }
                    if (materialData.getAdPatternType() == 2) {
                        // Delivery waits for the cache. onVideoCached reports the list, while a
                        // cache failure reports error 9 and no materials.
                        materialData.preloadVideo(new VideoPreloadListener() {
                            @Override
                            public void onVideoCached() {
                                callback.onMaterialsLoaded(materials);
                            }

                            @Override
                            public void onVideoCacheFailed(int errorCode, String errorMsg) {
                                callback.onError(new GdtLoadMaterialError(9, "video cache failed!"));
                            }
                        });
                    } else {
                        callback.onMaterialsLoaded(materials);
                    }
                }
            }

            @Override
            public void onNoAD(AdError error) {
                callback.onError(new GdtLoadMaterialError(5, error.getErrorMsg()));
            }
        });
        adManager.setBrowserType(BrowserType.Inner);
        adManager.loadData(request.retryCount);
    }

    /**
     * Returns null for a null or empty list, and otherwise a possibly empty list of type-15
     * materials. For example, three ads of which one has pattern type 2 give a one-element list.
     */
    private List<IDrawVideoMaterial> toMaterials(List<NativeUnifiedADData> adList, RequestContext context) {
        if (adList == null || adList.isEmpty()) {
            return null;
        }
        List materials = new ArrayList<>();
        for (NativeUnifiedADData data : adList) {
            IEmbeddedMaterial material = new NativeMaterial(data);
            if (material.getMaterialType() == 15) {
                materials.add(material);
            }
        }
        return materials;
    }

}
