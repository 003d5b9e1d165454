/*
 * Requests ads through AdNetworkRequest and delivers the first one, wrapped by
 * RewardVideoAdAdapter, to an InterstitialLoadListener. Before wrapping, a download-type first ad
 * gets its downloading flag from whether a file exists at its package-name path. When the default
 * video view supplier is active, PreLoader also starts fetching that ad's video URL. The passback
 * is stored under "callback_params_cache", like the other AdNetworkRequest loaders.
 */
package com.fenvenex.xm.request;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.AdLoader;
import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.InterstitialAd;
import com.fenvenex.xm.ad.RewardVideoAdAdapter;
import com.fenvenex.xm.adinfo.NativeAdItem;
import com.fenvenex.xm.adinfo.XMManager;
import com.fenvenex.xm.newvideo.DefaultVideoViewSupplier;
import com.fenvenex.xm.newvideo.VideoSdkInitializer;
import com.fenvenex.xm.newvideo.cache.preload.PreLoader;

import java.io.File;
import java.util.List;

public class VideoAdLoader {
    private AdRequest adRequest;
    private AdLoader.InterstitialLoadListener callback;

    public VideoAdLoader(AdRequest adRequest, AdLoader.InterstitialLoadListener callback) {
        this.adRequest = adRequest;
        this.callback = callback;
    }

    public void load() {
        RequestParams params = new RequestParams(adRequest);
        AdNetworkRequest request = new AdNetworkRequest(params, new AdNetworkRequest.Callback2() {
            @Override
            void onSuccess(AdResponse response) {
                // Stays true only for a null response or a null or empty list, which Callback2
                // already filters out.
                boolean callFailure = true;
                if (response != null) {
                    XMManager.getInstance().getVideoCache().put("callback_params_cache", response.getPassback());
                    List<NativeAdItem> ads = response.getAds();
                    if (ads == null) {

                    } else if (ads.isEmpty()) {

                    } else {
                        NativeAdItem ad = ads.get(0);
                        if (ad.isDownloadApp()) {
                            String packageName = ad.getPackageName();
                            // The string from getPackageName() is used as a file path.
                            // setDownloading(true) only if a file or directory exists there.
                            ad.setDownloading(new File(packageName).exists());
                        }
                        // Preloading runs only with DefaultVideoViewSupplier. Preload exceptions
                        // are ignored, so they never stop delivery.
                        if (XMManager.getInstance().getVideoViewSupplier() instanceof DefaultVideoViewSupplier) {
                            try {
                                PreLoader.getInstance(VideoSdkInitializer.getContext()).preload(ad.getVideoUrl());
                            } catch (Exception ignore) {
                            }
                        }
                        // Every ad is wrapped but only the first is delivered. For two ads,
                        // remove(0) hands over the first wrapped ad and the second is left unused.
                        List<InterstitialAd> rewardVideoAds = RewardVideoAdAdapter.wrapAds(ads, adRequest);
                        callback.onLoadSuccess(rewardVideoAds.remove(0));
                        callFailure = false;
                    }
                }
                if (callFailure) {
                    callback.onLoadFailed(-1, "unknown");
                }

            }

            @Override
            void onFailure(int code, String msg) {
                // Receives Callback2's failures, which always arrive as -1 and "unknown".
                callback.onLoadFailed(code, msg);
            }
        });
        SdkDelegate.getInstance().addRequest(request);
    }
}
