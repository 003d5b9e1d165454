package com.dorvevex.sdk.request;

import com.dorvevex.sdk.AdLoader;
import com.dorvevex.sdk.AdRequest2;
import com.dorvevex.sdk.RewardVideoAd2;
import com.dorvevex.sdk.ad.AdInfo;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.v.AppContext;
import com.dorvevex.sdk.newvideo.cache.preload.VideoCacheManager;
import com.dorvevex.sdk.util.CacheUtils;
import com.dorvevex.sdk.impl.RewardAdWrapper;
import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.network.core.RequestQueue;
import com.xyz.sdk.e.thread.ITaskQueue;

import java.io.File;
import java.util.List;

/**
 * Loads a reward video ad, marks whether its file already exists, and starts video preloading.
 */
public class CachedVideoLoader {

    private AdRequest2 adConfig;
    private AdLoader.RewardVideoListener listener;
    private ITaskQueue taskQueue = CM.use(ITaskQueue.class);

    public CachedVideoLoader(AdRequest2 adConfig, AdLoader.RewardVideoListener listener) {
        this.adConfig = adConfig;
        this.listener = listener;
    }

    public void load() {
        AdRequestParams params = new AdRequestParams(adConfig);
        AdLoadRequest realReq = new AdLoadRequest(params, new AdLoadRequest.AdResponseCallback() {
            @Override
            void onSuccess(AdResponse entity) {
                boolean hasError = true;
                do {
                    if (entity == null) {
                        break;
                    }
                    AdManager.getInstance().getCacheManager().put(
                            "callback_params_cache",
                            entity.getPassback()
                    );
                    List<AdInfo> adInfoList = entity.getAds();
                    if (adInfoList == null || adInfoList.isEmpty()) {
                        break;
                    }
                    AdInfo adInfo = adInfoList.get(0);
                    // For a completed ad, reported is set from whether the file at its APK path
                    // exists; TimeOutReporter later uses that flag for "__SILPKGEXIST__".
                    if (adInfo.isCompleted()) {
                        String path = adInfo.getApkPath();
                        File file = new File(path);
                        boolean exist = file.exists();
                        adInfo.setReported(exist);
                    }
                    // Preload failures are ignored and do not stop delivery of the ad.
                    if (!CacheUtils.shouldSkipPreload()) {
                        try {
                            VideoCacheManager.getInstance(AppContext.getContext()).preload(
                                    adInfo.getVideoUrl()
                            );
                        } catch (Exception ex) {
                        }
                    }
                    List<RewardVideoAd2> wrapperList = RewardAdWrapper.wrapRewardAds(adInfoList, adConfig);
                    // Only the first wrapper is delivered; an empty wrapper list would make
                    // remove(0) throw.
                    RewardVideoAd2 adWord = wrapperList.remove(0);
                    listener.onAdLoaded(adWord);
                    hasError = false;
                } while (false);
                if (hasError) {
                    listener.onError(-1, "unknown");
                }
            }

            @Override
            void onFail(int code, String message) {
                listener.onError(code, message);
            }
        });
        RequestQueue queue = RequestQueue.getInstance(CoreShadow.getInstance().getContext());
        queue.add(realReq);
    }

}
