/*
 * Wraps a downloaded reward video as a mediation material and controls how its completion is
 * reported. doShow installs the base class's reward listener both on the shared callbacks object
 * and in the static pendingListener, then starts playback. Completion can come from the close
 * event through the callbacks, or from a process-wide lifecycle callback that watches the SDK's
 * reward video activities being destroyed. Each of those two paths clears pendingListener once it
 * has run. Bidding outcomes and the eCPM level pass straight to the SDK ad.
 */
package com.xyz.sdk.e.source.baidu;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.xyz.sdk.e.common.ActivityLifecycleCallback;
import com.xyz.sdk.e.common.ActivityLifecycleCallbackAdapter;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.e.mediation.api.ISceneStub;
import com.xyz.sdk.core.mediation.source.BaseRewardVideoMaterial;
import com.xyz.sdk.core.mediation.source.RewardVideoResult;
import com.xyz.sdk.engine.utils.CommonUtils;

public class BaiduRewardVideoMaterial extends BaseRewardVideoMaterial {

    private static IActivityLifecycleObservable lifecycleObservable;

    static {
        lifecycleObservable = CM.use(IActivityLifecycleObservable.class);
    }

    /**
     * Static, so the lifecycle callback is registered only once per process, by the first material
     * built, and is never removed.
     */
    private static boolean initialized;

    private RewardVideoAd rewardVideoAd;
    private BaiduRewardVideoCallbacks callbacks;

    public BaiduRewardVideoMaterial(RewardVideoAd rewardVideoAd, BaiduRewardVideoCallbacks callbacks) {
        super(BaiduRewardVideoConverter.convertRewardVideo(rewardVideoAd));
        this.rewardVideoAd = rewardVideoAd;
        this.callbacks = callbacks;
        // The callbacks object receives the interaction listener as returned at construction time.
        callbacks.setInteractionListener(this.getInteractionListener());

        if (!initialized) {
            initialized = true;
            lifecycleObservable.addActivityLifecycleCallback(lifecycleCallback);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        this.increaseExposedCount();
        // pendingListener is static, so only the most recently shown material's listener is kept;
        // showing another reward video replaces it.
        this.setCallbackListener(pendingListener = this.rewardListener);
        RewardVideoAd rvAd = this.rewardVideoAd;
        if (rvAd != null) {
            rvAd.show();
        }
    }

    @Override
    public int getMaterialType() {
        return 5;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public String getECPMLevel() {
        return rewardVideoAd.getECPMLevel();
    }

    @Override
    public void sendLossNotification(int bidPriceWin) {
        // Only bidding ads send a loss notice; the code is converted with CommonUtils.codeToString
        // before it goes to the SDK.
        if (this.isBiddingAd()) {
            rewardVideoAd.biddingFail(CommonUtils.codeToString(bidPriceWin));
        }
    }

    @Override
    public void sendWinNotification(int secondPrice, int winnerPrice) {
        if (this.isBiddingAd()) {
            // The SDK is sent one less than the second price, as a decimal string. For example, a
            // secondPrice of 250 sends "249".
            rewardVideoAd.biddingSuccess("" + (secondPrice - 1));
        }
    }

    private void setCallbackListener(IRewardVideoListener listener) {
        this.callbacks.setRewardVideoListener(listener);
    }

    protected static IRewardVideoListener pendingListener;

    /**
     * Shared by all instances and registered once. It reacts only to the destruction of the SDK's
     * reward video activities.
     */
    private static final ActivityLifecycleCallback lifecycleCallback = new ActivityLifecycleCallbackAdapter() {

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Matched by simple class name against the two reward video activity names. Any other
            // destroyed activity leaves the showing flag and the listener unchanged.
            String name = activity.getClass().getSimpleName();
            if ("MobRewardVideoActivity".equals(name) || "MobRewardVideoCompatActivity".equals(name)) {
                sIsRewardVideoShowing = false;
            }

            // If looking up ISceneStub fails with a runtime exception, that is treated the same as
            // having no stub.
            ISceneStub stub = null;
            try {
                stub = CM.use(ISceneStub.class);
            } catch (RuntimeException ignored) {
            }

            // Nothing is reported while the main app is in the background and no scene is active;
            // a missing stub counts as no active scene. pendingListener is also left set in that
            // case.
            if (!lifecycleObservable.isMainAppForeground() && (stub == null || !stub.anySceneActive())) {
                // do nothing
            } else {
                if ("MobRewardVideoActivity".equals(name) || "MobRewardVideoCompatActivity".equals(name)) {
                    IRewardVideoListener listener = pendingListener;
                    if (listener != null) {
                        if (listener != null) {
                            // The result is 1 when the app is in the foreground and 2 otherwise.
                            // For example, if a scene keeps this branch active while
                            // isAppForeground() returns false, the listener gets 2.
                            listener.onComplete(new RewardVideoResult(lifecycleObservable.isAppForeground() ? 1 : 2));
                        }
                    }
                    pendingListener = null;
                }
            }
        }

    };

}
