/*
 * Wraps one SDK InterstitialAd as a reward video material whose AdRecord comes from
 * FeedInfoMapper. show() plays the ad with a listener that forwards start, end, click and close
 * events to the base class's event dispatcher and reports a RewardVideoResult to the caller on
 * close. Download tracking is attached to the SDK ad lazily, the first time a download listener is
 * registered.
 */
package com.fenvenex.shadow.branch.source.rewardvideo;

import android.app.Activity;

import com.fenvenex.shadow.mediation.api.IDownloadListener;
import com.fenvenex.shadow.mediation.api.IRewardVideoListener;
import com.fenvenex.shadow.mediation.api.InteractionListener;
import com.fenvenex.shadow.mediation.source.AdSlotInfo;
import com.fenvenex.shadow.mediation.source.BaseRewardVideoMaterial;
import com.fenvenex.shadow.mediation.source.RewardVideoResult;
import com.fenvenex.xm.InterstitialAd;
import com.fenvenex.xm.callback2.DownloadCallback;
import com.fenvenex.xm.video.callback.RewardAdListener;

public class RewardVideoMaterial extends BaseRewardVideoMaterial {

    private InterstitialAd xmAd;

    private DownloadCallback downloadListener;

    /**
     * The slot info is accepted but not stored. Only the ad and its mapped record are kept.
     */
    public RewardVideoMaterial(InterstitialAd ad, AdSlotInfo adSlotInfo) {
        super(FeedInfoMapper.toMaterialInfo(ad));
        this.xmAd = ad;
    }

    @Override
    public void show(Activity activity, final IRewardVideoListener listener) {
        // A new listener is created on each show() call, so the rewarded flag starts false for
        // every playback.
        RewardAdListener adListener = new RewardAdListener() {

            private boolean rewarded = false;

            @Override
            public void onVideoStart() {
                InteractionListener eventListener = getEventDispatcher();
                if (eventListener != null) {
                    eventListener.onAdShow();
                }
            }

            @Override
            public void onVideoEnd() {
                InteractionListener eventListener = getEventDispatcher();
                if (eventListener != null) {
                    eventListener.onAdVideoEnd();
                }
            }

            @Override
            public void onVideoError() {
            }

            // The dispatcher's onAdClose is sent before the caller receives onComplete.
            @Override
            public void onClose(int closeType) {
                InteractionListener eventListener = getEventDispatcher();
                if (eventListener != null) {
                    eventListener.onAdClose();
                }

                if (listener != null) {
                    // Result 2 when the reward was granted or the close type is 1, otherwise 1
                    RewardVideoResult result = new RewardVideoResult(rewarded ? 2 : (closeType == 1 ? 2 : 1));
                    listener.onComplete(result);
                }
            }

            @Override
            public void onAdClick() {
                InteractionListener eventListener = getEventDispatcher();
                if (eventListener != null) {
                    eventListener.onAdClick();
                }
            }

            @Override
            public void onReward() {
                // Only records the grant. The result is reported later, when onClose runs.
                rewarded = true;
            }
        };
        xmAd.show(activity, adListener);
    }

    @Override
    public boolean isDownload() {
        // Read from the SDK ad on each call rather than cached.
        return xmAd.isReady();
    }

    @Override
    public void registerDownloadListener(IDownloadListener listener) {
        super.registerDownloadListener(listener);
        attachDownloadListener();
    }

    /**
     * The first registration creates the SDK callback from this material. Later registrations
     * reach only the base class, so the SDK listener is set once.
     */
    private void attachDownloadListener() {
        if (downloadListener != null) {
            return;
        }

        downloadListener = DownloadCallbackAdapter.createCallback(this);
        xmAd.setAdListener(downloadListener);
    }

    @Override
    public int getMaterialType() {
        return 5;
    }
}
