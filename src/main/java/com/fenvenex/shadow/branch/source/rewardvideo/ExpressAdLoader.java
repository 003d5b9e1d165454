/*
 * Loads a single reward video through the SDK's AdLoader for a splash slot and relays the SDK's
 * load and playback callbacks to a SplashView2 listener. The request is built from the AdSlotInfo
 * fields, with the count fixed at one. On success the ad is mapped by SplashInfoMapper into a
 * NativeAdWrapper and offered to listener.show, and its view is added to the container only when
 * show returns true. The destroyed flag set by release() and the responded flag are shared by all
 * callbacks and decide which events still reach the listener.
 */
package com.fenvenex.shadow.branch.source.rewardvideo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fenvenex.shadow.mediation.api.IDownloadListener;
import com.fenvenex.shadow.mediation.api.SplashAdLoader;
import com.fenvenex.shadow.mediation.api.SplashView2;
import com.fenvenex.shadow.mediation.source.AdSlotInfo;
import com.fenvenex.shadow.mediation.source.NativeAdWrapper;
import com.fenvenex.xm.AdLoader;
import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.RewardVideoAd;
import com.fenvenex.xm.RewardVideoAd.RewardVideoListener;
import com.fenvenex.xm.SdkManager;
import com.fenvenex.xm.callback2.DownloadCallback;
import com.fenvenex.xm.RewardVideoLoadListener;

public class ExpressAdLoader implements SplashAdLoader {

    /**
     * Set by release(). After that, a callback does only the work that comes before its destroyed
     * check.
     */
    private boolean destroyed;

    /**
     * Shared by onLoadStart and onLoadFailed, so listener.onTimeout runs at most once across both
     * of them.
     */
    private boolean responded;

    /**
     * Kept so the SDK ad gets a download callback at most once per loader, however often a wrapper
     * registers a listener.
     */
    private DownloadCallback downloadListener;

    @Override
    public void load(final Activity activity, final AdSlotInfo adSlot, final ViewGroup container, final SplashView2 listener) {
        AdRequest request = new AdRequest.AdRequestBuilder()
                .setAdCount(1)
                .setAdvType(adSlot.advType)
                .setAppId(adSlot.appId)
                .setTagId(adSlot.tagId)
                .setPgType(adSlot.pgType)
                .setPageIndex(adSlot.pageIndex)
                .setPageSize(adSlot.pageSize)
                .build();

        // Obtains the SDK singleton with the application context rather than the activity.
        AdLoader adLoader = SdkManager.getInstance(activity.getApplicationContext()).getAdLoader();
        adLoader.loadRewardVideoAd(request, new RewardVideoLoadListener() {
            @Override
            public void onLoadStart() {
                // The error with code -3 reaches the listener before the destroyed and responded
                // checks, so it is sent on every call, even after release().
                if (listener != null) {
                    listener.onErrorWithCode(-3, "timeout");
                }

                if (destroyed) {
                    return;
                }

                // Only the first failure or timeout is passed on as a timeout
                if (responded) {
                    return;
                }

                responded = true;
                if (listener != null) {
                    listener.onTimeout();
                }
            }

            @Override
            public void onLoadFailed(int errCode, String message) {
                // As in onLoadStart, the SDK error is forwarded unconditionally, and only the
                // onTimeout call below is guarded.
                if (listener != null) {
                    listener.onErrorWithCode(errCode, message);
                }

                if (destroyed) {
                    return;
                }

                if (responded) {
                    return;
                }

                responded = true;
                if (listener != null) {
                    listener.onTimeout();
                }
            }

            @Override
            public void onLoadSuccess(final RewardVideoAd ad) {
                // onAdPresent fires before the destroyed check. This path neither reads nor sets
                // responded.
                if (listener != null) {
                    listener.onAdPresent();
                }

                if (destroyed) {
                    return;
                }

                // Stays false when there is no listener, and in that case the ad view is never
                // added to the container.
                boolean autoAddToParent = false;
                if (listener != null) {
                    // The anonymous wrapper attaches download tracking to the SDK ad at the moment
                    // a caller registers a download listener on it.
                    NativeAdWrapper adWrapper = new NativeAdWrapper(SplashInfoMapper.toMaterialInfo(ad)) {
                        @Override
                        public void registerDownloadListener(IDownloadListener downloadListener) {
                            super.registerDownloadListener(downloadListener);
                            attachDownloadListener(ad, this);
                        }
                    };
                    autoAddToParent = listener.show(container, adWrapper);
                }

                // Playback callbacks are dropped once destroyed is set. The SDK's onAdClick is
                // ignored.
                ad.setVideoListener(new RewardVideoListener() {
                    @Override
                    public void onAdShow(View view) {
                        if (destroyed) {
                            return;
                        }

                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }

                    @Override
                    public void onVideoStart() {
                        if (destroyed) {
                            return;
                        }

                        if (listener != null) {
                            listener.onAdSkip();
                        }
                    }

                    @Override
                    public void onVideoEnd() {
                        if (destroyed) {
                            return;
                        }

                        if (listener != null) {
                            listener.onAdDismiss();
                        }
                    }

                    @Override
                    public void onAdClick(View view) {

                    }
                });
                // Runs after the video listener is set, and only when listener.show returned true.
                if (autoAddToParent) {
                    container.addView(ad.getAdView());
                }
            }
        });
    }

    @Override
    public void release() {
        // Only sets the flag. Nothing in the SDK is cancelled by this method.
        destroyed = true;
    }

    /**
     * Skips wrappers that are not downloads and every call after the first attach, so
     * setAdListener runs at most once per loader.
     */
    private void attachDownloadListener(RewardVideoAd rewardVideoAd, NativeAdWrapper wrapper) {
        if (!wrapper.isDownload()) {
            return;
        }

        if (downloadListener != null) {
            return;
        }

        downloadListener = DownloadCallbackAdapter.createCallback(wrapper);
        rewardVideoAd.setAdListener(downloadListener);
    }
}
