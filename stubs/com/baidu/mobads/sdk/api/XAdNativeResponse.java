/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): called members only; it loads plain
 * ads (standin.ads.AdContent), shows them in plain views or the plain ad screen, and calls the
 * listeners the code set.
 */
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.Collections;
import java.util.List;

import standin.ads.AdContent;

/** A plain native ad with one image. */
public class XAdNativeResponse implements NativeResponse {
    private final String posId;
    private AdInteractionListener listener;

    XAdNativeResponse(String posId) {
        this.posId = posId;
    }

    public String getUniqueId() {
        return "bd-" + posId;
    }

    @Override
    public String getTitle() {
        return AdContent.title("Baidu", posId);
    }

    @Override
    public String getDesc() {
        return AdContent.desc("Baidu", posId);
    }

    @Override
    public String getIconUrl() {
        return AdContent.iconUrl(posId);
    }

    @Override
    public String getImageUrl() {
        return AdContent.imageUrl(posId, 0);
    }

    @Override
    public List<String> getMultiPicUrls() {
        return Collections.emptyList();
    }

    @Override
    public int getMainPicWidth() {
        return 1280;
    }

    @Override
    public int getMainPicHeight() {
        return 720;
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public String getBrandName() {
        return "Baidu";
    }

    @Override
    public String getAppPackage() {
        return null;
    }

    @Override
    public MaterialType getMaterialType() {
        return MaterialType.NORMAL;
    }

    @Override
    public int getStyleType() {
        return 28;
    }

    @Override
    public boolean isNeedDownloadApp() {
        return false;
    }

    @Override
    public int getDownloadStatus() {
        return -1;
    }

    @Override
    public String getECPMLevel() {
        return "100";
    }

    @Override
    public void biddingSuccess(String secondPrice) {
    }

    @Override
    public void biddingFail(String reason) {
    }

    @Override
    public void registerViewForInteraction(View view, AdInteractionListener listener) {
        this.listener = listener;
        AdContent.later(listener::onADExposed);
    }

    @Override
    public void handleClick(View view) {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void handleClick(View view, boolean fromDownloadButton) {
        handleClick(view);
    }
}
