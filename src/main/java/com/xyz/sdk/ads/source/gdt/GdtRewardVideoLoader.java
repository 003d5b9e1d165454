/*
 * Loads one GDT reward video and returns it through the mediation callback once the video is
 * cached. The dispatcher and material are created before the request, so the SDK listener can
 * forward show, click, reward and close events to the dispatcher and play completion to the
 * material. The holder's load callback is used at most once: it is cleared after caching or after
 * the first load error, and later SDK errors go to the dispatcher as playback errors instead.
 */
package com.xyz.sdk.ads.source.gdt;

import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GdtRewardVideoLoader implements MaterialLoader<GdtRewardVideoMaterial> {

    @Override
    public void loadMaterials(Context context, RequestContext requestContext,
                              MaterialLoadCallback<GdtRewardVideoMaterial> callback) {
        // Unlike the interstitial loaders, this runs on the calling thread and builds the ad with
        // the passed context rather than the top activity.
        loadAd(context, requestContext, callback);
    }

    private void loadAd(final Context context, final RequestContext requestContext,
                        final MaterialLoadCallback<GdtRewardVideoMaterial> callback) {
        final RewardVideoHolder holder = new RewardVideoHolder();
        holder.callback = callback;
        final GdtRewardVideoDispatcher dispatcher = new GdtRewardVideoDispatcher();
        // The material exists before the ad loads; its ad and source info are attached in
        // onVideoCached through setAd.
        final GdtRewardVideoMaterial material = new GdtRewardVideoMaterial(dispatcher);
        RewardVideoAD rewardVideoAD = new RewardVideoAD(context, requestContext.platform,
                new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {

                    }

                    @Override
                    public void onVideoCached() {
                        RewardVideoAD ad = holder.ad;
                        // The material gets the ad before it is handed out, so its price, expiry
                        // and show calls have an ad to use.
                        material.setAd(ad);
                        MaterialLoadCallback<GdtRewardVideoMaterial> loadCallback = holder.callback;
                        if (ad != null && loadCallback != null) {
                            List<GdtRewardVideoMaterial> list = new ArrayList<>();
                            list.add(material);
                            loadCallback.onMaterialsLoaded(list);
                        }
                        // Clearing the callback means a repeated caching event delivers nothing
                        // and later errors take the dispatcher path.
                        holder.callback = null;
                    }

                    @Override
                    public void onADShow() {
                        dispatcher.notifyShow();
                    }

                    @Override
                    public void onADExpose() {

                    }

                    @Override
                    public void onReward(Map<String, Object> map) {
                        // Only records the reward; it is reported to the listener when the ad
                        // closes.
                        dispatcher.notifyReward();
                    }

                    @Override
                    public void onADClick() {
                        dispatcher.notifyClick();
                    }

                    @Override
                    public void onVideoComplete() {
                        material.setPlayComplete(true);
                    }

                    @Override
                    public void onADClose() {
                        // Closing the ad completes the reward flow, with result 1 if a reward
                        // arrived and 2 otherwise.
                        dispatcher.notifyComplete();
                    }

                    @Override
                    public void onError(AdError error) {
                        int code = error == null ? -1 : error.getErrorCode();
                        String message = error == null ? "unknown" : error.getErrorMsg();
                        // While the load callback is still set, the error fails the load, e.g. an
                        // error before caching reaches loadCallback.onError; after delivery or an
                        // earlier error, it goes to the listener set at show time.
                        MaterialLoadCallback<GdtRewardVideoMaterial> loadCallback = holder.callback;
                        if (loadCallback != null) {
                            loadCallback.onError(new LoadMaterialError(code, message));
                            holder.callback = null;
                        } else {
                            dispatcher.notifyError(code, message);
                        }
                    }
                }
        );
        // This must be set before loadAD so that onVideoCached finds the ad.
        holder.ad = rewardVideoAD;
        rewardVideoAD.loadAD();
    }

    private static class RewardVideoHolder {
        RewardVideoAD ad;
        MaterialLoadCallback<GdtRewardVideoMaterial> callback;
    }
}
