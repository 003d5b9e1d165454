/*
 * Stand-in for the GDT (Tencent ads) SDK, com.qq.e: called members only; it loads plain ads
 * (standin.ads.AdContent) and calls the listeners the code set.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Collections;
import java.util.List;

import standin.ads.AdContent;

/** One native ad (pattern 1: one large image); bound views report exposure and clicks. */
public class NativeUnifiedADData {
    private final String posId;
    private final int index;
    private NativeADEventListener eventListener;
    private boolean exposed;

    NativeUnifiedADData(String posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public String getTitle() {
        return AdContent.title("GDT", posId);
    }

    public String getDesc() {
        return AdContent.desc("GDT", posId);
    }

    public String getIconUrl() {
        return AdContent.iconUrl(posId);
    }

    public String getImgUrl() {
        return AdContent.imageUrl(posId, index);
    }

    public List<String> getImgList() {
        return Collections.singletonList(getImgUrl());
    }

    public int getAdPatternType() {
        return 1;
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return null;
    }

    public int getECPM() {
        return 100;
    }

    public String getECPMLevel() {
        return "A1";
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(view -> {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                });
            }
        }
        AdContent.later(() -> {
            if (!exposed && eventListener != null) {
                exposed = true;
                eventListener.onADExposed();
            }
        });
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
    }

    public void preloadVideo(VideoPreloadListener listener) {
        AdContent.later(listener::onVideoCached);
    }

    public void resume() {
    }

    public void pauseVideo() {
    }

    public void resumeVideo() {
    }

    public void stopVideo() {
    }
}
