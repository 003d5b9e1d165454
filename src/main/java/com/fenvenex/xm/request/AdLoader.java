/*
 * Requests ads for a slot through ExtraRequest with AdRequest2 parameters, then reports the first
 * wrapped InterstitialAd or a failure to the listener. Each response's passback is saved in the
 * video cache under "callback_params_rt_union", and AdRequest2 sends it back as callback_params on
 * the next request.
 */
package com.fenvenex.xm.request;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.AdLoader.InterstitialLoadListener;
import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.InterstitialAd;
import com.fenvenex.xm.ad.RewardVideoAdAdapter;
import com.fenvenex.xm.adinfo.AdItem2;
import com.fenvenex.xm.adinfo.XMManager;

import java.util.List;

public class AdLoader {

    private AdRequest slot;

    private InterstitialLoadListener listener;

    public AdLoader(AdRequest slot, InterstitialLoadListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    public void load() {

        AdRequest2 request = new AdRequest2(slot);
        ExtraRequest extraRequest = new ExtraRequest(request, new ExtraRequest.ExtraCallback() {
            @Override
            void onResponse(UnionResponse response) {
                // Stays false for a null response or a null or empty ad list, so those cases fall
                // through to onLoadFailed(-1, "unknown") at the end.
                boolean dealtError = false;
                if(response != null) {
                    //获取callback信息
                    XMManager.getInstance().getVideoCache()
                            .putString("callback_params_rt_union", response.getPassback());
                    List<AdItem2> list = response.getAds();
                    if(list != null && !list.isEmpty()) {
                        dealtError = true;
                        List<InterstitialAd> ads = RewardVideoAdAdapter.wrapAds(list, slot);
                        // Only the first wrapped ad reaches the listener; the rest are dropped.
                        InterstitialAd ad = ads.remove(0);
                        listener.onLoadSuccess(ad);
                    }
                }
                if(!dealtError) listener.onLoadFailed(-1, "unknown");
            }

            @Override
            void onError(int code, String message) {
                listener.onLoadFailed(code, message);
            }
        });
        SdkDelegate.getInstance().executeRequest(extraRequest);
    }
}
