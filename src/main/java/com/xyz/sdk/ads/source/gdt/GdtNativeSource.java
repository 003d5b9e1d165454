/*
 * Adapts a native unified ad from the ad SDK to the embedded-material base class. It derives
 * title, description, images, material type and price level from the ad data, forwards video and
 * lifecycle controls, and reports bidding results. bindMediaView only stores a Runnable. The media
 * view is created and bound later, inside bindView, after the ad is bound to its
 * NativeAdContainer, so bindMediaView has to come before bindView for video to appear. bindView
 * makes sure the content sits inside a NativeAdContainer, then bindNativeAd wires the SDK's
 * exposure, click and download-status events into the interaction listener and the registered
 * download listeners.
 */
package com.xyz.sdk.ads.source.gdt;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.xyz.sdk.ads.MediaCallback;
import com.xyz.sdk.ads.MediaOptions;
import com.xyz.sdk.ads.XYZMediaView;
import com.xyz.sdk.e.common.HashWeakReference;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.ads.core.R;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.DownloadStatus;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.core.mediation.source.EmbeddedMaterialBase;
import com.xyz.sdk.core.mediation.source.Image;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class GdtNativeSource extends EmbeddedMaterialBase {

    private NativeUnifiedADData nativeAd;
    /**
     * Created on the first deferred bind and reused after that; a rebind detaches it from its old
     * parent first.
     */
    private MediaView mediaView;
    /**
     * Set by bindMediaView and run by bindNativeAd; while it is null, binding attaches no media
     * view.
     */
    private Runnable pendingBindRunnable;

    public GdtNativeSource(NativeUnifiedADData nativeAd) {
        super(GdtNativeAdConverter.convert(nativeAd));
        this.nativeAd = nativeAd;
    }

    @Override
    public String getPlatform() {
        return "gdtsdk";
    }

    @Override
    public String getSource() {
        return "广点通";
    }

    @Override
    public String getECPMLevel() {
        // A positive exact ECPM wins and is returned as a string, e.g. 350 gives "350"; otherwise
        // the SDK's ECPM level string is used.
        if (nativeAd.getECPM() > 0) {
            return nativeAd.getECPM() + "";
        }
        return nativeAd.getECPMLevel();
    }

    @Override
    public int getMaterialType() {
        // Traced cases: pattern 2 gives 5. Pattern 1 or 4 gives 3 when an image URL exists, else
        // -1. Pattern 3 gives 4 with three images, 2 with one and -1 with none. Any other pattern
        // gives 2. The factory drops sources whose type is -1.
        int patternType = nativeAd.getAdPatternType();
        if (patternType == 2) {
            return 5;
        }
        if (isOneImagePattern(patternType)) {
            List<Image> images = getImageList();
            if (images != null && !images.isEmpty()) {
                return 3;
            }
            return -1;
        } else if (isThreeImagePattern(patternType)) {// 多图
            List<Image> images = getImageList();
            if (images != null && !images.isEmpty()) {
                if (images.size() >= 3) {
                    return 4;
                }
                return 2;
            }
            return -1;
        }

        return 2;
    }

    /**
     * 3张图 1200X800
     */
    private  boolean isThreeImagePattern( int nativeAdType){
        return nativeAdType== 3;
    }

    /**
     * 1张图 1280X720
     */
    private  boolean isOneImagePattern( int nativeAdType){
        return nativeAdType== 1 ||
                nativeAdType==4;
    }


    @Override
    public String getTitle() {
        String title = nativeAd.getTitle();
        String desc = nativeAd.getDesc();
        // The longer of title and description becomes the title, as chosen by IStringUtils;
        // getDesc returns the shorter of the same pair, so the two never show the same text unless
        // both are equal.
        return CM.use(IStringUtils.class).longerString(title, desc);
    }

    @Override
    public String getDesc() {
        String title = nativeAd.getTitle();
        String desc = nativeAd.getDesc();
        return CM.use(IStringUtils.class).shorterString(title, desc);
    }

    @Override
    public List<Image> getImageList() {
        int nativeAdType = nativeAd.getAdPatternType();
        List<Image> images = new ArrayList<>();
        // Single-image patterns fall back to the icon URL when the main image URL is empty; if
        // both are empty, the list stays empty.
        if (isOneImagePattern(nativeAdType)) {//一张图
            String iconUrl = nativeAd.getImgUrl();
            if (TextUtils.isEmpty(iconUrl)) {
                iconUrl = nativeAd.getIconUrl();
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                Image icon = new Image(iconUrl, 1280, 720);
                images.add(icon);
            }
        } else if (isThreeImagePattern(nativeAdType)) {
            // With three or more URLs only the first three are kept; with one or two only the
            // first is kept, e.g. two URLs yield one image; a null or empty list yields none.
            List<String> imgList = nativeAd.getImgList();
            if (imgList != null && imgList.size() >= 3) {
                for (int i = 0; i < imgList.size() && i < 3; i++) {
                    Image icon = new Image(imgList.get(i), 1200, 800);
                    images.add(icon);
                }
            } else if (imgList != null && imgList.size() > 0) {
                Image icon = new Image(imgList.get(0), 1200, 800);
                images.add(icon);
            }
        }
        // Other patterns give an empty list, never null, so callers can test isEmpty directly.
        return images;
    }

    @Override
    public boolean isDownload() {
        return nativeAd.isAppAd();
    }

    @Override
    public boolean isAllowRemove() {
        return true;
    }

    @Override
    public void pauseVideo() {
        nativeAd.pauseVideo();
    }

    @Override
    public void resumeVideo() {
        nativeAd.resumeVideo();
    }

    @Override
    public void onResume() {
        nativeAd.resume();
    }

    @Override
    public void onPause() {
        // onPause stops the video through the SDK, while onResume calls the SDK's general resume.
        nativeAd.stopVideo();
    }

    @Override
    public void sendWinNotification(int price, int secondPrice) {
        if (isBiddingAd()) {
            nativeAd.sendWinNotification(price);
        }
    }

    @Override
    public void sendLossNotification(int lossReason) {
        if (isBiddingAd()) {
            // As with bidding wins, nothing is sent unless this is a bidding ad; the ECPM level is
            // parsed to an int with 0 as the fallback.
            int secondPrice = CM.use(IStringUtils.class).intValue(getECPMLevel(), 0);
            nativeAd.sendLossNotification(secondPrice, lossReason, "");
        }
    }

    @Override
    public void bindMediaView(final XYZMediaView container, final MediaOptions options, final MediaCallback callback) {
        // Nothing is bound here; the closure captures the arguments and runs later from
        // bindNativeAd, after bindAdToView. Calling again replaces the pending runnable, so only
        // the last options and callback take effect.
        pendingBindRunnable = new Runnable() {
            @Override
            public void run() {
                // A null container makes the deferred bind do nothing, leaving mediaView
                // unchanged.
                if (container == null) {
                    return;
                }
                Context context = container.getContext();
                if (mediaView == null) {
                    mediaView = new MediaView(context);
                }
                // The reused media view may still be attached from an earlier bind; Android lets a
                // view have only one parent, so addView below would fail without this detach.
                ViewGroup parent = (ViewGroup) mediaView.getParent();
                if (parent != null) {
                    parent.removeView(mediaView);
                }
                // The container is emptied so the media view is its only child.
                container.removeAllViews();
                container.addView(mediaView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // With null options the defaults are muted autoplay on, detail page on, autoplay
                // policy 1 and user control off.
                nativeAd.bindMediaView(mediaView, new VideoOption.Builder().setAutoPlayMuted(options != null ? options.isAutoPlayMuted() : true)
                        .setEnableDetailPage(options != null ? options.isEnableDetailPage() : true)
                        .setAutoPlayPolicy(options != null ? options.getAutoPlayPolicy() : 1)//自动播放策略
                        .setEnableUserControl(options != null ? options.isEnableUserControl() : false)//点击控制播放
                        .build(), new NativeADMediaListener() {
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

                    // The SDK's video duration is dropped; the callback takes no argument.
                    @Override
                    public void onVideoLoaded(int videoDuration) {
                        if (callback != null) {
                            callback.onVideoLoaded();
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

                    // The AdError is not passed on; the callback only learns that an error
                    // happened.
                    @Override
                    public void onVideoError(AdError adError) {
                        if (callback != null) {
                            callback.onVideoError();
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
        };
    }

    @Override
    public void loadLabel(ImageView labelImageView, int position) {
        if (labelImageView != null) {
            labelImageView.setVisibility(View.VISIBLE);
            // Position 1 selects the rounded label drawable; every other position uses the plain
            // one.
            labelImageView.setImageResource(1 == position ? R.drawable.xm_label_gdt_plus_round : R.drawable.xm_label_gdt_plus);
        }
    }

    @Override
    public Map<String, String> getMiitMap() {
        // Without app info from the SDK the base class map is returned; the package size is stored
        // as its string form.
        NativeUnifiedADAppMiitInfo info = nativeAd.getAppMiitInfo();
        if (info != null) {
            Map<String, String> miitMap = new HashMap<>();
            miitMap.put("appName", info.getAppName());
            miitMap.put("authorName", info.getAuthorName());
            miitMap.put("packageSizeBytes", info.getPackageSizeBytes() + "");
            miitMap.put("permissionsUrl", info.getPermissionsUrl());
            miitMap.put("privacyAgreement", info.getPrivacyAgreement());
            miitMap.put("versionName", info.getVersionName());
            return miitMap;
        }
        return super.getMiitMap();
    }

    @Override
    public View bindView(View container, List<View> clickViews, List<View> creativeViews, View closeView, IMaterialInteractionListener listener) {
        // Non-ViewGroup containers are rejected up front because all three paths below treat the
        // container as a ViewGroup.
        if (!(container instanceof ViewGroup)) {
            throw new IllegalArgumentException("view must be instance of ViewGroup, plz check");
        }
        ViewGroup viewGroup = null;
        final Context context = container.getContext();
        // Three cases: an existing NativeAdContainer is used as is; a container matching either of
        // the two class-name checks has its first child moved into a new NativeAdContainer that
        // replaces it in its parent; any other view is wrapped whole.
        if (container instanceof NativeAdContainer) {
            viewGroup = (ViewGroup) container;
        } else if (container.getClass().getName().equals("com.dorvevex.sdk.view.XMContainer") || container.getClass().getName().startsWith("com.analytics.sdk.view.strategy")) {
            ViewGroup viewGroupEx = (ViewGroup) container;
            // Such a container must have at least one child or this throws; only child 0 is moved,
            // and any other children stay in the detached container.
            if (viewGroupEx.getChildCount() == 0) {
                throw new RuntimeException("XXXContainer has no child?");
            }
            View childAt = viewGroupEx.getChildAt(0);
            viewGroupEx.removeView(childAt);

            viewGroup = new NativeAdContainer(context);
            viewGroup.addView(childAt);
            ViewGroup parent = (ViewGroup) viewGroupEx.getParent();
            if (parent != null) {
                parent.removeView(viewGroupEx);
            }
            // The new container is added with the old container's layout params; if the old one
            // had no parent, the new container is returned unattached.
            ViewGroup.LayoutParams lp = viewGroupEx.getLayoutParams();
            if (parent != null) {
                parent.addView(viewGroup, lp);
            }
        } else {
            // Any other container is wrapped whole; its layout params are taken before detaching
            // so the wrapper occupies the same slot, and the container fills the wrapper.
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            ViewGroup.LayoutParams lpNew = lp;
            ViewGroup viewParent = (ViewGroup) container.getParent();
            if (viewParent != null) {
                viewParent.removeView(container);
            }
            viewGroup = new NativeAdContainer(context);
            viewGroup.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (viewParent != null) {
                viewParent.addView(viewGroup, lpNew);
            }
        }
        // The returned view is the NativeAdContainer, which differs from the argument in both
        // wrapping cases.
        bindNativeAd(viewGroup, clickViews, listener);
        return viewGroup;
    }

    private void bindNativeAd(ViewGroup viewGroup, List<View> clickViews, IMaterialInteractionListener listener) {
        // The interaction listener is set before binding so the SDK callbacks below find it
        // through getInteractionListener.
        this.setInteractionListener(new InteractionListenerAdapter(this, listener));

        final Context context = viewGroup.getContext();
        // This cast holds because bindView only ever passes a NativeAdContainer.
        NativeAdContainer nativeAdContainer = (NativeAdContainer) viewGroup;

        // The ad is bound to its container first, and only then does the pending media bind run,
        // which adds the media view into the caller's container.
        nativeAd.bindAdToView(context, nativeAdContainer, null, clickViews);
        if (pendingBindRunnable != null) {
            pendingBindRunnable.run();
        }

        // Runs after both binds so it checks the container's final last child.
        removeTrailingImage(nativeAdContainer);

        nativeAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // Each exposure first raises the exposed count, then reports a show.
                increaseExposedCount();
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
            public void onADError(AdError error) {

            }

            @Override
            public void onADStatusChanged() {
                // The status is read once per live listener, and cleared weak references are
                // skipped. Status 0 gives DownloadStatus(1, 0) and onIdle. 1 gives (4, 100) and
                // onInstalled. 2 gives (1, 0) with no listener call. 4 gives (2, current progress)
                // and onDownloadPaused. 8 gives (3, 100) and onDownloadFinished. Any other status
                // changes nothing.
                HashSet<HashWeakReference<DownloadStateListener>> listeners = getDownloadListeners();
                if (listeners == null) {
                    return;
                }
                for (HashWeakReference<DownloadStateListener> reference : listeners) {
                    DownloadStateListener listener = reference.get();
                    if (listener == null) {
                        continue;
                    }
                    int appStatus = nativeAd.getAppStatus();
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
                        int progress = nativeAd.getProgress();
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
        });

    }

    // the SDK may append an ImageView as the last child; drop it
    private void removeTrailingImage(NativeAdContainer viewGroup) {
        // Only the last child is checked, and it is removed only if it is an ImageView; an empty
        // container is left alone.
        int childCount = viewGroup.getChildCount();
        if (childCount > 0) {
            View lastChild = viewGroup.getChildAt(childCount - 1);
            if (lastChild instanceof ImageView) {
                viewGroup.removeView(lastChild);
            }
        }
    }

}
