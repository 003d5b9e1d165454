/*
 * Adapts one SDK draw ad to the mediation's DrawVideoMaterial. The constructor gives the converted
 * ad data to the base class. bindMediaView places the SDK's own view inside the host media view.
 * bindView forwards SDK click and show events to the interaction listener kept on the base class.
 * Bidding prices are pushed to the SDK ad and recorded locally. Download listeners are dropped
 * because isDownload is fixed at false.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kwad.sdk.api.KsDrawAd;
import com.xyz.sdk.ads.MediaCallback;
import com.xyz.sdk.ads.MediaOptions;
import com.xyz.sdk.ads.XYZMediaView;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.core.mediation.source.DrawVideoMaterial;
import com.xyz.sdk.core.mediation.source.EmbeddedMaterialBase;
import com.xyz.sdk.core.mediation.source.Image;

import java.util.List;

/**
 * Description: 卡片式视频信息流.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class KsDrawMaterial extends DrawVideoMaterial {
    private KsDrawAd drawAd;
    // Created on the first bind and reused afterwards, so a rebind moves the same view to the new
    // container instead of asking the SDK for another.
    private View drawView;

    public KsDrawMaterial(KsDrawAd drawAd) {
        super(KsDrawAdConverter.convert(drawAd));
        this.drawAd = drawAd;
    }

    @Override
    public void bindMediaView(XYZMediaView view, MediaOptions mediaOptions, MediaCallback mediaListener) {
        Context context = view.getContext();
        if (drawView == null) {
            drawView = drawAd.getDrawView(context);
        }
        // If the SDK returns no view, the media view is left untouched.
        if (drawView == null) {
            return;
        }

        // A view can have only one parent, so it is detached from any earlier container first;
        // addView would throw IllegalStateException otherwise.
        ViewGroup parent = (ViewGroup) drawView.getParent();
        if (parent != null) {
            parent.removeView(drawView);
        }
        // Clears earlier content so only the draw view fills the media view.
        view.removeAllViews();
        view.addView(drawView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View bindView(View view, List<View> clickableViews, List<View> creativeViews, View dislikeView, IMaterialInteractionListener interactionListener) {
        // The SDK callbacks below read this adapter back through getInteractionListener, so a
        // later bindView redirects their events.
        setInteractionListener(new EmbeddedMaterialBase.InteractionListenerAdapter(this, interactionListener));
        // Exposure is counted on every bindView call, before the SDK reports the ad as shown. The
        // native material counts it in onAdShow instead.
        increaseExposedCount();
        // Only click and show are forwarded; the video playback callbacks are left empty.
        drawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                AdEventListener interactionListener = getInteractionListener();
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onVideoPlayPause() {

            }

            @Override
            public void onVideoPlayResume() {

            }

            @Override
            public void onVideoPlayEnd() {

            }

            @Override
            public void onVideoPlayError() {

            }

            @Override
            public void onAdShow() {
                AdEventListener interactionListener = getInteractionListener();
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }
        });
        // The passed view comes back unchanged; clickableViews, creativeViews and dislikeView are
        // not used.
        return view;
    }


    private void onDownloadRegistered() {

    }

    @Override
    public void loadLabel(ImageView labelView, int labelIconRes) {
        // The label icon is fixed and labelIconRes is ignored. A null view is skipped.
        if (labelView != null) {
            labelView.setVisibility(View.VISIBLE);
            labelView.setImageResource(R.drawable.xm_label_ks_plus);
        }
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public int getMaterialType() {
        // Type 7 is never -1, so KsDrawAdLoader's filter never drops this material.
        return 7;
    }

    @Override
    public String getPlatform() {
        return "kuaishousdk";
    }

    @Override
    public List<Image> getImageList() {
        return null;
    }

    @Override
    public String getECPMLevel() {
        // The SDK's eCPM as a decimal string; for example, 150 becomes "150".
        return drawAd.getECPM() + "";
    }

    @Override
    public void onBiddingWin(int lowerEcpm) {
        // The SDK ad receives the bid price first, then the base class keeps the same value.
        drawAd.setBidEcpm(lowerEcpm);
        setLowerEcpm(lowerEcpm);
    }

    @Override
    public String getSource() {
        return "";
    }

    @Override
    public void registerDownloadListener(DownloadStateListener listener) {
        // Returns every time, because isDownload is false, so no listener is stored.
        if (!isDownload()) {
            return;
        }
        super.registerDownloadListener(listener);
        onDownloadRegistered();
    }
}
