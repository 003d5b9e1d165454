/*
 * Wraps a native response from the ad SDK as a draw-video material of fixed type 15 that plays in
 * a portrait video view. bindMediaView moves one reused FeedPortraitVideoView into the container,
 * hands it the response and starts playback. bindView makes the container the click target and
 * routes the SDK's exposure, click and status callbacks to the wrapped listener and the download
 * listeners. Bidding outcomes go back to the response only for bidding ads, and getImageList
 * returns null.
 */
package com.xyz.sdk.e.source.baidu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mobads.sdk.api.FeedPortraitVideoView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.xyz.sdk.ads.MediaCallback;
import com.xyz.sdk.ads.MediaOptions;
import com.xyz.sdk.ads.XYZMediaView;
import com.xyz.sdk.e.common.HashWeakReference;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.DownloadStatus;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.core.mediation.source.DrawVideoMaterial;
import com.xyz.sdk.core.mediation.source.EmbeddedMaterialBase;
import com.xyz.sdk.core.mediation.source.Image;
import com.xyz.sdk.engine.utils.CommonUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class BaiduNativeMaterial extends DrawVideoMaterial {

    private NativeResponse nativeResponse;

    /**
     * Created on the first bind and reused, so later binds move it between containers.
     */
    private FeedPortraitVideoView feedVideoView;

    public BaiduNativeMaterial(NativeResponse nativeResponse) {
        super(BaiduNativeFactory.createNativeAdapter(nativeResponse));
        this.nativeResponse = nativeResponse;
    }

    @Override
    public void bindMediaView(XYZMediaView videoContainer, MediaOptions mediaOptions, MediaCallback mediaCallback) {
        Context context = videoContainer.getContext();
        if (feedVideoView == null) {
            feedVideoView = new FeedPortraitVideoView(context);
        }
        // Detaching first keeps the view from having two parents when it moves to a new container.
        ViewGroup parent = (ViewGroup) feedVideoView.getParent();
        if (parent != null) {
            parent.removeView(feedVideoView);
        }
        videoContainer.removeAllViews();
        videoContainer.addView(feedVideoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        feedVideoView.setShowProgress(true);
        feedVideoView.setProgressBarColor(Color.GRAY);
        feedVideoView.setProgressBackgroundColor(Color.BLACK);
        feedVideoView.setProgressHeightInDp(1);
        // Precondition: the response must be an XAdNativeResponse, or this cast throws
        // ClassCastException.
        feedVideoView.setAdData((XAdNativeResponse) nativeResponse);
        // Playback starts as soon as media is bound; no mute setting is made here.
        feedVideoView.play();
    }

    @Override
    public View bindView(final View videoContainer, List<View> clickActions, List<View> skuactions, View closeView, IMaterialInteractionListener interactionListener) {
        setInteractionListener(new EmbeddedMaterialBase.InteractionListenerAdapter(this, interactionListener));
        increaseExposedCount();
        // The whole container is the click target and passes itself to handleClick.
        videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeResponse.handleClick(videoContainer);
            }
        });

        nativeResponse.registerViewForInteraction(videoContainer, new NativeResponse.AdInteractionListener() {
            @Override

            public void onADExposureFailed(int reason) {
            }

            @Override
            public void onADExposed() {
                AdEventListener adEventListener = getInteractionListener();
                if (adEventListener != null) {
                    adEventListener.onAdShow();
                }
            }

            @Override
            public void onADStatusChanged() {
                // Unlike BaiduFeedMaterial, the status is mapped inline and not pushed at bind
                // time, so listeners hear of it only on the SDK's next status change.
                HashSet<HashWeakReference<DownloadStateListener>> listeners = getDownloadListeners();
                if (listeners == null) {
                    return;
                }
                Iterator<HashWeakReference<DownloadStateListener>> iterator = listeners.iterator();

                DownloadStateListener listener;
                while (iterator.hasNext()) {
                    HashWeakReference<DownloadStateListener> next = iterator.next();
                    listener = next.get();
                    if (listener != null) {
                        int actProg = nativeResponse.getDownloadStatus();
                        // Mapping: 0 to 100 is paused at that percent, 101 finished at 100, 103
                        // installed at 100; any other value, negatives and 102 included, stores
                        // DownloadStatus(1, 0) and calls no listener method.
                        if (actProg <= 100 && actProg >= 0) {
                            DownloadStatus ds = new DownloadStatus(2, actProg);
                            setMaterialListener(ds);
                            listener.onDownloadPaused(actProg);
                        } else if (actProg == 101) {
                            DownloadStatus ds = new DownloadStatus(3, 100);
                            setMaterialListener(ds);
                            listener.onDownloadFinished();
                        } else if (actProg == 103) {
                            DownloadStatus ds = new DownloadStatus(4, 100);
                            setMaterialListener(ds);
                            listener.onInstalled();
                        } else {
                            DownloadStatus ds = new DownloadStatus(1, 0);
                            setMaterialListener(ds);
                        }
                    }
                }
            }

            @Override
            public void onAdClick() {
                AdEventListener adEventListener = getInteractionListener();
                if (adEventListener != null) {
                    adEventListener.onAdClick();
                }
            }

            @Override
            public void onAdUnionClick() {

            }
        });
        return videoContainer;
    }

    @Override
    public String getPlatform() {
        return "baidusdk";
    }

    @Override
    public int getMaterialType() {
        // Fixed for every instance, whatever the response's style or material type.
        return 15;
    }

    @Override
    public boolean isDownload() {
        return nativeResponse.isNeedDownloadApp();
    }

    @Override
    public void loadLabel(ImageView labelImgView, int dpi) {
        if (labelImgView != null) {
            labelImgView.setVisibility(View.VISIBLE);
            // A dpi of exactly 1 selects the round label drawable; any other value selects the
            // plain one.
            if (1 == dpi) {
                labelImgView.setImageResource(R.drawable.xm_label_bd_plus_round);
            } else {
                labelImgView.setImageResource(R.drawable.xm_label_bd_plus);
            }
        }
    }

    @Override
    public void sendLossNotification(int reason) {
        if (isBiddingAd()) {
            // Only bidding ads report a loss, with the reason code turned into a string by
            // CommonUtils.
            nativeResponse.biddingFail(CommonUtils.codeToString(reason));
        }
    }

    @Override
    public void sendWinNotification(int price, int secondPrice) {
        if (isBiddingAd()) {
            // Sends the winning price minus one as text, e.g. 300 becomes "299".
            nativeResponse.biddingSuccess("" + (price - 1));
        }
    }

    @Override
    public String getECPMLevel() {
        return nativeResponse.getECPMLevel();
    }

    @Override
    public List<Image> getImageList() {
        // Callers get null here, not an empty list.
        return null;
    }
}
