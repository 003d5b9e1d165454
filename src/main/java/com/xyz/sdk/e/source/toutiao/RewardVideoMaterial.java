/*
 * Wraps a loaded reward video object and reports its outcome to the caller's reward listener.
 * doShow stores the current rewardListener in the static pendingListener, installs a per-show
 * listener that tracks verification and completes the reward on close, then plays the video. One
 * lifecycle callback for the whole class, registered by the first constructor, watches for
 * activities with one of four listed class names being destroyed. When that happens it clears the
 * inherited showing flag and, if the app or a scene is active, completes any pendingListener still
 * set.
 */
package com.xyz.sdk.e.source.toutiao;

import android.app.Activity;

import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTRdVideoObject;
import com.xyz.sdk.e.common.ActivityLifecycleCallback;
import com.xyz.sdk.e.common.ActivityLifecycleCallbackAdapter;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.e.mediation.api.ISceneStub;
import com.xyz.sdk.core.mediation.source.BaseRewardVideoMaterial;
import com.xyz.sdk.core.mediation.source.RewardVideoResult;

public class RewardVideoMaterial extends BaseRewardVideoMaterial {
    private TTRdVideoObject videoObject;
    private TTAppDownloadListener downloadListener;

    private static IActivityLifecycleObservable lifecycleObservable;
    /**
     * Shared by all instances, so only the first material constructed adds lifecycleCallback.
     */
    private static boolean registered;
    /**
     * Listener from the most recent doShow. The destroy handler completes it only if onClose has
     * not already cleared it.
     */
    private static IRewardVideoListener pendingListener;

    static {
        lifecycleObservable = CM.use(IActivityLifecycleObservable.class);
    }

    private static final ActivityLifecycleCallback lifecycleCallback = new ActivityLifecycleCallbackAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            String activityClassName = activity.getClass().getSimpleName();
            // Only the simple class name is compared, so a class with one of these names matches
            // whatever its package.
            if ("TTRdVkActivity".equals(activityClassName) || "TTRewardVideoCompatActivity".equals(activityClassName)
                    || "TTRdEpVdActivity".equals(activityClassName) || "TTRewardExpressVideoCompatActivity".equals(activityClassName)) {
                sIsRewardVideoShowing = false;
            }
            ISceneStub sceneStub = null;
            // A RuntimeException from the lookup is swallowed and treated as no scene being
            // active.
            try {
                sceneStub = CM.use(ISceneStub.class);
            } catch (RuntimeException runtimeException) {
                //ignore
            }
            if ((lifecycleObservable.isMainAppForeground() || (sceneStub != null && sceneStub.anySceneActive()))
                    && ("TTRdVkActivity".equals(activityClassName) || "TTRewardVideoCompatActivity".equals(activityClassName)
                    || "TTRdEpVdActivity".equals(activityClassName) || "TTRewardExpressVideoCompatActivity".equals
                    (activityClassName))) {
                if (pendingListener != null) {
                    IRewardVideoListener rewardVideoListener = pendingListener;
                    if (rewardVideoListener != null) {
                        // The result is 1 when isAppForeground() holds at destroy time and 2
                        // otherwise. This test differs from the isMainAppForeground() check in the
                        // condition above.
                        rewardVideoListener.onComplete(new RewardVideoResult(lifecycleObservable.isAppForeground() ?
                                1 : 2));
                    }

                }
                // Cleared only inside this branch. If neither the main app nor a scene is active,
                // the listener stays pending until onClose or the next doShow replaces it.
                pendingListener = null;
            }
        }
    };

    public RewardVideoMaterial(TTRdVideoObject object) {
        super(ToutiaoObjectConverter.convertObject(object));
        this.videoObject = object;

        if (!registered) {
            registered = true;
            lifecycleObservable.addActivityLifecycleCallback(lifecycleCallback);
        }
    }

    private void initDownloadListener() {
        if (downloadListener == null) {
            // Created lazily, at most once per material, and only once a download state listener
            // is registered.
            downloadListener = DownloadListenerFactory.createDownloadListener(this);
            videoObject.setDownloadListener(downloadListener);
        }
    }

    @Override
    public int getAdPlayableType() {
        return videoObject.getRdVideoVrType();
    }

    @Override
    public boolean isDownload() {
        // Interaction type 4 is the only value reported as a download.
        return videoObject.getInteractionType() == 4;
    }

    @Override
    public void registerDownloadListener(DownloadStateListener downloadStateListener) {
        super.registerDownloadListener(downloadStateListener);
        initDownloadListener();
    }

    @Override
    protected void doShow(Activity activity) {
        increaseExposedCount();
        pendingListener = rewardListener;
        videoObject.setRdVrInteractionListener(new TTRdVideoObject.RdVrInteractionListener() {
            // A new flag is created for each doShow, so a verification from an earlier showing
            // cannot carry over. It stays false unless onRdVerify reports true.
            boolean verified = false;

            @Override
            public void onClose() {
                AdEventListener eventListener = getInteractionListener();
                if (eventListener != null) {
                    eventListener.onAdClose();
                }

                // For example, onRdVerify(true, ...) before close gives result 1, while a close
                // with no verification gives 2.
                RewardVideoResult result = new RewardVideoResult(verified ? 1 : 2);
                rewardListener.onComplete(result);
                pendingListener = null;
            }

            @Override
            public void onShow() {
                // videoCompleted is an inherited flag that is reset at each show and set only by
                // onVideoComplete.
                videoCompleted = false;
                AdEventListener eventListener = getInteractionListener();
                if (eventListener != null) {
                    eventListener.onAdShow();
                }
            }

            @Override
            public void onVideoBarClick() {
                AdEventListener eventListener = getInteractionListener();
                if (eventListener != null) {
                    eventListener.onAdClick();
                }
            }

            @Override
            public void onVideoError() {
                AdEventListener eventListener = getInteractionListener();
                if (eventListener != null) {
                    eventListener.onAdLoadFailed();
                }
            }

            @Override
            public void onVideoComplete() {
                videoCompleted = true;
            }

            @Override
            public void onRdVerify(boolean b, int i, String s, int i1, String s1) {
                verified = b;
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        videoObject.showRdVideoVr(activity);
    }

    @Override
    public int getMaterialType() {
        return 5;
    }
}
