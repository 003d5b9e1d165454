/*
 * Adapts one vendor native ad to the mediation layer's draw-video material. bindView attaches the
 * ad to the caller's layout, unwrapping two known wrapper containers first, and routes exposure,
 * click and download-status events through an inner listener to the interaction and download
 * listeners held by the base class. bindMediaView separately puts a reusable vendor media view
 * inside the caller's media view and forwards playback events to the given callback. Title,
 * description, eCPM level, download flag and type are read live from the vendor ad.
 */
package com.xyz.sdk.e.source.juhe.drawvideo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.voguetool.sdk.client.AdError;
import com.voguetool.sdk.client.NativeAdData;
import com.voguetool.sdk.client.NativeAdListener;
import com.voguetool.sdk.client.VideoSettings;
import com.voguetool.sdk.client.media.MediaAdView;
import com.voguetool.sdk.client.media.NativeAdMediaListener;
import com.xyz.sdk.ads.MediaCallback;
import com.xyz.sdk.ads.MediaOptions;
import com.xyz.sdk.ads.XYZMediaView;
import com.xyz.sdk.e.common.HashWeakReference;
import com.xyz.sdk.e.components.CM;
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

public class NativeFeedMaterial extends DrawVideoMaterial {

    /**
     * The vendor ad that every getter and playback control reads; set once in the constructor.
     */
    private NativeAdData nativeAdData;
    /**
     * Holds the view returned by the last bindView call.
     */
    private ViewGroup container;
    /**
     * Created lazily on the first bindMediaView and reused, so repeated binds move the same view
     * instead of creating new ones.
     */
    private MediaAdView mediaAdView;

    public NativeFeedMaterial(NativeAdData nativeAdData) {
        super(NativeInfoConverter.toMaterialInfo(nativeAdData));
        this.nativeAdData = nativeAdData;
    }

    @Override
    public void bindMediaView(XYZMediaView mediaView, MediaOptions options, MediaCallback callback) {
        Context context = mediaView.getContext();
        if (mediaAdView == null) {
            mediaAdView = new MediaAdView(context);
        }
        // A view can have only one parent, so the reused media view is detached from any earlier
        // host before being added again.
        ViewGroup parent = (ViewGroup) mediaAdView.getParent();
        if (parent != null) {
            parent.removeView(mediaAdView);
        }
        // Anything previously inside the target is cleared, leaving the media view as its only
        // child, filling the width and wrapping the height.
        mediaView.removeAllViews();
        mediaView.addView(mediaAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Playback settings come from the caller's options rather than the fixed ones
        // FeedListLoader used for loading.
        VideoSettings videoSettings = new VideoSettings.Builder()
                .setAutoPlayMuted(options.isAutoPlayMuted())
                .setEnableDetailPage(options.isEnableDetailPage())
                .setAutoPlayPolicy(options.getAutoPlayPolicy())
                .setEnableUserControl(options.isEnableUserControl())
                .build();
        nativeAdData.bindMediaView(mediaAdView, videoSettings, new NativeAdMediaListener() {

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

            // The integer argument here, and the error in onVideoError, are not passed on; the
            // callback gets only the event.
            @Override
            public void onVideoLoaded(int i) {
                if (callback != null) {
                    callback.onVideoLoaded();
                }
            }

            @Override
            public void onVideoReady() {
                if (callback != null) {
                    callback.onVideoReady();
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
            public void onVideoStop() {
                if (callback != null) {
                    callback.onVideoStop();
                }
            }

            @Override
            public void onVideoClicked() {
                if (callback != null) {
                    callback.onVideoClicked();
                }
            }

            @Override
            public void onVideoError(AdError error) {
                if (callback != null) {
                    callback.onVideoError();
                }
            }
        });
    }

    @Override
    public View bindView(View container, List<View> clickViews, List<View> creativeViews, View customTarget, IMaterialInteractionListener listener) {
        View child;
        // Non-ViewGroup containers are rejected with IllegalArgumentException before any view
        // changes.
        if (!(container instanceof ViewGroup)) {
            throw new IllegalArgumentException("view must be instance of ViewGroup, plz check");
        }
        Context context = container.getContext();
        // Containers of these two wrapper classes are matched by class name and unwrapped: their
        // first child replaces them in their parent at the same index with the same layout params.
        // Example: a wrapper at index 2 of a LinearLayout is removed and its child inserted at
        // index 2. Without a parent the child is only detached from the wrapper.
        if (container.getClass().getName().equals("com.dorvevex.sdk.view.XMContainer")
                || container.getClass().getName().equals("com.qq.e.ads.nativ.widget.NativeAdContainer")) {
            ViewGroup wrapper = (ViewGroup) container;
            if (wrapper.getChildCount() == 0) {
                // An empty wrapper fails with RuntimeException before anything is detached.
                throw new RuntimeException("XXXContainer has no child?");
            }
            child = wrapper.getChildAt(0);
            wrapper.removeView(child);
            ViewGroup parent = (ViewGroup) container.getParent();
            int index = parent != null ? parent.indexOfChild(container) : -1;
            if (parent != null) {
                parent.removeView(container);
            }
            // Layout params are read after removal; they stay on the removed wrapper, so the child
            // takes over its size rules.
            ViewGroup.LayoutParams parentLayoutParams = container.getLayoutParams();
            if (parent != null) {
                parent.addView(child, index, parentLayoutParams);
            }
        } else {
            child = container;
        }
        // Set before the vendor bind so that exposure and click events routed by
        // NativeAdEventListener find the adapter through getInteractionListener.
        setInteractionListener(new EmbeddedMaterialBase.InteractionListenerAdapter(this, listener));
        // 增加有效曝光量
        increaseExposedCount();
        FrameLayout.LayoutParams childLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        NativeAdEventListener listenerAdapter = new NativeAdEventListener();
        // The vendor SDK returns the view to insert, cast to ViewGroup; the caller receives it and
        // it is also kept in container.
        ViewGroup drawContainer = (ViewGroup) nativeAdData.bindView(child, null, childLayoutParams, clickViews, customTarget, listenerAdapter);
        this.container = drawContainer;
        return drawContainer;
    }

    @Override
    public String getPlatform() {
        return "juhesdk";
    }

    @Override
    public String getSource() {
        return "聚合";
    }

    @Override
    public String getTitle() {
        // Title and description are compared by length: the longer string becomes the title and
        // the shorter the description, e.g. title "Hi" and desc "Great deal" give getTitle "Great
        // deal" and getDesc "Hi".
        String title = nativeAdData.getTitle();
        String desc = nativeAdData.getDesc();
        IStringUtils iStringUtils = CM.use(IStringUtils.class);
        return iStringUtils.longerString(title, desc);
    }

    @Override
    public String getDesc() {
        String title = nativeAdData.getTitle();
        String desc = nativeAdData.getDesc();
        IStringUtils iStringUtils = CM.use(IStringUtils.class);
        return iStringUtils.shorterString(title, desc);
    }

    @Override
    public String getECPMLevel() {
        return nativeAdData.getECPMLevel();
    }

    @Override
    public boolean isDownload() {
        return nativeAdData.isAppAd();
    }

    @Override
    public List<Image> getImageList() {
        return null;
    }

    @Override
    public void loadLabel(ImageView imageView, int i) {

    }

    @Override
    public void onPause() {
        // Activity pause stops the video outright, while pauseVideo only pauses it.
        nativeAdData.stopVideo();
    }

    @Override
    public void onResume() {
        nativeAdData.resume();
    }

    @Override
    public void pauseVideo() {
        nativeAdData.pauseVideo();
    }

    @Override
    public void resumeVideo() {
        nativeAdData.resumeVideo();
    }


    @Override
    public int getMaterialType() {
        // FeedListLoader keeps only materials that report 15 here, so non-video ads never leave
        // the loader.
        if (nativeAdData.isVideoAd()) {
            return 15;
        }
        return -1;
    }

    /**
     * Inner, non-static class so each callback reads the outer material's current interaction
     * listener and vendor ad.
     */
    private class NativeAdEventListener implements NativeAdListener {

        @Override
        public void onADExposed() {
            AdEventListener eventListener = getInteractionListener();
            if (eventListener != null) {
                eventListener.onAdShow();
            }
        }

        @Override
        public void onADClicked() {
            AdEventListener eventListener = getInteractionListener();
            if (eventListener != null) {
                eventListener.onAdClick();
            }
        }

        @Override
        public void onADStatusChanged() {
            // Download listeners are held weakly; cleared references are skipped, and a null set
            // ends the call.
            HashSet<HashWeakReference<DownloadStateListener>> weakRefs = getDownloadListeners();
            if (weakRefs == null) {
                return;
            }
            for (HashWeakReference<DownloadStateListener> ref : weakRefs) {
                DownloadStateListener listener = ref.get();
                if (listener == null) {
                    continue;
                }
                // The app status is read per listener and mapped to a DownloadStatus stored on the
                // material, then announced: 0 calls onIdle, 1 onInstalled, 4 onDownloadPaused with
                // the current progress, 8 onDownloadFinished, while 2 only resets the stored
                // status to (1, 0) and any other value does nothing.
                int appStatus = nativeAdData.getAppStatus();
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
                    // Progress is passed unchanged as the percent, e.g. 40 becomes
                    // DownloadStatus(2, 40) and onDownloadPaused(40).
                    int downloadPercent = nativeAdData.getProgress();
                    DownloadStatus status = new DownloadStatus(2, downloadPercent);
                    setMaterialListener(status);
                    listener.onDownloadPaused(downloadPercent);
                } else if (appStatus == 8) {
                    DownloadStatus status = new DownloadStatus(3, 100);
                    setMaterialListener(status);
                    listener.onDownloadFinished();
                }
            }
        }

        @Override
        public void onAdError(AdError adError) {

        }
    }
}
