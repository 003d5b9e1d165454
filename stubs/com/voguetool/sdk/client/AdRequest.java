/*
 * Stand-in for the voguetool ("juhe") ad SDK (com.voguetool.sdk.client): called members only; it
 * loads plain ads (standin.ads.AdContent), shows them in plain views or the plain ad screen (the
 * reward screen under the GDT name, the network it mediates), and calls the listeners the code set.
 */
package com.voguetool.sdk.client;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.voguetool.sdk.client.banner.BannerAdListener;
import com.voguetool.sdk.client.feedlist.FeedListNativeAdListener;
import com.voguetool.sdk.client.interstitial.InterstitialAdListener;
import com.voguetool.sdk.client.splash.SplashAdListener;
import com.voguetool.sdk.client.video.RewardAdController;
import com.voguetool.sdk.client.video.RewardVideoAdListener3;

import java.util.ArrayList;
import java.util.List;

import standin.ads.AdContent;
import standin.ads.PlainAdActivity;

/** One request for a code id: loads a plain ad of the kind asked for. */
public class AdRequest {
    public static final long SPLASH_MILLIS = 3000;
    private static final int NO_AD = 10001;

    private static volatile SdkConfiguration configuration;

    private final Context context;
    private final String codeId;
    private final int count;
    private final ViewGroup container;
    private boolean recycled;

    public static void init(Context context, SdkConfiguration config) {
        configuration = config;
    }

    private AdRequest(Builder b) {
        context = b.context;
        codeId = b.codeId;
        count = b.count;
        container = b.container;
    }

    public static class Builder {
        private final Context context;
        private String codeId;
        private int count = 1;
        private ViewGroup container;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder appendParameter(String key, Object value) {
            return this;
        }

        public Builder setAdRequestCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setAdContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder setTimeoutMs(int millis) {
            return this;
        }

        public Builder setOnlyLoadData(boolean only) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setRewardName(String name) {
            return this;
        }

        public Builder setVideoSettings(VideoSettings settings) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }

    private boolean noAd() {
        return recycled || configuration == null || TextUtils.isEmpty(codeId);
    }

    private TextView plainView(Context c) {
        return PlainAdActivity.PlainAdView.create(c, AdContent.title("Vogue", codeId));
    }

    public boolean isRecycled() {
        return recycled;
    }

    public void recycle() {
        recycled = true;
    }

    public void loadFeedListNativeAd(FeedListNativeAdListener l) {
        AdContent.later(() -> {
            if (noAd()) {
                l.onAdError(new AdError(NO_AD, "no ad"));
                return;
            }
            List<NativeAdData> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                ads.add(new NativeAdData(codeId, i));
            }
            l.onAdLoaded(ads);
        });
    }

    public void loadRewardVideoAd(RewardVideoAdListener3 l) {
        AdContent.later(() -> {
            if (noAd()) {
                l.onAdError(new AdError(NO_AD, "no ad"));
                return;
            }
            RewardAdController controller = new RewardAdController(codeId, l);
            l.onAdLoaded(controller);
            l.onVideoCached(controller);
        });
    }

    public void loadBannerAd(BannerAdListener l) {
        AdContent.later(() -> {
            if (noAd() || container == null) {
                l.onAdError(new AdError(NO_AD, "no ad"));
                return;
            }
            TextView view = plainView(container.getContext());
            view.setOnClickListener(v -> l.onAdClicked());
            container.addView(view, new ViewGroup.LayoutParams(-1, -2));
            l.onAdShow();
            l.onAdExposure();
        });
    }

    /** Loads and shows at once, in a dialog. */
    public void loadInterstitialAd(InterstitialAdListener l) {
        AdContent.later(() -> {
            if (noAd()) {
                l.onAdError(new AdError(NO_AD, "no ad"));
                return;
            }
            l.onAdLoaded(new AdController() {
            });
            Dialog dialog = new Dialog(context);
            TextView view = plainView(context);
            view.setOnClickListener(v -> l.onAdClicked());
            dialog.setContentView(view);
            dialog.setOnDismissListener(d -> l.onAdDismissed());
            dialog.show();
            l.onAdShow();
            l.onAdExposure();
        });
    }

    /** Shows in the container for SPLASH_MILLIS, then dismisses. */
    public void loadSplashAd(SplashAdListener l) {
        AdContent.later(() -> {
            if (noAd() || container == null) {
                l.onAdError(new AdError(NO_AD, "no ad"));
                return;
            }
            TextView view = plainView(container.getContext());
            view.setOnClickListener(v -> l.onAdClicked());
            container.addView(view, new ViewGroup.LayoutParams(-1, -1));
            l.onAdShow();
            l.onAdExposure();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                container.removeView(view);
                l.onAdDismissed();
            }, SPLASH_MILLIS);
        });
    }
}
