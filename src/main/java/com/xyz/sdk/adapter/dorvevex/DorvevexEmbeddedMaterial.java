/*
 * Adapts one dorvevex NativeAd to the mediation layer's DrawVideoMaterial; most query and
 * lifecycle methods forward straight to the wrapped ad. bindMediaView places the SDK's own ad view
 * inside an XYZMediaView. bindView wires the host's views to the ad and routes its click and show
 * callbacks through the material's interaction listener. getMaterialType decides which ads
 * DorvevexMaterialLoader keeps.
 */
package com.xyz.sdk.adapter.dorvevex;

import com.dorvevex.sdk.AdConstants;
import com.dorvevex.sdk.NativeAd;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.impl.BaseAdView;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xyz.sdk.ads.MediaCallback;
import com.xyz.sdk.ads.MediaOptions;
import com.xyz.sdk.ads.XYZMediaView;
import com.xyz.sdk.e.common.IImageLoader;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.core.mediation.source.DrawVideoMaterial;
import com.xyz.sdk.core.mediation.source.EmbeddedMaterialBase;
import com.xyz.sdk.core.mediation.source.Image;

import java.util.List;

public class DorvevexEmbeddedMaterial extends DrawVideoMaterial {

    private NativeAd dorvevexAd;
    /**
     * Created on the first bindMediaView and reused by every later binding of the same material.
     */
    private View adView;

    public DorvevexEmbeddedMaterial(NativeAd ad) {
        super(FeedInfoConverter.convert(ad));
        // An ad that is not a BaseAdView throws ClassCastException here, after the base
        // constructor has already run on the converted data.
        this.dorvevexAd = (BaseAdView) ad;
    }

    @Override
    public List<Image> getImageList() {
        return null;
    }

    @Override
    public String getPlatform() {
        // This is the same prefix used for this SDK's source keys and its initializer key.
        return "dorvevex";
    }

    @Override
    public void pauseVideo() {
    }

    @Override
    public void resumeVideo() {
    }

    @Override
    public void notifyAbandon(int reason) {
        dorvevexAd.setInteractionType(reason);
    }

    @Override
    public void onPicked() {
        dorvevexAd.onPicked();
    }

    @Override
    public void bindMediaView(XYZMediaView mediaView, MediaOptions mediaOptions, MediaCallback callback) {
        if (adView == null) {
            adView = dorvevexAd.createAdView(mediaView.getContext());
        }
        // A view can have only one parent, so it is detached from any previous container first;
        // otherwise addView would throw IllegalStateException when the material is rebound.
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            parent.removeView(adView);
        }
        mediaView.removeAllViews();
        mediaView.addView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ));
    }

    @Override
    public String getECPMLevel() {
        return dorvevexAd.getECPMLevel();
    }

    @Override
    public View bindView(View adView, List<View> clickViews, List<View> creativeViews,
                         View closeView, IMaterialInteractionListener interactionListener) {

        // The adapter is installed before binding. Each callback below reads
        // getInteractionListener at call time, so a later replacement of the listener takes
        // effect.
        this.setInteractionListener(new EmbeddedMaterialBase.InteractionListenerAdapter(
                this, interactionListener
        ));
        // Every bindView call counts as one exposure, even when the same view is bound again.
        increaseExposedCount();

        return dorvevexAd.bindAdView(adView, clickViews, creativeViews, new NativeAd.AdInteractionListener() {
            @Override
            public void onAdClick(View view, NativeAd nativeAd) {
                AdEventListener myListener = getInteractionListener();
                if (myListener != null) {
                    myListener.onAdClick();
                }
            }

            // Button clicks are reported as ordinary clicks, so the host cannot tell the two
            // apart.
            @Override
            public void onAdButtonClick(View view, NativeAd nativeAd) {
                AdEventListener myListener = getInteractionListener();
                if (myListener != null) {
                    myListener.onAdClick();
                }
            }

            @Override
            public void onAdShow(NativeAd nativeAd) {
                AdEventListener myListener = getInteractionListener();
                if (myListener != null) {
                    myListener.onAdShow();
                }
            }
        });
    }

    @Override
    public int getMaterialType() {
        int imageMode = dorvevexAd.getImageMode();
        // Only the TYPE_ELEVEN image mode is supported, and it maps to type 15; any other mode
        // returns -1, which DorvevexMaterialLoader drops.
        if (imageMode == AdConstants.TYPE_ELEVEN) {
            return 15;
        }
        return -1;
    }

    @Override
    public void loadLabel(final ImageView label, int bottomRatio) {
        if (label != null) {
            label.setVisibility(View.VISIBLE);
            final String adIcon = dorvevexAd.getAdId();
            // A non-empty string from getAdId is loaded as the label image, with a fallback to the
            // built-in label drawable if loading throws; an empty one uses that drawable at once.
            if (!TextUtils.isEmpty(adIcon)) {
                AdManager.getInstance().loadImageAsync(label.getContext(), adIcon, new IImageLoader.Callback() {
                    @Override
                    public void onException(Exception e) {
                        label.setImageResource(R.drawable.xyz_adv_label);
                    }

                    @Override
                    public void onResourceReady(Drawable drawable) {
                        label.setImageDrawable(drawable);
                    }
                });
            } else {
                label.setImageResource(R.drawable.xyz_adv_label);
            }
        }
    }

    @Override
    public void onPause() {
        if (dorvevexAd != null) {
            dorvevexAd.destroy();
        }
    }

    @Override
    public void onResume() {
        if (dorvevexAd != null) {
            dorvevexAd.reportExposure();
        }
    }
}
