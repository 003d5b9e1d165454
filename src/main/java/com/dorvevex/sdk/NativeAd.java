/*
 * Native feed ad delivered in a list by NativeListener. It exposes creative data such as title,
 * description, images and video URL, and lets the host either create a view or bind its own.
 * AdInteractionListener then receives show, click and button-click events with the ad attached.
 */
package com.dorvevex.sdk;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 原生广告
 * **/
public interface NativeAd {
    String getTitle();

    String getDesc();

    List<ImageInfo> getImageList();

    int getImageMode();

    String getSource();

    String getECPMLevel();

    String getVideoUrl();

    String getAdId();

    boolean isDownload();

    boolean isExpired();

    View createAdView(Context context);

    /**
     * The caller passes separate lists of views for clicks and for creatives, plus the listener to
     * notify; the bound view is returned.
     */
    View bindAdView(View dynamicView,
                    List<View> clickViews,
                    List<View> creativeViews,
                    AdInteractionListener adInteractionListener
    );
    void destroy();

    void reportExposure();

    void onPicked();

    void setAdListener(com.dorvevex.sdk.u.AdListener adListener);

    void setInteractionType(int interactionType);


    /**
     * Returns the ClickInfo holding the touch coordinates and view size recorded for this ad.
     */
    ClickInfo getXMClickInfo();

    /**
     * 原生广告展示与点击回调
     */
    interface AdInteractionListener {
        void onAdShow(NativeAd nativeAd);

        void onAdClick(View view, NativeAd nativeAd);

        void onAdButtonClick(View view, NativeAd nativeAd);
    }
    int TYPE_SINGLE = 1;
    int TYPE_GROUP = 2;
}
