/*
 * Loads native ads from the ad SDK and hands them to the mediation callback as GdtNativeSource
 * objects. Each loaded item is wrapped and kept only if its material type is not -1, and an empty
 * result is reported as an error. When exactly one source remains and the first SDK item has the
 * video pattern, success waits until that video is cached. Several sources, or a single non-video
 * one, are delivered at once. Each SDK callback leads to one onError or one onMaterialsLoaded.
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
import com.xyz.sdk.core.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeSourceFactory implements MaterialLoader<GdtNativeSource> {

    @Override
    public void loadMaterials(final Context context,
                              final RequestContext requestContext,
                              final MaterialLoadCallback<GdtNativeSource> callback) {
        NativeUnifiedAD nativeADManager =
                new NativeUnifiedAD(context, requestContext.platform, new NativeADUnifiedListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        // SDK load failures are reported with code 5 and the SDK's own message.
                        callback.onError(new GdtLoadMaterialError(5, adError.getErrorMsg()));
                    }

                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> dataList) {
                        final List<GdtNativeSource> sources = filterValidSources(dataList, requestContext);
                        // Null from filterValidSources, meaning no SDK data, and an empty list,
                        // meaning every item was filtered, both end here with code 7.
                        if (sources == null || sources.isEmpty()) {
                            callback.onError(new GdtLoadMaterialError(7, "no data back!"));
                        } else {
                            // Only the single-source case goes through the video preload check;
                            // with several sources, video ads are delivered without waiting.
                            if (sources.size() > 1) {
                                callback.onMaterialsLoaded(sources);
                            } else {
                                NativeUnifiedADData adData = dataList.get(0);
                                // video ads are returned only after the video is cached
                                if (adData.getAdPatternType() == 2) {
                                    adData.preloadVideo(new VideoPreloadListener() {
                                        @Override
                                        public void onVideoCached() {
                                            callback.onMaterialsLoaded(sources);
                                        }

                                        @Override
                                        public void onVideoCacheFailed(int errorCode, String errorMsg) {
                                            // A cache failure is reported with code 9; the SDK's
                                            // error code and message are not passed on.
                                            callback.onError(new GdtLoadMaterialError(9, "video cache failed!"));
                                        }
                                    });
                                } else {
                                    callback.onMaterialsLoaded(sources);
                                }
                            }
                        }
                    }
                });
        // Landing pages use the inner browser type, set before loading starts.
        nativeADManager.setBrowserType(BrowserType.Inner);
        // requestContext.retryCount is passed straight to loadData.
        nativeADManager.loadData(requestContext.retryCount);
    }

    private List<GdtNativeSource> filterValidSources(List<NativeUnifiedADData> dataList,
                                                     RequestContext requestContext) {
        // Null or empty input returns null instead of an empty list.
        if (dataList == null || dataList.isEmpty()) {
            return null;
        }
        List<GdtNativeSource> sources = new ArrayList<>();
        for (NativeUnifiedADData data : dataList) {
            GdtNativeSource source = new GdtNativeSource(data);
            // Filtering goes through getMaterialType; e.g. a three-image ad with no image URLs
            // gives -1 and is dropped, while kept items stay in SDK order.
            if (source.getMaterialType() != -1) {
                sources.add(source);
            }
        }
        return sources;
    }

}
