/*
 * Adapts one NativeUnifiedADData to the mediation's draw-video material; text, eCPM, bidding
 * notices and video controls are read from or passed to that data object. bindView wraps the
 * caller's ad view in a NativeAdContainer, binds the ad to it, and routes exposure, click and
 * app-status events to the interaction and download listeners. bindMediaView places a reused
 * MediaView in the given container and forwards video events to a MediaCallback. The material type
 * is 15 only for pattern type 2, and DrawVideoFeedSource filters ads by that value.
 */
package com.xyz.sdk.ads.source.gdt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.xyz.sdk.ads.MediaCallback;
import com.xyz.sdk.ads.MediaOptions;
import com.xyz.sdk.ads.XYZMediaView;
import com.xyz.sdk.e.common.HashWeakReference;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.DownloadStatus;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.core.mediation.source.DrawVideoMaterial;
import com.xyz.sdk.core.mediation.source.EmbeddedMaterialBase;
import com.xyz.sdk.core.mediation.source.Image;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.HashSet;
import java.util.List;

public class NativeMaterial extends DrawVideoMaterial {

    private NativeUnifiedADData nativeData;
    /**
     * Created by the first bindMediaView and reused afterwards, so a later bind moves the same
     * view into the new container.
     */
    private MediaView mediaView;

    public NativeMaterial(NativeUnifiedADData nativeData) {
        super(GdtNativeAdConverter.convert(nativeData));
        this.nativeData = nativeData;
    }

    @Override
    public void resumeVideo() {
        nativeData.resumeVideo();
    }

    @Override
    public void pauseVideo() {
        nativeData.pauseVideo();
    }

    @Override
    public void onResume() {
        nativeData.resume();
    }

    @Override
    public void onPause() {
        nativeData.stopVideo();
    }

    /**
     * Returns the container that must sit in the layout in place of adView. An existing
     * NativeAdContainer is used as is; otherwise a new one is created and swapped into adView's
     * parent. Throws IllegalArgumentException when adView is not a ViewGroup.
     */
    @Override
    public View bindView(View adView, List<View> clickableViews, List<View> creativeViews, View privacyView, IMaterialInteractionListener listener) {
        if (!(adView instanceof ViewGroup)) {
            throw new IllegalArgumentException("view must be instance of ViewGroup, plz check");
        }
        Context context = adView.getContext();
        NativeAdContainer container;
        if (adView instanceof NativeAdContainer) {
            container = (NativeAdContainer) adView;
        } else if (adView.getClass().getName().equals("com.dorvevex.sdk.view.XMContainer") || adView.getClass().getName().startsWith("com.analytics.sdk.view.strategy")) {
            ViewGroup xmContainer = (ViewGroup) adView;
            if (xmContainer.getChildCount() == 0) {
                throw new RuntimeException("XXXContainer has no child?");
            }
            View realContainer = xmContainer.getChildAt(0);
            xmContainer.removeView(realContainer);
            container = new NativeAdContainer(context);
            container.addView(realContainer);
            // The parent is read before the wrapper is removed. With no parent, the new container
            // is returned without being attached anywhere.
            ViewGroup xmContainerCachedParent = (ViewGroup) adView.getParent();
            if (xmContainerCachedParent != null) {
                xmContainerCachedParent.removeView(adView);
            }
            ViewGroup.LayoutParams originalLayoutParams = adView.getLayoutParams();
            if (xmContainerCachedParent != null) {
                xmContainerCachedParent.addView(container, originalLayoutParams);
            }
        } else {
            // adView's layout params are taken before it is detached. The wrapping container then
            // takes adView's place in its parent, and adView fills the container.
            ViewGroup.LayoutParams originalLayoutParams = adView.getLayoutParams();
            ViewGroup.LayoutParams layoutParams = originalLayoutParams;
            ViewGroup cachedParent = (ViewGroup) adView.getParent();
            if (cachedParent != null) {
                cachedParent.removeView(adView);
            }
            container = new NativeAdContainer(context);
            container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (cachedParent != null) {
                cachedParent.addView(container, layoutParams);
            }
        }

        // Wraps the caller's listener so that the exposure and click callbacks below reach it
        // through getInteractionListener. Each bind counts one more exposure.
        setInteractionListener(new EmbeddedMaterialBase.InteractionListenerAdapter(this, listener));
        increaseExposedCount();

        nativeData.bindAdToView(context, container, null, clickableViews);
        // The event callbacks read the interaction listener at the time of each event, so a later
        // setInteractionListener also takes effect.
        nativeData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                AdEventListener listener = getInteractionListener();
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onADClicked() {
                AdEventListener listener = getInteractionListener();
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onADError(AdError adError) {
            }

            @Override
            public void onADStatusChanged() {
                HashSet<HashWeakReference<DownloadStateListener>> listenerSet = getDownloadListeners();
                if (listenerSet == null) {
                    return;
                }
                // Maps the app status of the ad to a download status and forwards it to each listener
                for (HashWeakReference<DownloadStateListener> drasticWeakReference : listenerSet) {
                    // Listeners are held weakly, and collected ones are skipped here but not
                    // removed from the set.
                    DownloadStateListener listener = drasticWeakReference.get();
                    if (listener != null) {
                        // For example, status 4 with progress 40 stores DownloadStatus(2, 40) and
                        // calls onDownloadPaused(40). Status 2 stores (1, 0) without any listener
                        // call, and codes outside 0, 1, 2, 4 and 8 do nothing. The status is
                        // re-read and stored once for each live listener.
                        int appStatus = nativeData.getAppStatus();
                        if (appStatus == 0) {
                            DownloadStatus status = new DownloadStatus(1, 0);
                            setMaterialListener(status);
                            listener.onIdle();
                        } else if (appStatus == 1) {
                            DownloadStatus status = new DownloadStatus(4, 100);
                            setMaterialListener(status);
                            listener.onInstalled();
                        } else if (appStatus == 2) {
                            DownloadStatus status = new DownloadStatus(1, 0);
                            setMaterialListener(status);
                        } else if (appStatus == 4) {
                            int progress = nativeData.getProgress();
                            DownloadStatus status = new DownloadStatus(2, progress);
                            setMaterialListener(status);
                            listener.onDownloadPaused(progress);
                        } else if (appStatus == 8) {
                            DownloadStatus status = new DownloadStatus(3, 100);
                            setMaterialListener(status);
                            listener.onDownloadFinished();
                        }
                    }
                }
            }
        });
        return container;
    }

    @Override
    public boolean isDownload() {
        return nativeData.isAppAd();
    }

    @Override
    public String getTitle() {
        // Title and description are assigned by length: the longer SDK string becomes the title
        // and the shorter the description. So a title "Go" with a description "Play now" gives the
        // title "Play now", as decided by IStringUtils.
        String title = nativeData.getTitle();
        String desc = nativeData.getDesc();
        return CM.use(IStringUtils.class).longerString(title, desc);
    }

    @Override
    public String getDesc() {
        String title = nativeData.getTitle();
        String desc = nativeData.getDesc();
        return CM.use(IStringUtils.class).shorterString(title, desc);
    }

    @Override
    public void loadLabel(ImageView adLabelView, int labelPosition) {
        if (adLabelView != null) {
            adLabelView.setVisibility(View.VISIBLE);
            // A labelPosition of 1 selects the round label drawable, and any other value selects
            // the plain one. A null view is ignored.
            adLabelView.setImageResource(1 == labelPosition ? R.drawable.xm_label_gdt_plus_round : R.drawable.xm_label_gdt_plus);
        }
    }

    @Override
    public String getECPMLevel() {
        // A positive numeric eCPM is returned as a string, so 120 gives "120". Otherwise the SDK's
        // level string is returned.
        return nativeData.getECPM() > 0 ? ("" + nativeData.getECPM()) : nativeData.getECPMLevel();
    }

    @Override
    public void sendLossNotification(int reason) {
        if (isBiddingAd()) {
            // The loss price is getECPMLevel parsed as an int, or 0 when it does not parse.
            // Nothing is sent unless the ad is a bidding ad.
            nativeData.sendLossNotification(CM.use(IStringUtils.class).intValue(getECPMLevel(), 0), reason, "");
        }
    }

    @Override
    public void sendWinNotification(int price, int secondPrice) {
        if (isBiddingAd()) {
            nativeData.sendWinNotification(price);
        }
    }

    @Override
    public boolean isAllowRemove() {
        return true;
    }

    @Override
    public int getMaterialType() {
        // Pattern type 2 yields 15 and every other pattern yields -1. DrawVideoFeedSource keeps
        // only materials that return 15.
        if (nativeData.getAdPatternType() == 2) {
            return 15;
        }
        return -1;
    }

    /**
     * Clears the XYZMediaView and adds the material's MediaView at full width and wrap-content
     * height. The MediaView is first detached from any earlier parent, because a view can have
     * only one parent.
     */
    @Override
    public void bindMediaView(XYZMediaView container, MediaOptions options, MediaCallback callback) {
        Context context = container.getContext();
        if (mediaView == null) {
            mediaView = new MediaView(context);
        }
        ViewGroup mediaViewParent = (ViewGroup) mediaView.getParent();
        if (mediaViewParent != null) {
            mediaViewParent.removeView(mediaView);
        }
        container.removeAllViews();
        container.addView(mediaView, new ViewGroup.LayoutParams(-1, -2));
        // Null options fall back to muted autoplay, an enabled detail page, autoplay policy 1 and
        // user control turned off.
        nativeData.bindMediaView(mediaView, new VideoOption.Builder()
                .setAutoPlayMuted(options != null ? options.isAutoPlayMuted() : true)
                .setEnableDetailPage(options != null ? options.isEnableDetailPage() : true)
                .setAutoPlayPolicy(options != null ? options.getAutoPlayPolicy() : 1)
                .setEnableUserControl(options != null ? options.isEnableUserControl() : false)
                .build(), new NativeADMediaListener() {
            // Each media event is forwarded only when a callback was given, so a null callback
            // turns all of them into no-ops.
            @Override
            public void onVideoInit() {
                if (callback != null) {
                    callback.onVideoInit();
                }
            }

            @Override
            public void onVideoLoading() {
                if (callback != null) {
                    callback.onVideoLoading();
                }
            }

            @Override
            public void onVideoReady() {
                if (callback != null) {
                    callback.onVideoReady();
                }
            }

            // The duration argument is dropped, because MediaCallback.onVideoLoaded takes no
            // parameters.
            @Override
            public void onVideoLoaded(int duration) {
                if (callback != null) {
                    callback.onVideoLoaded();
                }
            }

            @Override
            public void onVideoError(AdError error) {
                if (callback != null) {
                    callback.onVideoError();
                }
            }

            @Override
            public void onVideoStart() {
                if (callback != null) {
                    callback.onVideoStart();
                }
            }

            @Override
            public void onVideoPause() {
                if (callback != null) {
                    callback.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (callback != null) {
                    callback.onVideoResume();
                }
            }

            @Override
            public void onVideoCompleted() {
                if (callback != null) {
                    callback.onVideoCompleted();
                }
            }

            @Override
            public void onVideoClicked() {
                if (callback != null) {
                    callback.onVideoClicked();
                }
            }

            @Override
            public void onVideoStop() {
                if (callback != null) {
                    callback.onVideoStop();
                }
            }
        });
    }

    @Override
    public List<Image> getImageList() {
        return null;
    }

    @Override
    public String getPlatform() {
        return "gdtsdk";
    }

    @Override
    public String getSource() {
        return "广点通";
    }
}
