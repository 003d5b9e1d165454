package com.dorvevex.sdk.request;

import com.dorvevex.sdk.AdLoader;
import com.dorvevex.sdk.AdRequest2;
import com.dorvevex.sdk.NativeAd;
import com.dorvevex.sdk.ad.AdInfo;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.impl.BaseAdView;
import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.network.core.RequestQueue;
import com.xyz.sdk.e.thread.ITaskQueue;

import java.util.List;

/**
 * Loads a list of native ads and reports either onAdLoaded with every ad wrapped or a single
 * onError.
 */
public class ListAdLoader {

    private AdRequest2 adConfig;
    private AdLoader.NativeListener listener;
    private ITaskQueue taskQueue = CM.use(ITaskQueue.class);

    public ListAdLoader(AdRequest2 adConfig, AdLoader.NativeListener listener) {
        this.adConfig = adConfig;
        this.listener = listener;
    }

    public void load() {
        AdRequestParams params = new AdRequestParams(adConfig);
        AdLoadRequest request = new AdLoadRequest(params, new AdLoadRequest.AdResponseCallback() {
            @Override
            void onSuccess(AdResponse adResponse) {
                boolean unknownError = true;
                do {
                    if (adResponse == null) {
                        break;
                    }
                    // The passback is cached before the ads are checked, so an empty reply still
                    // updates what the next request sends.
                    AdManager.getInstance().getCacheManager().put(
                            "callback_params_cache",
                            adResponse.getPassback()
                    );
                    List<AdInfo> list = adResponse.getAds();
                    if (list == null || list.isEmpty()) {
                        break;
                    }
                    List<NativeAd> wrappers = BaseAdView.wrapAll(list, adConfig);
                    listener.onAdLoaded(wrappers);
                    unknownError = false;
                } while (false);
                // A null response and an empty ad list both end up here as -1 "unknown".
                if (unknownError) {
                    listener.onError(-1, "unknown");
                }
            }

            @Override
            void onFail(int code, String message) {
                listener.onError(code, message);
            }
        });
        RequestQueue queue = RequestQueue.getInstance(CoreShadow.getInstance().getContext());
        queue.add(request);
    }

}
