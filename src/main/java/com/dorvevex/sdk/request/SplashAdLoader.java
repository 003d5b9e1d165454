package com.dorvevex.sdk.request;

import android.graphics.drawable.Drawable;

import com.dorvevex.sdk.AdLoader;
import com.dorvevex.sdk.AdRequest2;
import com.dorvevex.sdk.ImageInfo;
import com.dorvevex.sdk.ad.AdInfo;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.impl.SplashAdPresenter;
import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.e.common.IImageLoader;
import com.xyz.sdk.e.network.core.RequestQueue;

import java.util.List;

/**
 * Loads one splash ad: requests it, loads its image, and hands the splash with the image to the
 * listener. An ad without an image, or an image that fails, is an error.
 */
public class SplashAdLoader {
    private AdRequest2 adConfig;
    private AdLoader.SplashListener listener;

    public SplashAdLoader(AdRequest2 adConfig, AdLoader.SplashListener listener) {
        this.adConfig = adConfig;
        this.listener = listener;
    }

    public void load() {
        AdRequestParams params = new AdRequestParams(adConfig);
        AdLoadRequest request = new AdLoadRequest(params, new AdLoadRequest.AdResponseCallback() {
            @Override
            void onSuccess(AdResponse adResponse) {
                AdManager.getInstance().getCacheManager().put("callback_params_cache", adResponse.getPassback());
                List<AdInfo> list = adResponse.getAds();
                final AdInfo adInfo = list.get(0);
                List<ImageInfo> images = adInfo.getImages();
                if (images == null || images.isEmpty()) {
                    listener.onError(-1, "no image");
                    return;
                }
                AdManager.getInstance().loadImageAsync(AdManager.getInstance().getAppContext(), images.get(0).getUrl(),
                        new IImageLoader.Callback() {
                            @Override
                            public void onResourceReady(Drawable resource) {
                                SplashAdPresenter splash = SplashAdPresenter.create(
                                        AdManager.getInstance().getAppContext(), adInfo, adConfig);
                                splash.setDrawable(resource);
                                listener.onAdLoaded(splash);
                            }

                            @Override
                            public void onException(Exception e) {
                                listener.onError(-1, "image failed");
                            }
                        });
            }

            @Override
            void onFail(int code, String message) {
                listener.onError(code, message);
            }
        });
        RequestQueue.getInstance(CoreShadow.getInstance().getContext()).add(request);
    }
}
