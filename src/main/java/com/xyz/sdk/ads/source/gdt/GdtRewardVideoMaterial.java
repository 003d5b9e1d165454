/*
 * Wraps a GDT reward video as a mediation reward material, reading price and expiry from the ad
 * and showing it through the SDK. Events flow from the loader's SDK listener to the dispatcher,
 * which holds the reward listener set at show time. A single static activity lifecycle callback,
 * registered by the first instance, watches for the SDK's portrait ad activities being destroyed.
 * When that happens while the app or a scene is active, it completes the latest show through the
 * static currentListener, unless the close event already cleared it.
 */
package com.xyz.sdk.ads.source.gdt;

import android.app.Activity;
import android.os.SystemClock;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.xyz.sdk.e.common.ActivityLifecycleCallback;
import com.xyz.sdk.e.common.ActivityLifecycleCallbackAdapter;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.e.mediation.api.ISceneStub;
import com.xyz.sdk.core.mediation.source.BaseRewardVideoMaterial;
import com.xyz.sdk.core.mediation.source.RewardVideoResult;
import com.xyz.sdk.engine.utils.IStringUtils;

public class GdtRewardVideoMaterial extends BaseRewardVideoMaterial {

    private RewardVideoAD ad;
    private GdtRewardVideoDispatcher dispatcher;

    /**
     * Static state shared by all instances: the flag allows a single registration, and
     * currentListener holds the reward listener from the latest doShow.
     */
    private static boolean lifecycleRegistered;
    protected static IRewardVideoListener currentListener;

    private static IActivityLifecycleObservable lifecycleObservable = CM.use(IActivityLifecycleObservable.class);
    /**
     * On destruction of an activity whose simple class name is one of the four listed, the showing
     * flag is cleared first, whatever the foreground state.
     */
    private static final ActivityLifecycleCallback lifecycleCallback = new ActivityLifecycleCallbackAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            String activityName = activity.getClass().getSimpleName();
            if ("PortraitADActivity".equals(activityName) ||
                    "PortraitADCompatActivity".equals(activityName) ||
                    "RewardvideoPortraitADActivity".equals(activityName) ||
                    "RewardvideoPortraitADCompatActivity".equals(activityName)) {
                sIsRewardVideoShowing = false;
            }

            ISceneStub sceneStub = null;
            try {
                // A RuntimeException from the lookup leaves sceneStub null, so only the main app
                // foreground check then counts.
                sceneStub = CM.use(ISceneStub.class);
            } catch (RuntimeException ignore) {
            }

            if ((lifecycleObservable.isMainAppForeground() || (sceneStub != null && sceneStub.anySceneActive())) &&
                    ("PortraitADActivity".equals(activityName) ||
                    "PortraitADCompatActivity".equals(activityName) ||
                    "RewardvideoPortraitADActivity".equals(activityName) ||
                    "RewardvideoPortraitADCompatActivity".equals(activityName))) {
                if (currentListener != null && currentListener != null) {
                    // The result reflects foreground state when the activity is destroyed, not
                    // whether a reward arrived, e.g. an app in the background with an active scene
                    // gets 2.
                    currentListener.onComplete(new RewardVideoResult(lifecycleObservable.isAppForeground() ? 1 : 2));
                }
                currentListener = null;
            }
        }
    };

    public GdtRewardVideoMaterial(GdtRewardVideoDispatcher dispatcher) {
        // Source info starts as null and is filled in by setAd once the ad is cached.
        super(null);
        this.dispatcher = dispatcher;
        // The dispatcher gets the interaction listener here, so show and click events reach it
        // without passing through the material.
        dispatcher.setInteractionListener(getInteractionListener());
        // Only the first instance registers the static callback, and the flag is never reset.
        if (!lifecycleRegistered) {
            lifecycleRegistered = true;
            lifecycleObservable.addActivityLifecycleCallback(lifecycleCallback);
        }
    }

    public void setAd(RewardVideoAD ad) {
        this.ad = ad;
        this.sourceInfo = GdtRewardVideoInfoFactory.parseRewardVideo(ad);
    }

    @Override
    public String getECPMLevel() {
        // A positive numeric eCPM is returned as its decimal string, otherwise the SDK's level
        // string is returned.
        if (ad.getECPM() > 0)
            return "" + ad.getECPM();
        else
            return ad.getECPMLevel();
    }

    @Override
    public boolean isExpired() {
        // A positive timestamp is compared with elapsedRealtime, i.e. time since boot; a value of
        // 0 or below falls back to the base class rule.
        long expireTimestamp = ad.getExpireTimestamp();
        return expireTimestamp > 0 ? (SystemClock.elapsedRealtime() > expireTimestamp) : super.isExpired();
    }

    @Override
    public void sendLossNotification(int reason) {
        if (isBiddingAd()) {
            // The loss price is the eCPM string parsed to int, with 0 when it is not a number.
            String ecpmLevel = getECPMLevel();
            ad.sendLossNotification(CM.use(IStringUtils.class).intValue(ecpmLevel, 0), reason, "");
        }
    }

    @Override
    public void sendWinNotification(int price, int secondPrice) {
        if (isBiddingAd()) {
            ad.sendWinNotification(price);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        this.increaseExposedCount();
        // The reward listener is stored both in the dispatcher, for close and error events, and in
        // currentListener, for the lifecycle callback.
        setRewardListener(rewardListener);
        currentListener = rewardListener;
        // Without a cached ad, the call only counts the exposure and shows nothing.
        if (ad != null) {
            ad.showAD();
        }
    }

    @Override
    public void registerDownloadListener(DownloadStateListener listener) {
    }

    public void setRewardListener(IRewardVideoListener listener) {
        dispatcher.setListener(listener);
    }

    public void setPlayComplete(boolean playComplete) {
        // Set from the loader's onVideoComplete; the base class keeps the value.
        this.videoCompleted = playComplete;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public int getMaterialType() {
        return 5;
    }

    @Override
    public boolean isAllowRemove() {
        return true;
    }


}
