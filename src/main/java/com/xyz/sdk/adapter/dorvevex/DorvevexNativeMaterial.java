/*
 * Adapts one Dorvevex NativeAd to the mediation feed material interface. Text, images, pricing,
 * expiry and the download flag are read from the SDK ad on each call. getMaterialType maps the SDK
 * image mode to a material type, and EmbeddedMaterialLoader drops ads that map to -1. bindView
 * wraps the host view in an XMContainer, then bindInteraction registers views and a listener with
 * the SDK, routing clicks and shows through the interaction listener it installs. Exposure is
 * counted on each SDK show and once on the first playback progress.
 */
package com.xyz.sdk.adapter.dorvevex;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvevex.sdk.AdConstants;
import com.dorvevex.sdk.ImageInfo;
import com.dorvevex.sdk.NativeAd;
import com.dorvevex.sdk.NativeAd.AdInteractionListener;
import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.u.AdListener;
import com.dorvevex.sdk.impl.BaseAdView;
import com.dorvevex.sdk.view.XMContainer;
import com.xyz.sdk.ads.MediaCallback;
import com.xyz.sdk.ads.MediaOptions;
import com.xyz.sdk.ads.XYZMediaView;
import com.xyz.sdk.e.common.IImageLoader;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.core.mediation.source.EmbeddedMaterialBase;
import com.xyz.sdk.core.mediation.source.Image;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DorvevexNativeMaterial extends EmbeddedMaterialBase {

    /**
     * The SDK ad that every getter and callback delegates to; several methods cast it to
     * BaseAdView.
     */
    private NativeAd dorvevexMaterial;

    /**
     * SDK-side download listener, created at most once by initDownloadListener; it stays null
     * until a DownloadStateListener is registered.
     */
    private AdListener downloadListener;

    /**
     * Set on the first onPlayProgress call, so playback adds to the exposure count only once per
     * material.
     */
    private boolean playExposed;

    public DorvevexNativeMaterial(NativeAd nativeAd) {
        super(FeedInfoConverter.convert(nativeAd));
        this.dorvevexMaterial = nativeAd;
    }

    /**
     * Lazily creates the download listener and attaches it to the SDK ad; later calls do nothing
     * because the field is then non-null.
     */
    private void initDownloadListener() {
        if (downloadListener == null) {
            downloadListener = DorvevexDownloadListeners.createDownloadListener(this);
            dorvevexMaterial.setAdListener(downloadListener);
        }
    }

    public void setMuted(boolean muted) {
        if (dorvevexMaterial != null && dorvevexMaterial instanceof BaseAdView) {
            ((BaseAdView) dorvevexMaterial).reportClick(muted);
        }
    }

    @Override
    public View bindView(View materialView, List<View> interactionViews, List<View> creativeViews,
                         View privacyView, IMaterialInteractionListener interactionListener) {
        // A non-ViewGroup is rejected up front because the code below either casts materialView to
        // ViewGroup or places it inside a container.
        if (!(materialView instanceof ViewGroup)) {
            throw new IllegalArgumentException("view must be instance of ViewGroup, plz check");
        }
        XMContainer container = null;
        Context context = materialView.getContext();
        // Callers must use the returned view. Unless materialView already is an XMContainer, a new
        // container replaces it in its parent.
        if (materialView instanceof XMContainer) {
            container = (XMContainer) materialView;
        } else {
            // 第三方广告容器只能通过类名识别
            String clsName = materialView.getClass().getName();
            // For the two recognised third-party containers, only the first child moves into a new
            // XMContainer, which then takes materialView's place. Example: a container holding A
            // and B ends with A inside the XMContainer and B still in the detached container.
            if (clsName.equals("com.qq.e.ads.nativ.widget.NativeAdContainer")
                    || clsName.startsWith("com.analytics.sdk.view.strategy")) {
                ViewGroup adContainer = (ViewGroup) materialView;
                // An empty third-party container has nothing to wrap, so binding fails with a
                // RuntimeException instead of producing an empty XMContainer.
                if (adContainer.getChildCount() == 0) {
                    throw new RuntimeException("NativeAdContainer has no child?");
                }
                View viewChild = adContainer.getChildAt(0);
                adContainer.removeView(viewChild);
                container = new XMContainer(context);
                container.addView(viewChild);
                ViewGroup parent = (ViewGroup) materialView.getParent();
                if (parent != null) {
                    parent.removeView(materialView);
                }
                ViewGroup.LayoutParams lp1 = materialView.getLayoutParams();
                // With no parent, the new container is returned without being attached, and the
                // caller has to add it to a layout.
                if (parent != null) {
                    parent.addView(container, lp1);
                }
            } else {
                // The params are taken before removal so the container occupies materialView's
                // slot, and materialView fills the container.
                ViewGroup.LayoutParams lp = materialView.getLayoutParams();
                ViewGroup.LayoutParams lp2nd = lp;
                ViewGroup parent = (ViewGroup) materialView.getParent();
                // A view with no parent is still wrapped; the container is just not added
                // anywhere.
                if (parent != null) {
                    parent.removeView(materialView);
                }
                container = new XMContainer(context);
                container.addView(materialView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (parent != null) {
                    parent.addView(container, lp2nd);
                }
            }
        }
        // 处理事件相关
        bindInteraction(container, interactionViews, creativeViews, interactionListener);
        return container;
    }

    @Override
    public String getDesc() {
        // getDesc passes the title and description pair to shorterString, while getTitle passes
        // the same pair to longerString, so both getters depend on the same two SDK strings.
        String title = dorvevexMaterial.getTitle();
        String desc = dorvevexMaterial.getDesc();
        return CM.use(IStringUtils.class).shorterString(title, desc);
    }

    @Override
    public String getECPMLevel() {
        return dorvevexMaterial.getECPMLevel();
    }

    @Override
    public List<Image> getImageList() {
        List<ImageInfo> imageSourceList = dorvevexMaterial.getImageList();
        // A null or empty SDK list yields an empty list rather than null, so callers can iterate
        // without a null check.
        if (imageSourceList == null
                || imageSourceList.isEmpty()) {
            return Collections.emptyList();
        }
        List<Image> imageList = new ArrayList<>(imageSourceList.size());
        for (ImageInfo source : imageSourceList) {
            // Each ImageInfo maps one-to-one onto an Image with the same URL, width and height,
            // keeping the SDK's order.
            Image image = new Image(source.getUrl(), source.getWidth(), source.getHeight());
            imageList.add(image);
        }
        return imageList;
    }

    @Override
    public int getMaterialType() {
        // Image modes map as TYPE_ONE to 3, TYPE_THREE to 4 and TYPE_TWO to 2. Any other mode
        // stays -1, which EmbeddedMaterialLoader.toMaterials uses to discard the ad.
        int imageMode = dorvevexMaterial.getImageMode();
        int materialType = -1;
        if (imageMode == AdConstants.TYPE_ONE) {
            materialType = 3;
        } else if (imageMode == AdConstants.TYPE_THREE) {
            materialType = 4;
        } else if (imageMode == AdConstants.TYPE_TWO) {
            materialType = 2;
        }
        return materialType;
    }

    @Override
    public String getSource() {
        return dorvevexMaterial.getSource();
    }

    @Override
    public String getTitle() {
        String title = dorvevexMaterial.getTitle();
        String desc = dorvevexMaterial.getDesc();
        return CM.use(IStringUtils.class).longerString(title, desc);
    }

    @Override
    public String getVideoUrl() {
        return ((BaseAdView) dorvevexMaterial).getVideoUrl();
    }

    @Override
    public boolean isDownload() {
        return dorvevexMaterial.isDownload();
    }

    @Override
    public boolean isExpired() {
        return dorvevexMaterial.isExpired();
    }

    @Override
    public void loadLabel(final ImageView imageView, int layoutId) {
        if (imageView == null) {
            return;
        }
        // 不论哪种场景都默认使用标签
        final int fallbackResId;
        // Layout id 1 picks the round label drawable; any other id picks the plain one.
        if (1 == layoutId) {
            fallbackResId = R.drawable.xm_adv_label_round;
        } else {
            fallbackResId = com.xyz.sdk.e.core.R.drawable.xyz_adv_label;
        }
        // The label is set and shown synchronously, so the view has a label even when no icon URL
        // exists or the async load fails.
        imageView.setImageResource(fallbackResId);
        imageView.setVisibility(View.VISIBLE);
        String resUrl = null;
        AbstractDownloadTask priEntity = ((BaseAdView) dorvevexMaterial).getAdEntity();
        // The icon URL comes from the SDK's download task; with no task, or an empty URL, the
        // fallback label stays in place.
        resUrl = priEntity != null ? priEntity.getAppIcon() : null;
        if (!TextUtils.isEmpty(resUrl)) {
            Context context = imageView.getContext();
            AdManager.getInstance().loadImageAsync(context, resUrl,
                    new IImageLoader.Callback() {
                        @Override
                        public void onException(Exception e) {
                            imageView.setImageResource(fallbackResId);
                        }

                        @Override
                        public void onResourceReady(Drawable target) {
                            // A loaded app icon replaces the label drawable set above.
                            imageView.setImageDrawable(target);
                        }
                    });
        }
    }

    @Override
    public void notifyAbandon(int count) {
        dorvevexMaterial.setInteractionType(count);
    }

    @Override
    public String getPlatform() {
        return "dorvevex";
    }

    @Override
    public void onPicked() {
        dorvevexMaterial.onPicked();
    }

    @Override
    public void registerDownloadListener(DownloadStateListener listener) {
        // The base class registers the listener first; then one SDK listener is attached, and
        // repeated registrations reuse it.
        super.registerDownloadListener(listener);
        initDownloadListener();
    }

    public void onPlayProgress(int current, int duration) {
        // Only the first progress call counts an exposure; later calls just forward progress.
        if (!playExposed) {
            playExposed = true;
            increaseExposedCount();
        }
        // Progress is forwarded as setViewSize(current, duration) only when the SDK ad is a
        // BaseAdView; other NativeAd types get exposure counting alone.
        if (dorvevexMaterial != null && dorvevexMaterial instanceof BaseAdView) {
            ((BaseAdView) dorvevexMaterial).setViewSize(current, duration);
        }
    }

    @Override
    public void bindMediaView(XYZMediaView mediaView, MediaOptions options, MediaCallback callback) {
    }

    private void bindInteraction(ViewGroup container, List<View> interactionViews, List<View> creativeViews, IMaterialInteractionListener interactionListener) {
        // The adapter becomes this material's interaction listener before the SDK is bound, so the
        // callbacks below reach it through getInteractionListener.
        InteractionListenerAdapter listenerAdapter = new InteractionListenerAdapter(this, interactionListener) ;
        setInteractionListener(listenerAdapter);
        // 绑定事件
        AdInteractionListener itl = new AdInteractionListener() {
            @Override
            public void onAdClick(View view, NativeAd nativeAd) {
                AdEventListener eventListener = getInteractionListener();
                if (eventListener != null) {
                    eventListener.onAdClick();
                }
            }

            @Override
            public void onAdButtonClick(View view, NativeAd nativeAd) {
                // A button click is reported exactly like a body click, as a single onAdClick.
                AdEventListener eventListener = getInteractionListener();
                if (eventListener != null) {
                    eventListener.onAdClick();
                }
            }

            @Override
            public void onAdShow(NativeAd nativeAd) {
                // Each SDK-reported show adds to the exposure count, in addition to the one-time
                // count from onPlayProgress, and is then forwarded as onAdShow.
                increaseExposedCount();
                AdEventListener eventListener = getInteractionListener();
                if (eventListener != null) {
                    eventListener.onAdShow();
                }
            }
        };
        // 绑定视图
        dorvevexMaterial.bindAdView(container, interactionViews, creativeViews, itl);
    }

}
