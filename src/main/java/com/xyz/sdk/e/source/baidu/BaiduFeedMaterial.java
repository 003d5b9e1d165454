/*
 * Adapts a native feed response from the ad SDK to the mediation layer's embedded material. The
 * SDK's style type and material type map to an internal material type, which picks the media view
 * (a video view or a feed view), the image list, and whether media is bound at all. bindView wires
 * click views and the SDK's interaction callbacks to the wrapped listener. Download state reported
 * by the SDK becomes DownloadStatus values and listener calls, and bidding outcomes are reported
 * back to the response only for bidding ads.
 */
package com.xyz.sdk.e.source.baidu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.xyz.sdk.ads.MediaCallback;
import com.xyz.sdk.ads.MediaOptions;
import com.xyz.sdk.ads.XYZMediaView;
import com.xyz.sdk.e.common.HashWeakReference;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.DownloadStatus;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.core.mediation.source.EmbeddedMaterialBase;
import com.xyz.sdk.core.mediation.source.Image;
import com.xyz.sdk.engine.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class BaiduFeedMaterial extends EmbeddedMaterialBase {

    /**
     * Both media views are created on first use and kept, so a rebind moves the same view into the
     * new container instead of building another.
     */
    private FeedNativeView feedNativeView;
    private XNativeView xNativeView;
    private NativeResponse nativeResponse;

    /**
     * Shared by every click view passed to bindView; it hands the clicked view to the response's
     * handleClick with true.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            nativeResponse.handleClick(v, true);
        }
    };

    public BaiduFeedMaterial(NativeResponse nativeResponse) {
        super(BaiduNativeConverter.convertNative(nativeResponse));
        this.nativeResponse = nativeResponse;
    }

    @Override
    public void bindMediaView(XYZMediaView videoContainer, MediaOptions mediaOptions, MediaCallback mediaCallback) {
        // Type 5 comes from getMaterialType only when the SDK material type is VIDEO and the style
        // type matches none of the listed styles.
        if (getMaterialType() == 5) {
            Context context = videoContainer.getContext();
            if (xNativeView == null) {
                xNativeView = new XNativeView(context);
            }
            // A view can have only one parent, so it is detached from any earlier container before
            // being added here.
            ViewGroup parent = (ViewGroup) xNativeView.getParent();
            if (parent != null) {
                parent.removeView(xNativeView);
            }
            // Clears the container so the ad view becomes its only child.
            videoContainer.removeAllViews();
            videoContainer.addView(xNativeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            xNativeView.setShowProgress(true);
            xNativeView.setProgressBarColor(Color.GRAY);
            xNativeView.setProgressBackgroundColor(Color.BLACK);
            xNativeView.setProgressHeightInDp(1);
            // Video plays with sound on, under a shown progress bar one dp high, grey on black.
            xNativeView.setVideoMute(false);
            xNativeView.setNativeItem(nativeResponse);
            xNativeView.render();
        } else if (getMaterialType() != -1) {
            Context context = videoContainer.getContext();
            if (feedNativeView == null) {
                feedNativeView = new FeedNativeView(context);
            }
            ViewGroup parent = (ViewGroup) feedNativeView.getParent();
            if (parent != null) {
                parent.removeView(feedNativeView);
            }
            videoContainer.removeAllViews();
            videoContainer.addView(feedNativeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Precondition: the response must be an XAdNativeResponse, or this cast throws
            // ClassCastException.
            feedNativeView.setAdData((XAdNativeResponse) nativeResponse);
        }
    }

    @Override
    public View bindView(View videoContainer, List<View> clickActions, List<View> skuactions, View closeView, IMaterialInteractionListener interactionListener) {
        // This wrapper is what getInteractionListener returns inside the SDK callbacks below.
        setInteractionListener(new InteractionListenerAdapter(this, interactionListener));

        // The exposure count rises at bind time, before the SDK reports any exposure.
        increaseExposedCount();
        // clickActions is iterated without a null check, so callers with no click views pass an
        // empty list.
        for (View view : clickActions) {
            view.setOnClickListener(clickListener);
        }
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
                // Each status change re-reads the SDK's download status and pushes it to every
                // live download listener.
                refreshDownloadStatus();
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
        // Also run once at bind time, so listeners already registered get the current state
        // without waiting for a status change.
        refreshDownloadStatus();
        return videoContainer;
    }

    @Override
    public String getPlatform() {
        return "baidusdk";
    }

    @Override
    public int getMaterialType() {
        // Worked cases: style 28, 29 or 30 gives 3; style 33 or 34 gives 2; style 35 or 36 gives
        // 4; any other style falls through to the VIDEO check, giving 5, and otherwise -1.
        int styleType = nativeResponse.getStyleType();
        if (styleType == 28 || styleType == 29 || styleType == 30) {
            return 3;
        }
        if (styleType == 33) {
            return 2;
        }
        if (styleType == 35) {
            return 4;
        }
        if (styleType == 34) {
            return 2;
        }
        if (styleType == 36) {
            return 4;
        }
        if (nativeResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
            return 5;
        }
        return -1;
    }

    @Override
    public String getSource() {
        return "\u767e\u9752\u85e4";
    }

    @Override
    public boolean isDownload() {
        return nativeResponse.isNeedDownloadApp();
    }

    @Override
    public void loadLabel(ImageView labelImgView, int dpi) {
        if (labelImgView != null) {
            labelImgView.setVisibility(View.VISIBLE);
            // A dpi of exactly 1 picks the round label drawable; every other value, 0 included,
            // picks the plain one.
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
            // Only bidding ads report a loss, with the reason code converted to a string by
            // CommonUtils.
            nativeResponse.biddingFail(CommonUtils.codeToString(reason));
        }
    }

    @Override
    public void sendWinNotification(int price, int secondPrice) {
        if (isBiddingAd()) {
            // The SDK receives the winning price minus one as text, e.g. price 500 sends "499";
            // secondPrice is not sent.
            nativeResponse.biddingSuccess("" + (price - 1));
        }
    }

    @Override
    public String getECPMLevel() {
        return nativeResponse.getECPMLevel();
    }

    @Override
    public List<Image> getImageList() {
        // Types 3 and 2 give one main image with its width and height; type 4 gives one unsized
        // Image per multi-picture URL; types 5 and -1 give an empty list.
        int mt = getMaterialType();
        List<Image> res = new ArrayList<>();
        if (mt == 3 || mt == 2) {
            res.add(new Image(nativeResponse.getImageUrl(), nativeResponse.getMainPicWidth(), nativeResponse.getMainPicHeight()));
        } else if (mt == 4) {
            // A type-4 response needs a non-null multi-picture list here, or the loop throws.
            List<String> imgs = nativeResponse.getMultiPicUrls();
            for (String item : imgs) {
                res.add(new Image(item));
            }
        }
        return res;
    }

    /**
     * Maps the SDK's download status to a stored DownloadStatus and one listener callback: below 0
     * or 104 gives idle, 0 to 100 gives paused at that percent, 101 finished at 100, 102 failed,
     * 103 installed; any value above 104 changes nothing.
     */
    private void refreshDownloadStatus() {
        HashSet<HashWeakReference<DownloadStateListener>> listeners = getDownloadListeners();
        // With no listener set, no status is stored either, because setMaterialListener is only
        // called inside the loop.
        if (listeners == null) {
            return;
        }
        Iterator<HashWeakReference<DownloadStateListener>> iterator = listeners.iterator();

        DownloadStateListener listener;
        while (iterator.hasNext()) {
            HashWeakReference<DownloadStateListener> next = iterator.next();
            listener = next.get();
            // Cleared references are skipped but stay in the set.
            if (listener != null) {
                // Read once per live listener, so with two listeners the status is fetched and
                // stored twice.
                int actProg = nativeResponse.getDownloadStatus();
                if (actProg < 0) {
                    setMaterialListener(new DownloadStatus(1, 0));
                    listener.onIdle();
                } else if (actProg <= 100) {
                    setMaterialListener(new DownloadStatus(2, actProg));
                    listener.onDownloadPaused(actProg);
                } else if (actProg == 101) {
                    setMaterialListener(new DownloadStatus(3, 100));
                    listener.onDownloadFinished();
                } else if (actProg == 102) {
                    setMaterialListener(new DownloadStatus(6, 0));
                    listener.onDownloadFailed(0);
                } else if (actProg == 103) {
                    setMaterialListener(new DownloadStatus(4, 0));
                    listener.onInstalled();
                } else if (actProg == 104) {
                    setMaterialListener(new DownloadStatus(1, 0));
                    listener.onIdle();
                }
            }
        }
    }
}
