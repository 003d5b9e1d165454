/*
 * Wraps a loaded unified interstitial ad as a mediation material that shows the ad full screen and
 * reports bidding wins and losses to the ad SDK. Show, click and close events go both to the
 * material's interaction listener and to the listener passed to the latest show call. The first
 * instance built registers one static lifecycle callback. When one of four named ad activities is
 * destroyed, that callback fires onAdClose on the most recently shown listener. show puts that
 * listener in a shared static field, and both the callback and notifyAdClose clear it, so only the
 * latest show can get that lifecycle close.
 */
package com.xyz.sdk.ads.source.gdt;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.xyz.sdk.e.common.ActivityLifecycleCallback;
import com.xyz.sdk.e.common.ActivityLifecycleCallbackAdapter;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.e.mediation.api.ISceneStub;
import com.xyz.sdk.core.mediation.source.InterstitialMaterialBase;
import com.xyz.sdk.engine.utils.IStringUtils;

public class GdtInterstitialSource extends InterstitialMaterialBase {

    private Activity hostActivity;
    private UnifiedInterstitialAD unifiedInterstitialAD;
    /**
     * Listener from the latest show call on this instance; the notify methods forward to it after
     * the interaction listener.
     */
    private IInterstitialListener interstitialListener;

    /**
     * Resolved once at class initialization and used both by the constructor to register and by
     * the callback to check foreground state.
     */
    private static IActivityLifecycleObservable lifecycleObservable = CM.use(IActivityLifecycleObservable.class);

    /**
     * Shared by all instances so the static lifecycle callback can reach the listener of the most
     * recent show on any instance.
     */
    private static IInterstitialListener currentListener;

    /**
     * Guards the one-time registration of lifecycleCallback; nothing here resets it, so the
     * callback stays registered once registered.
     */
    private static boolean registered;

    // reports a close when a GDT full-screen activity is destroyed
    private static final ActivityLifecycleCallback lifecycleCallback = new ActivityLifecycleCallbackAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            String activityName = activity.getClass().getSimpleName();
            // Destruction is ignored when the main app is not in the foreground and no scene is
            // active; a failed scene lookup counts as no scene active.
            boolean isMainApp = lifecycleObservable.isMainAppForeground();
            ISceneStub sceneStub = null;
            // A RuntimeException from CM.use is swallowed so the lookup just leaves sceneStub
            // null.
            try {
                sceneStub = CM.use(ISceneStub.class);
            } catch (RuntimeException ignored) {

            }
            if (!isMainApp && (sceneStub == null || !sceneStub.anySceneActive())) {
                return;
            }
            // Matching is by simple class name only, so any activity with one of these four names
            // triggers the close, and any other destroyed activity does nothing.
            if ("PortraitADActivity".equals(activityName)
                    || "GDTPortraitRockActivity".equals(activityName)
                    || "RewardvideoPortraitADActivity".equals(activityName)
                    || "GDTRVPortraitRockActivity".equals(activityName)) {
                if (currentListener != null) {
                    IInterstitialListener interstitialListener = currentListener;
                    if (interstitialListener != null) {
                        interstitialListener.onAdClose();
                    }
                }
                // Cleared so a later destruction of another ad activity does not report the same
                // close again.
                currentListener = null;
                return;
            }
        }
    };

    public GdtInterstitialSource(Activity hostActivity,
                                 UnifiedInterstitialAD unifiedInterstitialAD) {
        super(InterstitialInfoMapper.parseInterstitialAlt(unifiedInterstitialAD));
        this.unifiedInterstitialAD = unifiedInterstitialAD;
        this.hostActivity = hostActivity;
        if (!registered) {
            registered = true;
            lifecycleObservable.addActivityLifecycleCallback(lifecycleCallback);
        }
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public boolean isAllowRemove() {
        return true;
    }

    public void notifyAdClick() {
        AdEventListener eventListener = getInteractionListener();
        if (eventListener != null) {
            eventListener.onAdClick();
        }
        if (this.interstitialListener != null) {
            interstitialListener.onAdClick();
        }
    }

    public void notifyAdClose() {
        AdEventListener eventListener = getInteractionListener();
        if (eventListener != null) {
            eventListener.onAdClose();
        }
        if (this.interstitialListener != null) {
            interstitialListener.onAdClose();
        }
        // Clearing the shared listener here stops the lifecycle callback from reporting this close
        // a second time.
        currentListener = null;
    }

    public void notifyAdShow() {
        final AdEventListener eventListener = getInteractionListener();
        if (eventListener != null) {
            eventListener.onAdShow();
        }
        if (this.interstitialListener != null) {
            interstitialListener.onAdShow();
        }
    }

    @Override
    public String getECPMLevel() {
        return unifiedInterstitialAD.getECPMLevel();
    }

    @Override
    public Activity getHostActivity() {
        return hostActivity;
    }

    @Override
    public void sendLossNotification(int lossReason) {
        if (isBiddingAd()) {
            // The loss report sends this ad's own ECPM level as an int, with 0 given as the
            // fallback, e.g. "120" becomes 120.
            int secondPrice = CM.use(IStringUtils.class).intValue(getECPMLevel(), 0);
            unifiedInterstitialAD.sendLossNotification(secondPrice, lossReason, "");
        }
    }

    @Override
    public void sendWinNotification(int price, int secondPrice) {
        if (isBiddingAd()) {
            unifiedInterstitialAD.sendWinNotification(price);
        }
    }

    @Override
    public void show(final Activity activity, final IInterstitialListener interstitialListener) {
        // The exposed count rises on every call, before the SDK is asked to show.
        increaseExposedCount();
        this.interstitialListener = interstitialListener;
        // A later show on any instance replaces this static value.
        currentListener = interstitialListener;
        unifiedInterstitialAD.showFullScreenAD(activity);
    }

    @Override
    public int getMaterialType() {
        return 5;
    }

}
