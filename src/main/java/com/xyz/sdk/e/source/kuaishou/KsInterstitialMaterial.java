/*
 * Shows an SDK full screen video ad as an interstitial. Show, click and close are reported to two
 * listeners: the base-class interaction listener and the listener passed to show. Close comes
 * either from the SDK's page-dismiss callback or from a lifecycle hook that watches the SDK's
 * video activities being destroyed. Dismiss clears the static interstitialListener, so a later
 * activity destruction finds nothing to notify. The first instance built registers the hook, and
 * all instances share one static listener slot, so only the most recently shown ad can receive the
 * lifecycle close.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.app.Activity;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.xyz.sdk.core.mediation.source.InterstitialMaterialBase;
import com.xyz.sdk.e.common.ActivityLifecycleCallback;
import com.xyz.sdk.e.common.ActivityLifecycleCallbackAdapter;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;

@SuppressWarnings("WeakerAccess")
public class KsInterstitialMaterial extends InterstitialMaterialBase {
    private KsFullScreenVideoAd fullScreenVideoAd;
    /**
     * Guards the one-time registration of the lifecycle hook and is shared by all instances.
     */
    private static boolean subscribed = false;
    /**
     * Holds the listener of the interstitial currently showing. show sets it and close clears it,
     * so a new show overwrites an earlier one.
     */
    private static IInterstitialListener interstitialListener;
    private static IActivityLifecycleObservable lifecycleObservable = CM.use(IActivityLifecycleObservable.class);

    // Reports a close when the SDK's full screen video activity is destroyed
    private static final ActivityLifecycleCallback lifecycleCallback = new ActivityLifecycleCallbackAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            // Matches the simple class names of the SDK's portrait, landscape and compat full
            // screen activities. Any other activity, including a renamed one, is ignored.
            String className = activity.getClass().getSimpleName();
            if ("KsFullScreenVideoActivity".equals(className)
                    || "KsFullScreenLandScapeVideoActivity".equals(className)
                    || "KsFullScreenLandScapeVideoCompatActivity".equals(className)
                    || "KsFullScreenVideoCompatActivity".equals(className)
            ) {
                if (interstitialListener != null) {
                    IInterstitialListener listener = interstitialListener;
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }
                // Cleared even when already null, so a later destruction of another matching
                // activity cannot report another close.
                interstitialListener = null;
            }
        }
    };

    /**
     * Builds the base data from the SDK ad, and for the first instance only, subscribes the static
     * lifecycle hook. Nothing in this class unsubscribes it.
     */
    public KsInterstitialMaterial(KsFullScreenVideoAd fullScreenVideoAd) {
        super(KsFullScreenAdMapper.convert(fullScreenVideoAd));
        this.fullScreenVideoAd = fullScreenVideoAd;
        if (!subscribed) {
            subscribed = true;
            lifecycleObservable.addActivityLifecycleCallback(lifecycleCallback);
        }
    }

    @Override
    public String getECPMLevel() {
        return fullScreenVideoAd.getECPM() + "";
    }

    @Override
    public void onBiddingWin(int lowerEcpm) {
        fullScreenVideoAd.setBidEcpm(lowerEcpm);
        setLowerEcpm(lowerEcpm);
    }

    @Override
    public void show(Activity activity, final IInterstitialListener listener) {
        // Stored before the SDK call, so the lifecycle hook can reach this listener when the video
        // activity is destroyed.
        interstitialListener = listener;
        // Exposure is counted when show is called, before the SDK reports playback start.
        increaseExposedCount();
        // Read once here, so replacing the base listener after show does not redirect these
        // callbacks.
        final AdEventListener eventListener = getInteractionListener();
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (eventListener != null) {
                    eventListener.onAdClick();
                }

                if (listener != null) {
                    listener.onAdClick();
                }
            }

            // Dismiss notifies both listeners, then clears the static slot so the lifecycle hook
            // does not report the same close again.
            @Override
            public void onPageDismiss() {
                if (eventListener != null) {
                    eventListener.onAdClose();
                }

                if (listener != null) {
                    listener.onAdClose();
                }
                interstitialListener = null;
            }

            @Override
            public void onVideoPlayError(int code, int extra) {

            }

            @Override
            public void onVideoPlayEnd() {

            }

            // Video start is the show event for both listeners.
            @Override
            public void onVideoPlayStart() {
                if (eventListener != null) {
                    eventListener.onAdShow();
                }

                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onSkippedVideo() {

            }
        });
        fullScreenVideoAd.showFullScreenVideoAd(activity, null);
    }

    @Override
    public int getMaterialType() {
        // Fixed type 5; downloads are not reported because isDownload is false.
        return 5;
    }

    @Override
    public boolean isDownload() {
        return false;
    }
}
