/*
 * Stand-in for the voguetool ("juhe") ad SDK (com.voguetool.sdk.client): called members only; it
 * loads plain ads (standin.ads.AdContent), shows them in plain views or the plain ad screen (the
 * reward screen under the GDT name, the network it mediates), and calls the listeners the code set.
 */
package com.voguetool.sdk.client;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.voguetool.sdk.client.media.MediaAdView;
import com.voguetool.sdk.client.media.NativeAdMediaListener;

import java.util.Collections;
import java.util.List;

import standin.ads.AdContent;

/** A plain native ad of one image. */
public class NativeAdData {
    private final String codeId;
    private final int index;

    NativeAdData(String codeId, int index) {
        this.codeId = codeId;
        this.index = index;
    }

    public String getTitle() {
        return AdContent.title("Vogue", codeId);
    }

    public String getDesc() {
        return AdContent.desc("Vogue", codeId);
    }

    public String getIconUrl() {
        return AdContent.iconUrl(codeId);
    }

    public String getImageUrl() {
        return AdContent.imageUrl(codeId, index);
    }

    public List<String> getImageList() {
        return Collections.singletonList(getImageUrl());
    }

    public boolean isVideoAd() {
        return false;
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

    public String getECPMLevel() {
        return "100";
    }

    public void load(AdLoadListener listener) {
        AdContent.later(listener::onLoadCompleted);
    }

    public void attach(Activity activity) {
    }

    public void attach(Dialog dialog) {
    }

    /** Wraps the view in the SDK's container; click views report clicks, the show is reported once. */
    public View bindView(View view, Object options, FrameLayout.LayoutParams params, List<View> clickViews,
                         View closeView, NativeAdListener listener) {
        FrameLayout container = new FrameLayout(view.getContext());
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(c -> listener.onADClicked());
            }
        }
        AdContent.later(listener::onADExposed);
        return container;
    }

    public void bindMediaView(MediaAdView view, VideoSettings settings, NativeAdMediaListener listener) {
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
