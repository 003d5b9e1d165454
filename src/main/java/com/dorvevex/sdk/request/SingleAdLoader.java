package com.dorvevex.sdk.request;

import com.dorvevex.sdk.AdLoader;
import com.dorvevex.sdk.AdRequest2;
import com.dorvevex.sdk.ad.AdInfo;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.ad.BaseAdInfo;
import com.dorvevex.sdk.impl.DialogAdPresenter;
import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.network.core.RequestQueue;
import com.xyz.sdk.e.thread.ITaskQueue;

import java.util.List;

/**
 * Loads an interstitial and presents only the first returned ad.
 */
public class SingleAdLoader {

    private AdRequest2 adConfig;
    private AdLoader.InterstitialListener listener;
    private ITaskQueue taskQueue = CM.use(ITaskQueue.class);

    public SingleAdLoader(AdRequest2 adConfig, AdLoader.InterstitialListener listener) {
        this.adConfig = adConfig;
        this.listener = listener;
    }

    public void load() {
        AdRequestParams params = new AdRequestParams(adConfig);
        AdLoadRequest realReq = new AdLoadRequest(params, new AdLoadRequest.AdResponseCallback() {

            @Override
            void onSuccess(AdResponse entity) {
                do {
                    if (entity == null) {
                        break;
                    }
                    // The passback is stored even when no ads come back, and is sent as "passback"
                    // with the next request.
                    AdManager.getInstance().getCacheManager().put(
                            "callback_params_cache",
                            entity.getPassback()
                    );
                    List<AdInfo> adInfoList = entity.getAds();
                    if (adInfoList == null || adInfoList.isEmpty()) {
                        break;
                    }
                    // Never true here, because the empty case already broke out above.
                    if (adInfoList.isEmpty()) {
                        listener.onError(-1, "unknown");
                    } else {
                        BaseAdInfo adInfo = adInfoList.get(0);
                        adInfo.setAdRequest(adConfig);
                        DialogAdPresenter wrapper = new DialogAdPresenter(adInfo);
                        listener.onAdLoaded(wrapper);
                    }
                    // The return skips the fallback error below, which runs only after a break.
                    return;
                } while (false);
                {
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
