/*
 * Wraps a KsRewardVideoAd as a mediation reward video material and delivers at most one reward
 * completion per show. doShow stores the reward listener and a sent flag in static fields, then
 * registers SDK callbacks. The completion is sent from onPageDismiss, or, if that has not run,
 * from a static lifecycle callback when an SDK reward activity is destroyed while the app or a
 * scene is in front. The first instance constructed registers that callback. Because the listener
 * and the flag are static, only the most recent show is tracked.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.app.Activity;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.xyz.sdk.e.common.ActivityLifecycleCallback;
import com.xyz.sdk.e.common.ActivityLifecycleCallbackAdapter;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.e.mediation.api.ISceneStub;
import com.xyz.sdk.core.mediation.source.BaseRewardVideoMaterial;
import com.xyz.sdk.core.mediation.source.RewardVideoError;
import com.xyz.sdk.core.mediation.source.RewardVideoResult;

public class KsRewardVideoMaterial extends BaseRewardVideoMaterial {

    private KsRewardVideoAd ad;

    /**
     * Holds the current show's reward listener so the static lifecycle callback can reach it. It
     * is cleared after a completion attempt.
     */
    private static IRewardVideoListener rewardListener3;
    /**
     * Set once a completion has been delivered for the current show, so the dismiss and destroy
     * paths cannot both send one. doShow resets it.
     */
    private static boolean rewardSent;
    /**
     * Guards the one-time registration of activityCallback.
     */
    private static boolean lifecycleRegistered;
    private static IActivityLifecycleObservable lifecycleObservable = CM.use(IActivityLifecycleObservable.class);
    /**
     * Recognises the SDK's reward activities by their simple class names.
     */
    private static final ActivityLifecycleCallback activityCallback = new ActivityLifecycleCallbackAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            String name = activity.getClass().getSimpleName();
            if ("KsRewardVideoActivity".equals(name) || "KsRewardVideoCompatActivity".equals(name)
                    || "KSRewardLandScapeVideoActivity".equals(name)
                    || "KSRewardLandScapeVideoCompatActivity".equals(name)
                    ) {
                // The showing flag is cleared whenever one of these activities is destroyed,
                // whatever the foreground state.
                sIsRewardVideoShowing = false;
            }
            ISceneStub sceneStub = null;
            // A RuntimeException from CM.use is treated as having no scene stub.
            try {
                sceneStub = CM.use(ISceneStub.class);
            } catch (RuntimeException ignored) {
            }
            // The fallback completion is sent only while the main app or some scene is in front.
            // Otherwise the stored listener is left in place.
            if (lifecycleObservable.isMainAppForeground() ||( sceneStub != null && sceneStub.anySceneActive())) {
                if ("KsRewardVideoActivity".equals(name) || "KsRewardVideoCompatActivity".equals(name)
                        || "KSRewardLandScapeVideoActivity".equals(name)
                        || "KSRewardLandScapeVideoCompatActivity".equals(name)) {
                    IRewardVideoListener listener = rewardListener3;
                    if (listener != null && !rewardSent) {
                        rewardSent = true;
                        if (listener != null) {
                            // Result is 1 when the app is in the foreground, else 2. The SDK's
                            // reward verification is not consulted on this path.
                            listener.onComplete(new RewardVideoResult(lifecycleObservable.isAppForeground() ? 1 : 2));
                        }
                    }
                    rewardListener3 = null;
                }
            }
        }

    };

    public KsRewardVideoMaterial(KsRewardVideoAd ad) {
        super(KsRewardVideoAdMapper.convert(ad));
        this.ad = ad;
        // The first instance registers the static callback, and later instances skip it.
        if (!lifecycleRegistered) {
            lifecycleRegistered = true;
            lifecycleObservable.addActivityLifecycleCallback(activityCallback);
        }
    }

    @Override
    public String getECPMLevel() {
        return ""+ad.getECPM();
    }

    @Override
    public void onBiddingWin(int ecpm) {
        ad.setBidEcpm(ecpm);
        super.onBiddingWin(ecpm);
    }

    @Override
    protected void doShow(Activity activity) {
        increaseExposedCount();
        // Publishes this show's listener and resets the sent flag, so the lifecycle fallback can
        // fire for this show.
        rewardListener3 = rewardListener;
        rewardSent = false;
        ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

            // Per-show flag set by the SDK's reward verification; it decides the result code at
            // dismiss.
            boolean rewardGranted = false;

            @Override
            public void onRewardVerify() {
                rewardGranted = true;
            }

            @Override
            public void onAdClicked() {
                AdEventListener interactionListener = getInteractionListener();
                if (interactionListener != null) interactionListener.onAdClick();
            }

            @Override
            public void onPageDismiss() {
                AdEventListener interactionListener = getInteractionListener();
                if (interactionListener != null) interactionListener.onAdClose();
                // 模拟关闭后给予奖励
                if (!rewardSent) {
                    rewardSent = true;
                    RewardVideoResult result;
                    // Result is 2 when verification never arrived and 1 when it did. For example,
                    // a user who closes before onRewardVerify gets 2.
                    if (!rewardGranted) {
                        result = new RewardVideoResult(2);
                    } else {
                        result = new RewardVideoResult(1);
                    }
                    rewardListener.onComplete(result);
                }
                // Cleared so that a later destroy of the reward activity finds no listener to
                // notify.
                rewardListener3 = null;
            }

            @Override
            public void onVideoPlayStart() {
                // Reset at each play start, so a replay does not inherit the previous completion
                // state.
                videoCompleted = false;
                AdEventListener interactionListener = getInteractionListener();
                if (interactionListener != null) interactionListener.onAdShow();
            }

            @Override
            public void onVideoPlayEnd() {
                videoCompleted = true;
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                AdEventListener interactionListener = getInteractionListener();
                if (interactionListener != null) interactionListener.onAdLoadFailed();
                // A playback error goes to onError with code 1 and does not set rewardSent.
                // Dismiss or activity destroy may still send a completion afterwards.
                RewardVideoError error = new RewardVideoError(1, "callback error");
                rewardListener.onError(error);
            }
        });
        // The ad is shown with a null play config.
        ad.showRewardVideoAd(activity, null);
    }

    @Override
    public int getMaterialType() {
        // Reports type code 5 for reward video materials.
        return 5;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public void registerDownloadListener(DownloadStateListener listener) {
    }
}
