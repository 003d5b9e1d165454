/*
 * Runs the same flow as ListAdLoader against UnionRequest. A SimpleAdRequest built from the
 * AdRequest supplies the parameters. The parsed AdItem2 list is wrapped by NativeAdAdapter and
 * delivered in one onLoadSuccess call. The passback goes to its own "callback_params_union" key,
 * so it never replaces the value that RequestParams sends.
 */
package com.fenvenex.xm.request;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.AdLoader;
import com.fenvenex.xm.ad.NativeAdAdapter;
import com.fenvenex.xm.adinfo.AdItem2;
import com.fenvenex.xm.adinfo.XMManager;

import java.util.List;

public class UnionAdLoader {
    private com.fenvenex.xm.AdRequest adRequest;
    private AdLoader.NativeLoadListener callback;

    public UnionAdLoader(com.fenvenex.xm.AdRequest adRequest, AdLoader.NativeLoadListener callback) {
        this.adRequest = adRequest;
        this.callback = callback;
    }

    public void load() {
        SimpleAdRequest simpleAdRequest = new SimpleAdRequest(adRequest);
        com.fenvenex.xm.request.UnionRequest request = new com.fenvenex.xm.request.UnionRequest(simpleAdRequest, new UnionRequest.Callback2() {
            @Override
            void onSuccess(UnionResponse response) {
                boolean callFailure = true;
                if (response != null) {
                    // Filled from the reply's "callback_params" field by UnionResponseParser. put
                    // is called even when it is null.
                    XMManager.getInstance().getVideoCache().put("callback_params_union", response.getPassback());
                    List<AdItem2> ads = response.getAds();
                    // UnionRequest.Callback2 only calls this with a non-empty list, so this branch
                    // is a guard. If reached, it falls through to the single failure call.
                    if (ads == null || ads.isEmpty()) {

                    } else {
                        // Every AdItem2 in the reply is wrapped and delivered.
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
                // Carries the -1 and "unknown" pair that UnionRequest.Callback2 uses for parse,
                // empty-list and network failures.
                callback.onLoadFailed(code, msg);
            }
        });
        SdkDelegate.getInstance().addRequest(request);
    }
}
