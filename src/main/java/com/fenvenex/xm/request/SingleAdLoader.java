/*
 * Requests ads through AdNetworkRequest and delivers the first item to a SplashLoadListener as an
 * InterstitialAdAdapter, with the originating AdRequest set through setExtras. The reply's
 * passback is stored under "callback_params_cache" for the next RequestParams.
 */
package com.fenvenex.xm.request;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.AdLoader;
import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.ad.InterstitialAdAdapter;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.adinfo.NativeAdItem;
import com.fenvenex.xm.adinfo.XMManager;

import java.util.List;

public class SingleAdLoader {
    private AdRequest adRequest;
    private AdLoader.SplashLoadListener callback;

    public SingleAdLoader(AdRequest adRequest, AdLoader.SplashLoadListener callback) {
        this.adRequest = adRequest;
        this.callback = callback;
    }

    public void load() {
        RequestParams params = new RequestParams(adRequest);
        AdNetworkRequest request = new AdNetworkRequest(params, new AdNetworkRequest.Callback2() {
            @Override
            void onSuccess(AdResponse response) {
                // Callback2 passes only a non-null response with a non-empty list, so these null
                // checks and the failure branches below only guard.
                if (response != null) {
                    XMManager.getInstance().getVideoCache().put("callback_params_cache", response.getPassback());
                }
                List<NativeAdItem> ads = response == null ? null : response.getAds();
                if (ads == null) {
                    callback.onLoadFailed(-1, "unknown");
                } else if (ads.isEmpty()) {
                    callback.onLoadFailed(-1, "unknown");
                } else {
                    // The first NativeAdItem is used as an AdItem. setExtras runs before the
                    // adapter is built from it, and any later ads are ignored.
                    AdItem adItem = ads.get(0);
                    adItem.setExtras(adRequest);
                    InterstitialAdAdapter interstitialAd = new InterstitialAdAdapter(adItem);
                    // An exception thrown by the listener here is swallowed by
                    // Callback2.onSuccess.
                    callback.onLoadSuccess(interstitialAd);
                }
            }

            @Override
            void onFailure(int code, String msg) {
                // Receives the network, parse and empty-list failures from Callback2, always as -1
                // and "unknown".
                callback.onLoadFailed(code, msg);
            }
        });
        SdkDelegate.getInstance().addRequest(request);
    }
}
