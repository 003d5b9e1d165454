/*
 * Adapts a Dorvevex RewardVideoAd2 to the mediation reward video material and reports how each
 * playback ended. doShow counts an exposure and copies the instance reward listener into the
 * static rewardListener2. It then shows the SDK ad with a listener that tracks skip and completion
 * and reports a result on close. A static activity lifecycle callback, registered by the first
 * instance built, also reports a result when the SDK reward activity is destroyed, if
 * rewardListener2 is still set and the main app is foreground or a scene is active. Both paths
 * clear rewardListener2 afterwards.
 */
package com.xyz.sdk.adapter.dorvevex;

import android.app.Activity;

import com.dorvevex.sdk.ClickInfo;
import com.dorvevex.sdk.RewardVideoAd2;
import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.u.AdListener;
import com.dorvevex.sdk.video.AdSession.AdDisplayListener;
import com.xyz.sdk.e.common.ActivityLifecycleCallback;
import com.xyz.sdk.e.common.ActivityLifecycleCallbackAdapter;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.e.mediation.api.ISceneStub;
import com.xyz.sdk.core.mediation.source.BaseRewardVideoMaterial;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.core.mediation.source.RewardVideoResult;

public class DorvevexRewardVideoMaterial extends BaseRewardVideoMaterial {

    /**
     * Static so the static lifecycle callback can reach the listener of the ad being shown. It
     * holds one listener at a time, set in doShow and cleared once a result is reported.
     */
    private static IRewardVideoListener rewardListener2;

    private RewardVideoAd2 rewardAd;

    private AdListener downloadListener;

    /**
     * Resolved once at class load and shared by every instance and by the lifecycle callback.
     */
    private static IActivityLifecycleObservable lifecycleObservable = CM.use(IActivityLifecycleObservable.class);

    private static final ActivityLifecycleCallback lifecycleCallback = new ActivityLifecycleCallbackAdapter() {

        @Override
        public void onActivityDestroyed(Activity activity) {
            String clsName = activity.getClass().getSimpleName();
            // The two SDK reward activities are recognised only by simple class name; any other
            // destroyed activity leaves the showing flag alone.
            if ("XMRewardVideoActivity".equals(clsName)
                    || "XMRewardVideoCompatActivity".equals(clsName)) {
                sIsRewardVideoShowing = false;
            }
            // 激励视频页面销毁时，若主应用在前台或有场景处于激活状态，则手动发放播放结果
            ISceneStub sceneStub = null;
            // A failed ISceneStub lookup is swallowed and leaves sceneStub null, which counts as
            // no active scene.
            try {
                sceneStub = CM.use(ISceneStub.class);
            } catch (RuntimeException e) {
            }
            boolean isMainAppForeground = lifecycleObservable.isMainAppForeground();
            // The scene check runs only when the main app is in the background. Example:
            // background with an active scene gives true and the code goes on; background with no
            // scene returns early and leaves rewardListener2 set.
            boolean anySceneStub = !isMainAppForeground && sceneStub != null && sceneStub.anySceneActive();
            if (!isMainAppForeground && !anySceneStub) {
                return;
            }
            if ("XMRewardVideoActivity".equals(clsName) || "XMRewardVideoCompatActivity".equals(clsName)) {
                if (rewardListener2 != null) {
                    IRewardVideoListener listener = rewardListener2;
                    if (listener != null) {
                        // The result code is 1 when isAppForeground is true, otherwise 2.
                        RewardVideoResult result = new RewardVideoResult(lifecycleObservable.isAppForeground() ? 1 : 2);
                        listener.onComplete(result);
                    }
                }
                rewardListener2 = null;
            }
        }

    };

    /**
     * Guards the one-time registration of lifecycleCallback; being static, it is set by the first
     * constructed instance and never reset.
     */
    private static boolean lifecycleRegistered;

    public DorvevexRewardVideoMaterial(RewardVideoAd2 rewardVideoAd, RequestContext requestContext) {
        super(RewardInfoConverter.convert(rewardVideoAd));
        rewardAd = rewardVideoAd;
        if (!lifecycleRegistered) {
            lifecycleRegistered = true;
            lifecycleObservable.addActivityLifecycleCallback(lifecycleCallback);
        }
    }

    private void initDownloadListener() {
        if (downloadListener == null) {
            // Created once and attached to the SDK ad; later registrations reuse it.
            downloadListener = DorvevexDownloadListeners.createDownloadListener(this);
            rewardAd.setAdListener(downloadListener);
        }
    }

    @Override
    public AbstractDownloadTask getAbsAdvEntity() {
        return rewardAd.getAbsAdvEntity();
    }

    @Override
    public String getECPMLevel() {
        return rewardAd.getECPMLevel();
    }

    @Override
    public boolean isDownload() {
        return rewardAd.isDownload();
    }

    @Override
    public void notifyAbandon(int count) {
        rewardAd.setTimeout(count);
    }

    @Override
    public void onPicked() {
        rewardAd.onPicked();
    }

    @Override
    public void registerDownloadListener(DownloadStateListener listener) {
        super.registerDownloadListener(listener);
        initDownloadListener();
    }

    @Override
    protected void doShow(Activity activity) {
        // The exposure is counted before the SDK shows anything.
        increaseExposedCount();
        // The current listener is published so the destroy callback can report if the activity
        // goes away before onCloseAction.
        rewardListener2 = rewardListener;
        AdDisplayListener adListener = new AdDisplayListener() {

            // Per-show state; each doShow builds a new listener, so the skip flag starts false
            // every time.
            private boolean skipped = false;

            @Override
            public void onAdShow() {
                // videoCompleted is reset when display starts and set only by onVideoComplete.
                videoCompleted = false;
                AdEventListener eventListener = getInteractionListener();
                if (eventListener != null) {
                    eventListener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                // Click info from the SDK is stored before listeners are notified, so they can
                // read it.
                ClickInfo ci = rewardAd.getXMClickInfo();
                if (ci != null) {
                    setXMClickInfo(ci);
                }
                AdEventListener eventListener = getInteractionListener();
                if (eventListener != null) {
                    eventListener.onAdClick();
                }
            }

            @Override
            public void onVideoComplete() {
                videoCompleted = true;
            }

            @Override
            public void onVideoError() {
                AdEventListener eventListener = getInteractionListener();
                if (eventListener != null) {
                    // A video error reaches the interaction listener as onAdLoadFailed.
                    eventListener.onAdLoadFailed();
                }
            }

            @Override
            public void onSkip() {
                skipped = true;
            }

            @Override
            public void onCloseAction(int status) {
                AdEventListener eventListener = getInteractionListener();
                if (eventListener != null) {
                    eventListener.onAdClose();
                }
                // The result is 2 when the user skipped or the close status is 1, otherwise 1; for
                // example, no skip and status 0 gives 1. rewardListener2 is cleared afterwards so
                // the destroy callback does not report this show a second time.
                RewardVideoResult result = new RewardVideoResult(skipped || status == 1 ? 2 : 1);
                rewardListener.onComplete(result);
                rewardListener2 = null;
            }
        };
        rewardAd.show(activity, adListener);
    }

    @Override
    public int getMaterialType() {
        return 5;
    }

}
