/*
 * Loads a reward video and reports it only once the video file has downloaded, not when the ad
 * itself loads. A holder shared with the SDK listener keeps the ad and the pending load callback.
 * Whichever of download success, download failure or ad failure comes first uses that callback and
 * clears it, so the callback hears at most one outcome. After that, ad failures go to the
 * show-time listener through BaiduRewardVideoCallbacks, which also carries show, click and close
 * events.
 */
package com.xyz.sdk.e.source.baidu;

import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

public class BaiduRewardVideoLoader implements MaterialLoader<BaiduRewardVideoMaterial> {

    @Override
    public void loadMaterials(Context context, final RequestContext requestContext, final MaterialLoadCallback<BaiduRewardVideoMaterial> callback) {

        // One callbacks object per load is shared by this listener and by the material created
        // later. Events fired during playback therefore reach whatever listeners the material
        // installs on it.
        final BaiduRewardVideoCallbacks callbacks = new BaiduRewardVideoCallbacks();
        final RewardVideoHolder holder = new RewardVideoHolder();
        holder.listener = callback;

        RewardVideoAd.RewardVideoAdListener listener = new RewardVideoAd.RewardVideoAdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onVideoDownloadSuccess() {
                // The ad reference is filled right after construction, before load, so it is
                // normally present here. If it is missing, no material is made, but the callback
                // is still cleared.
                RewardVideoAd rewardVideoAd = holder.rewardVideoAd;
                MaterialLoadCallback<BaiduRewardVideoMaterial> listener = holder.listener;
                if (rewardVideoAd != null && listener != null) {
                    BaiduRewardVideoMaterial material = new BaiduRewardVideoMaterial(rewardVideoAd, callbacks);
                    List<BaiduRewardVideoMaterial> data = new ArrayList<BaiduRewardVideoMaterial>();
                    data.add(material);
                    listener.onMaterialsLoaded(data);
                }
                holder.listener = null;
            }

            @Override
            public void onVideoDownloadFailed() {
                MaterialLoadCallback<BaiduRewardVideoMaterial> listener = holder.listener;
                if (listener != null) {
                    listener.onError(new LoadMaterialError(-1, "video download failed"));
                    holder.listener = null;
                }
            }

            @Override
            public void playCompletion() {
            }

            @Override
            public void onAdShow() {
                callbacks.notifyShow();
            }

            @Override
            public void onAdClick() {
                callbacks.notifyClick();
            }

            @Override
            public void onRewardVerify(boolean success) {
            }

            // Closing the ad reports completion through the callbacks object.
            @Override
            public void onAdClose(float v) {
                callbacks.notifyComplete();
            }

            @Override
            public void onAdFailed(String s) {
                // Before any result has been delivered, a failure fails the load. Afterwards it is
                // treated as a playback error for the show-time listener.
                MaterialLoadCallback<BaiduRewardVideoMaterial> listener = holder.listener;
                if (listener != null) {
                    listener.onError(new LoadMaterialError(-1, s));
                    holder.listener = null;
                } else {
                    callbacks.notifyError(-1, s);
                }
            }

            @Override
            public void onAdSkip(float v) {
            }
        };

        RewardVideoAd rewardVideoAd = new RewardVideoAd(context, requestContext.platform, listener, true);
        // Must be stored before load() so that the download-success callback can build the
        // material from it.
        holder.rewardVideoAd = rewardVideoAd;
        rewardVideoAd.load();

    }

    /**
     * Mutable slot shared with the anonymous listener, because the locals it captures must be
     * final.
     */
    private static class RewardVideoHolder {
        RewardVideoAd rewardVideoAd;
        MaterialLoadCallback<BaiduRewardVideoMaterial> listener;
    }

}
