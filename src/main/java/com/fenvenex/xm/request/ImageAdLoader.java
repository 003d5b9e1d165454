/*
 * Loads one image ad for a RewardVideoLoadListener. It requests ads through AdNetworkRequest and
 * stores the passback under "callback_params_rt_union". It then takes the first image of the first
 * ad and loads it asynchronously through XMManager. Once the image arrives as a Bitmap or
 * Drawable, a SplashAdAdapter with that image as background goes to onLoadSuccess. A network or
 * parse failure, a missing image, an unusable resource or an image-loading exception each end in
 * onLoadFailed(-1, "unknown") or the network code.
 */
package com.fenvenex.xm.request;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fenvenex.shadow.base.IImageLoader;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.AdLoader;
import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.AdResource;
import com.fenvenex.xm.ad.SplashAdAdapter;
import com.fenvenex.xm.adinfo.NativeAdItem;
import com.fenvenex.xm.adinfo.XMManager;

import java.util.List;

public class ImageAdLoader {
    private AdRequest adRequest;
    /**
     * Pass a non-null listener. The image callbacks check it for null, but the failure call at the
     * end of onSuccess and the one in onFailure use it directly.
     */
    private AdLoader.RewardVideoLoadListener callback;

    public ImageAdLoader(AdRequest adRequest, AdLoader.RewardVideoLoadListener callback) {
        this.adRequest = adRequest;
        this.callback = callback;
    }

    public void load() {
        RequestParams params = new RequestParams(adRequest);
        AdNetworkRequest request = new AdNetworkRequest(params, new AdNetworkRequest.Callback2() {
            @Override
            void onSuccess(AdResponse response) {
                // Cleared as soon as a non-empty ad list is seen, even if the image step fails
                // later, because that step reports its own result.
                boolean callFailure = true;
                if (response != null) {
                    // Written before the ad list is checked, and put is called even when the
                    // passback is null.
                    XMManager.getInstance().getVideoCache().put("callback_params_rt_union", response.getPassback());
                    List<NativeAdItem> ads = response.getAds();
                    if (ads == null || ads.isEmpty()) {

                    } else {
                        // Only the first ad is used. A reply with three ads produces a splash for
                        // ads.get(0) and ignores the other two.
                        final NativeAdItem ad = ads.get(0);
                        List<AdResource> images = ad.getImages();
                        if (images == null || images.isEmpty()) {
                            if (callback != null) {
                                callback.onLoadFailed(-1, "unknown");
                            }
                        } else {
                            AdResource image = images.get(0);
                            XMManager.getInstance().loadImageAsync(XMManager.getInstance().getContext(), image.getUrl(), new IImageLoader.Callback() {
                                @Override
                                public void onResourceReady(Object resource) {
                                    // Bitmaps are wrapped so that either resource type reaches the
                                    // Drawable branch. Any other object counts as a failure.
                                    if (resource instanceof Bitmap) {
                                        resource = new BitmapDrawable((Bitmap) resource);
                                    }
                                    if (resource instanceof Drawable) {
                                        // The adapter is built only after the image is ready, from
                                        // the ad captured in the enclosing method.
                                        SplashAdAdapter splashAd = SplashAdAdapter.create(XMManager.getInstance().getContext(),
                                                ad, adRequest);
                                        splashAd.setBackground((Drawable) resource);
                                        if (callback != null) {
                                            callback.onLoadSuccess(splashAd);
                                        }
                                    } else {
                                        if (callback != null) {
                                            callback.onLoadFailed(-1, "unknown");
                                        }
                                    }
                                }

                                @Override
                                public void onException(Exception exception) {
                                    if (callback != null) {
                                        callback.onLoadFailed(-1, "unknown");
                                    }
                                }
                            });
                        }
                        // Cleared for both image branches. The empty-images branch has already
                        // reported failure, and the async branch reports from its callback.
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
