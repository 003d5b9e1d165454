/*
 * Wraps one SDK reward video ad and shows it, reporting the outcome to a reward video listener.
 * show stores the caller's listener in a static slot and installs an SDK interaction listener that
 * dispatches show, click, complete and error events, clearing the slot once a result is sent. A
 * process-wide activity hook, registered on first construction, sends a completion to a
 * still-pending listener when the SDK's reward video activity is destroyed.
 */
package com.fenvenex.shadow.branch.source.ks;

import android.app.Activity;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.fenvenex.shadow.base.ActivityLifecycleListener;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.lifecycle.ActivityLifecycleAdapter;
import com.fenvenex.shadow.lifecycle.ActivityTracker;
import com.fenvenex.shadow.mediation.api.AdEventDispatcher;
import com.fenvenex.shadow.mediation.api.IDownloadListener;
import com.fenvenex.shadow.mediation.api.IRewardVideoListener;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.RewardVideoMaterial;
import com.fenvenex.shadow.mediation.source.RewardVideoResult;

public class KsRewardVideoMaterial extends RewardVideoMaterial {
    private KsRewardVideoAd rewardVideoAd;
    /**
     * Static, so shared by all instances: only the listener from the latest show call is held.
     */
    private static IRewardVideoListener pendingListener;

    /**
     * Ensures activityCallback is registered with ActivityTracker once per process, not once per
     * material.
     */
    private static boolean callbackRegistered;

    // 快手激励视频页面销毁时，若仍有未回调的监听则补发完成结果
    private static final ActivityLifecycleListener activityCallback = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            // The activity is matched by its simple class name only.
            if ("KSRewardVideoActivity".equals(activity.getClass().getSimpleName())) {
                if (pendingListener != null) {
                    IRewardVideoListener l = pendingListener;
                    if (l != null) {
                        // The main process reports result 1, any other process result 2.
                        int rewardResult = SdkDelegate.getInstance().isMainProcess() ? 1 : 2;
                        RewardVideoResult result = new RewardVideoResult(rewardResult);
                        l.onComplete(result);
                    }
                }
                // Cleared for each destroyed reward activity, whether a listener was pending or
                // not.
                pendingListener = null;
            }
        }

    };

    public KsRewardVideoMaterial(KsRewardVideoAd ad) {
        super(KsRewardVideoAdConverter.convert(ad));
        this.rewardVideoAd = ad;
        if (!callbackRegistered) {
            callbackRegistered = true;
            ActivityTracker.register(activityCallback);
        }
    }

    @Override
    public void registerDownloadListener(IDownloadListener listener) {

    }

    @Override
    public void show(Activity activity, final IRewardVideoListener callback) {
        // Overwrites any listener still pending from an earlier show.
        pendingListener = callback;
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

            // Nothing in this listener sets it to false, so b() reports result 1.
            boolean rewardValid = true;

            @Override
            public void c() {

            }

            @Override
            public void d() {
                // d() counts as the ad being shown.
                AdEventDispatcher dispatcher = getEventDispatcher();
                if (dispatcher != null) {
                    dispatcher.dispatchShow();
                }
            }

            @Override
            public void a(int what, int extra) {
                AdEventDispatcher dispatcher = getEventDispatcher();
                if (dispatcher != null) {
                    dispatcher.dispatchError();
                }
                // Clearing it stops the destroy hook from also sending onComplete after an error.
                pendingListener = null;
                // The caller gets error code 1 directly, with the static slot already cleared.
                if (callback != null) {
                    RewardVideoError error = new RewardVideoError(1, "callback error");
                    callback.onError(error);
                }
            }

            @Override
            public void e() {

            }

            @Override
            public void a() {
                AdEventDispatcher dispatcher = getEventDispatcher();
                if (dispatcher != null) {
                    dispatcher.dispatchClick();
                }
            }

            @Override
            public void b() {
                // b() dispatches completion and sends the reward result, then clears the static
                // slot so the destroy hook sends nothing more.
                AdEventDispatcher dispatcher = getEventDispatcher();
                if (dispatcher != null) {
                    dispatcher.dispatchComplete();
                }
                if (callback != null) {
                    int rewardResult = rewardValid ? 1 : 2;
                    RewardVideoResult result = new RewardVideoResult(rewardResult);
                    callback.onComplete(result);
                }
                pendingListener = null;
            }
        });
        // The interaction listener is installed before showing, so each callback from this show
        // reaches it.
        rewardVideoAd.showRewardVideoAd(activity, null);
    }

    @Override
    public int getMaterialType() {
        // Fixed at 5 for reward video.
        return 5;
    }

    @Override
    public boolean isDownload() {
        return false;
    }
}
