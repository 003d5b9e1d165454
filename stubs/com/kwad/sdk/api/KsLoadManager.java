/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk): called members only; it loads plain ads
 * (standin.ads.AdContent), shows them in plain views or the plain ad screen, and calls the
 * listeners the code set.
 */
package com.kwad.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.ads.AdContent;

/** Loads plain ads for a scene; a scene without a position id gets error 40003 (no ad). */
public class KsLoadManager {
    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);

        void onRequestResult(int count);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);

        void onRequestResult(int count);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);

        void onRequestResult(int count);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int count);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    private static final int NO_AD = 40003;

    KsLoadManager(Context context) {
    }

    private interface Factory<T> {
        T make(long posId);
    }

    private static <T> List<T> ads(KsScene scene, Factory<T> factory) {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < Math.max(1, scene.adNum); i++) {
            list.add(factory.make(scene.posId));
        }
        return list;
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener l) {
        AdContent.later(() -> {
            if (scene.posId <= 0) {
                l.onError(NO_AD, "no ad");
                return;
            }
            l.onRequestResult(1);
            l.onRewardVideoAdLoad(ads(scene, KsRewardVideoAd::new));
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener l) {
        AdContent.later(() -> {
            if (scene.posId <= 0) {
                l.onError(NO_AD, "no ad");
                return;
            }
            l.onRequestResult(1);
            l.onFullScreenVideoAdLoad(ads(scene, KsFullScreenVideoAd::new));
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener l) {
        AdContent.later(() -> {
            if (scene.posId <= 0) {
                l.onError(NO_AD, "no ad");
                return;
            }
            l.onRequestResult(1);
            l.onInterstitialAdLoad(ads(scene, KsInterstitialAd::new));
        });
    }

    public void loadNativeAd(KsScene scene, NativeAdListener l) {
        AdContent.later(() -> {
            if (scene.posId <= 0) {
                l.onError(NO_AD, "no ad");
                return;
            }
            l.onNativeAdLoad(ads(scene, KsNativeAd::new));
        });
    }

    public void loadDrawAd(KsScene scene, DrawAdListener l) {
        AdContent.later(() -> {
            if (scene.posId <= 0) {
                l.onError(NO_AD, "no ad");
                return;
            }
            l.onDrawAdLoad(ads(scene, KsDrawAd::new));
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener l) {
        AdContent.later(() -> {
            if (scene.posId <= 0) {
                l.onError(NO_AD, "no ad");
                return;
            }
            l.onRequestResult(1);
            l.onSplashScreenAdLoad(new KsSplashScreenAd(scene.posId));
        });
    }
}
