/*
 * Requests native ads through AdNetworkRequest and hands all parsed ads, wrapped by
 * NativeAdAdapter, to a NativeLoadListener in one call. The reply's passback replaces the
 * "callback_params_cache" entry that RequestParams sends back on the next request. Every failure
 * reaches the listener through onLoadFailed.
 */
package com.fenvenex.xm.request;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.AdLoader;
import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.ad.NativeAdAdapter;
import com.fenvenex.xm.adinfo.NativeAdItem;
import com.fenvenex.xm.adinfo.XMManager;

import java.util.List;

public class ListAdLoader {
    private AdRequest adRequest;
    private AdLoader.NativeLoadListener callback;

    public ListAdLoader(AdRequest adRequest, AdLoader.NativeLoadListener callback) {
        this.adRequest = adRequest;
        this.callback = callback;
    }

    public void load() {
        RequestParams params = new RequestParams(adRequest);
        AdNetworkRequest request = new AdNetworkRequest(params, new AdNetworkRequest.Callback2() {
            @Override
            void onSuccess(AdResponse response) {
                boolean callFailure = true;
                if (response != null) {
                    // SingleAdLoader and VideoAdLoader write this key too, and RequestParams reads
                    // it. The last of these replies to arrive sets the passback for the next
                    // request.
                    XMManager.getInstance().getVideoCache().put("callback_params_cache", response.getPassback());
                    List<NativeAdItem> ads = response.getAds();
                    // Callback2 already sends null and empty lists to onFailure, so this branch
                    // only guards. If reached, it falls through to the single onLoadFailed below.
                    if (ads == null || ads.isEmpty()) {

                    } else {
                        // Every ad is wrapped and delivered, unlike the loaders that keep only the
                        // first.
                        List<com.fenvenex.xm.NativeAd> nativeAds = NativeAdAdapter.wrapAds(ads, adRequest);
                        callback.onLoadSuccess(nativeAds);
                        callFailure = false;
                    }
                }
                if (callFailure) {
                    callback.onLoadFailed(-1, "unknown");
                }
            }

            @Override
            void onFailure(int code, String msg) {
                callback.onLoadFailed(code, msg);
            }
        });
        SdkDelegate.getInstance().addRequest(request);
    }
}
