/*
 * Loads a Dorvevex splash ad for the mediation layer's splash slot. The RequestContext fields are
 * copied into an AdRequest2, and the SDK result goes to the SplashViewListener. A loaded ad is
 * converted with NativeInfoConverter, wrapped in a NativeAdMaterial and attached to the decor
 * view, while errors and timeouts go to onViewError. Each callback checks for a null listener, so
 * with a null listener the load still runs but nothing is reported.
 */
package com.xyz.sdk.adapter.dorvevex;

import android.app.Activity;

import com.dorvevex.sdk.AdLoader;
import com.dorvevex.sdk.AdRequest2;
import com.dorvevex.sdk.AdSdkManager;
import com.dorvevex.sdk.SplashAd2;
import android.view.ViewGroup;

import com.xyz.sdk.e.mediation.api.IMaterialInfo;
import com.xyz.sdk.e.mediation.api.SplashLoader;
import com.xyz.sdk.e.mediation.api.SplashViewListener;
import com.xyz.sdk.core.mediation.source.RequestContext;

/**
 * 合赞原生广告显示器
 */
public class NativeAdShower implements SplashLoader {
    @Override
    public void loadSplash(Activity activity, RequestContext request, final ViewGroup decorView, final SplashViewListener listener) {
        // The SDK manager is fetched with the application context rather than the activity.
        AdSdkManager.getInstance(activity.getApplicationContext()).getAdLoader().loadSplash(
                new AdRequest2.Builder()
                        .setPgType(request.pgType)
                        .setChannel(request.channel)
                        .setSource(request.source)
                        .setAdCount(request.adCount)
                        .setAppId(request.platformAppId)
                        .setPositionId(request.positionId)
                        .setTagId(request.tagId)
                        .setPageIndex(request.pageIndex)
                        .setTimeoutMillis(request.timeoutMillis)
                        .setUserId(request.did)
                        .setExtraParams(request.pid)
                        .setPreload(request.preload)
                        .build(), new AdLoader.SplashListener() {
            @Override
            public void onAdLoaded(SplashAd2 splashAd) {
                if (listener != null) {
                    // The material carries both the raw SDK ad, used for showing, and the
                    // converted info, used by the mediation layer.
                    IMaterialInfo info = NativeInfoConverter.convert(splashAd);
                    NativeAdMaterial m = new NativeAdMaterial(splashAd, info);
                    listener.attachView(decorView, m);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onViewError(code, message);
                }
            }

            @Override
            public void onTimeout() {
                if (listener != null) {
                    // A timeout is reported as error code -3 with the message "timeout", through
                    // the same path as SDK errors.
                    listener.onViewError(-3, "timeout");
                }
            }
        });
    }

    /**
     * Cancelling does nothing, so a load that is already running still reports to the listener.
     */
    @Override
    public void cancel() {

    }
}
