/*
 * Wraps a loaded Dorvevex splash ad as a splash material for the mediation layer. bindViews
 * connects the SDK's splash callback to the given SplashViewListener and then adds the SDK's ad
 * view to the container, so it needs an ad that has already loaded. Registering a download-state
 * listener also lazily binds one SDK download listener, built from this material, to the ad.
 */
package com.xyz.sdk.adapter.dorvevex;

import com.dorvevex.sdk.SplashAd2;
import com.dorvevex.sdk.u.AdListener;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;
import com.xyz.sdk.e.mediation.api.SplashViewListener;
import com.xyz.sdk.core.mediation.source.SplashMaterialWrapper;
import com.xyz.sdk.engine.utils.TouchUtils;

/**
 * 合赞原生广告素材
 */
public class NativeAdMaterial extends SplashMaterialWrapper {

    /**
     * The SDK ad that every call delegates to; it is set once in the constructor.
     */
    SplashAd2 nativeAd;
    /**
     * The bridge installed on the SDK ad; a non-null value means it is already bound.
     */
    private AdListener downloadListener;

    public NativeAdMaterial(SplashAd2 ad, IMaterialInfo materialInfo) {
        super(materialInfo);
        this.nativeAd = ad;
    }

    /**
     * Does nothing for non-download materials or when a bridge already exists, so repeated
     * registrations set the SDK listener at most once.
     */
    private void bindDownloadListener(SplashAd2 ad, SplashMaterialWrapper m) {
        boolean download = m.isDownload();
        if (!download) {
            return;
        }
        if (downloadListener != null) {
            return;
        }
        downloadListener = DorvevexDownloadListeners.createDownloadListener(m);
        ad.setAdListener(downloadListener);
    }

    @Override
    public String getECPMLevel() {
        return nativeAd.getECPMLevel();
    }

    @Override
    public void registerDownloadListener(DownloadStateListener listener) {
        // The base class records the listener first, and only then is the SDK bridge bound, which
        // happens only for download materials.
        super.registerDownloadListener(listener);
        bindDownloadListener(nativeAd, this);
    }

    @Override
    public void bindViews(Activity activity, ViewGroup container, final SplashViewListener listener) {
        // Touch tracking is attached to the container before the ad view is added to it.
        TouchUtils.attachTouchListener(container, this);
        nativeAd.setCallback(new SplashAd2.SplashAdCallback() {
            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onViewReady();
                }
            }

            @Override
            public void onAdSkip() {
                if (listener != null) {
                    listener.onAdSkip();
                }
            }

            @Override
            public void onAdExposed(View view) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdClick(View view) {
                if (listener != null) {
                    listener.attachView(container, NativeAdMaterial.this);
                }
            }
        });
        // The SDK's ad view is appended last, after the callback is already in place.
        View v = nativeAd.getAdView();
        container.addView(v);
    }
}
