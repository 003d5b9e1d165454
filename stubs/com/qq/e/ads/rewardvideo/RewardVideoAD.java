/*
 * Stand-in for the GDT (Tencent ads) SDK, com.qq.e: called members only; it loads plain ads
 * (standin.ads.AdContent) and calls the listeners the code set.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.BiddingAd;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import standin.ads.AdContent;
import standin.ads.PlainAdActivity;

public class RewardVideoAD extends BiddingAd {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdContent.later(() -> {
            if (!AdContent.hasAd(posId)) {
                listener.onError(new AdError(5004, "no ad"));
                return;
            }
            loaded = true;
            expireTimestamp = android.os.SystemClock.elapsedRealtime() + 30 * 60 * 1000;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        if (!loaded) {
            listener.onError(new AdError(4014, "ad not loaded"));
            return;
        }
        PlainAdActivity.launch(context, RewardvideoPortraitADActivity.class, AdContent.title("GDT", posId),
                new PlainAdActivity.Callback() {
                    @Override
                    public void onShown() {
                        listener.onADShow();
                        listener.onADExpose();
                    }

                    @Override
                    public void onRewarded() {
                        listener.onVideoComplete();
                        Map<String, Object> map = new HashMap<>();
                        map.put("transId", posId);
                        listener.onReward(map);
                    }

                    @Override
                    public void onClosed() {
                        listener.onADClose();
                    }
                });
    }
}
