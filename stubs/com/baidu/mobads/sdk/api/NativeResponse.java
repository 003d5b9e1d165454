/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): called members only; it loads plain
 * ads (standin.ads.AdContent), shows them in plain views or the plain ad screen, and calls the
 * listeners the code set.
 */
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

/** A native ad's data and its interaction. */
public interface NativeResponse {
    enum MaterialType {
        NORMAL, VIDEO, HTML
    }

    interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    int getMainPicWidth();

    int getMainPicHeight();

    String getVideoUrl();

    String getBrandName();

    String getAppPackage();

    MaterialType getMaterialType();

    int getStyleType();

    boolean isNeedDownloadApp();

    int getDownloadStatus();

    String getECPMLevel();

    void biddingSuccess(String secondPrice);

    void biddingFail(String reason);

    void registerViewForInteraction(View view, AdInteractionListener listener);

    void handleClick(View view);

    void handleClick(View view, boolean fromDownloadButton);
}
