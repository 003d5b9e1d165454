/*
 * Wraps a Kuaishou splash ad for the mediation layer: bindViews places the SDK's splash content in
 * the host container and relays SDK callbacks to the caller's SplashViewListener. The material
 * info given to the constructor goes to the SplashMaterialWrapper base, while the raw ad is kept
 * for rendering, eCPM reporting and bid results.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.core.mediation.source.SplashMaterialWrapper;
import com.xyz.sdk.engine.utils.TouchUtils;
import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;
import com.xyz.sdk.e.mediation.api.SplashViewListener;

public class KsSplashAd extends SplashMaterialWrapper {

    KsSplashScreenAd splashAd;

    public KsSplashAd(KsSplashScreenAd ad, IMaterialInfo materialInfo) {
        super(materialInfo);
        splashAd = ad;
    }

    @Override
    public void bindViews(final Activity activity, final ViewGroup container, final SplashViewListener listener) {
        TouchUtils.attachTouchCallback(container, this);
        // Maps SDK events onto the listener: a show error closes the view, show start attaches the
        // container, show end marks it ready, and a skip reports onAdSkip. Each event is ignored
        // when the listener is null.
        final KsSplashScreenAd.SplashScreenAdInteractionListener interactionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdShowError(int i, String s) {
                if (listener != null) {
                    listener.onViewClosed();
                }
            }

            @Override
            public void onAdShowStart() {
                if (listener != null) {
                    listener.attachView(container, KsSplashAd.this);
                }
            }

            @Override
            public void onAdShowEnd() {
                if (listener != null) {
                    listener.onViewReady();
                }
            }

            @Override
            public void onSkippedAd() {
                if (listener != null) {
                    listener.onAdSkip();
                }
            }

        };


        // Fragment hosts get the SDK fragment; other activities get a plain view
        if (activity instanceof FragmentActivity) {
            Fragment fragment = splashAd.getFragment(interactionListener);
            // The container must carry this id before the transaction, because replace targets the
            // view with that id; commitAllowingStateLoss avoids an exception if the activity has
            // already saved its state.
            container.setId(R.id.adv_ks_splash_container);
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().replace(
                    R.id.adv_ks_splash_container,
                    fragment).commitAllowingStateLoss();
        } else {
            // Passing -1 for width and height is MATCH_PARENT, so the splash view fills the
            // container.
            container.addView(splashAd.getView(activity, interactionListener), -1, -1);
        }

    }

    @Override
    public void registerDownloadListener(DownloadStateListener listener) {
    }

    @Override
    public String getECPMLevel() {
        // Returns an empty string when no ad is held, otherwise the SDK's eCPM as text.
        return splashAd != null ? String.valueOf(splashAd.getECPM()) : "";
    }

    @Override
    public void onBiddingWin(int ecpm) {
        // The winning price reaches the SDK before the base class handles the win.
        splashAd.setBidEcpm(ecpm);
        super.onBiddingWin(ecpm);
    }
}
