/*
 * Wraps one xm NativeAd as a feed material for the mediation layer. The constructor builds the
 * base material info through BannerInfoMapper. After that, the accessors read the wrapped ad
 * directly: pattern type becomes material type, image resources become Image objects, and title
 * and description are resolved through SdkDelegate. registerView routes the ad's click and show
 * callbacks to the material's event dispatcher. The first download-listener registration attaches
 * a single DownloadCallbackAdapter callback that keeps the material's download status current.
 * Several methods cast the ad to NativeAdAdapter, so the NativeAd passed in must be that class or
 * they throw ClassCastException.
 */
package com.fenvenex.shadow.branch.source.rewardvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.IImageLoader;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.mediation.api.EventDispatcher;
import com.fenvenex.shadow.mediation.api.IDownloadListener;
import com.fenvenex.shadow.mediation.api.IMaterialInteractionListener;
import com.fenvenex.shadow.mediation.display.api.IMaterialView;
import com.fenvenex.shadow.mediation.source.EmbeddedMaterial;
import com.fenvenex.shadow.mediation.source.Image;
import com.fenvenex.xm.AdConstants;
import com.fenvenex.xm.AdResource;
import com.fenvenex.xm.NativeAd;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.ad.NativeAdAdapter;
import com.fenvenex.xm.adinfo.XMManager;
import com.fenvenex.xm.callback2.DownloadCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 信息流物料定义
 */
public class XMFeedMaterial extends EmbeddedMaterial {

    /**
     * Kept for the material's whole lifetime; accessors read from it on every call rather than
     * caching values.
     */
    private NativeAd ad;
    /**
     * Null until the first download listener is registered. It is then reused, so the ad receives
     * only one event listener from this material.
     */
    private DownloadCallback downloadListener;

    public XMFeedMaterial(NativeAd xmNativeAd) {
        super(BannerInfoMapper.toMaterialInfo(xmNativeAd));
        this.ad = xmNativeAd;
    }

    /**
     * Maps the four known pattern types to fixed material types, for example TYPE_TWO gives 2. Any
     * other pattern gives -1, and XMMaterialLoader drops materials with -1, so a new pattern type
     * must be mapped here before its ads can appear.
     */
    @Override
    public int getMaterialType() {
        // 按素材样式映射为物料类型
        int patternType = ad.getPatternType();
        if (patternType == AdConstants.TYPE_ZERO) {
            return 3;
        }
        if (patternType == AdConstants.TYPE_ONE) {
            return 4;
        }
        if (patternType == AdConstants.TYPE_TWO) {
            return 2;
        }
        if (patternType == AdConstants.TYPE_THREE) {
            return 9;
        }
        return -1;
    }

    @Override
    public int getAdvType() {
        return 1;
    }

    @Override
    public List<Image> getImageList() {
        List<AdResource> resources = ad.getImageList();
        // Null and empty resource lists both return an immutable empty list, so callers never get
        // null but must not add to the result.
        if (resources == null || resources.isEmpty()) {
            return Collections.emptyList();
        }
        // Produces one Image per resource, in the same order, with the list sized up front.
        List<Image> images = new ArrayList<>(resources.size());
        for (AdResource adResource : resources) {
            images.add(new Image(adResource.getUrl(),adResource.getWidth(),adResource.getHeight()));
        }
        return images;
    }

    @Override
    public boolean isDownload() {
        return ad.isDownloadApp();
    }

    @Override
    public void registerView(Context context, ViewGroup adContainer, List<View> clickViews,
                             List<View> creativeViews, IMaterialInteractionListener interactionListener) {

        // The listener is set before the ad is registered, so it is in place before any ad
        // callback can fire.
        setInteractionListener(new AdInteractionAdapter(this, interactionListener));
        retain();

        // Plain clicks and button clicks both report onClick. Each callback looks up the
        // dispatcher when it fires and does nothing if it is null.
        ad.registerView(adContainer, clickViews, creativeViews, new NativeAd.NativeAdListener() {
            @Override
            public void onAdClick(View view, NativeAd nativeAd) {
                EventDispatcher dispatcher = getEventDispatcher();
                if (dispatcher != null) {
                    dispatcher.onClick();
                }
            }

            @Override
            public void onAdButtonClick(View view, NativeAd nativeAd) {
                EventDispatcher dispatcher = getEventDispatcher();
                if (dispatcher != null) {
                    dispatcher.onClick();
                }
            }

            @Override
            public void onAdShow(NativeAd nativeAd) {
                EventDispatcher dispatcher = getEventDispatcher();
                if (dispatcher != null) {
                    dispatcher.onShow();
                }
            }
        });
    }

    @Override
    public boolean isExpired() {
        return ad.isVideo();
    }

    @Override
    public void registerDownloadListener(IDownloadListener listener) {
        // The base class stores the listener first. bindDownloadListener then attaches the adapter
        // callback, which reads this material's listener set on each event.
        super.registerDownloadListener(listener);
        bindDownloadListener();
    }

    private void bindDownloadListener() {
        // The null check makes the binding happen once, on the first registration; later
        // registrations only add to the set.
        if (downloadListener == null) {
            downloadListener = DownloadCallbackAdapter.createCallback(this);
            ad.setEventListener(downloadListener);
        }
    }

    @Override
    public String getRawTitle() {
        // The raw title is the button text, which is reachable only through the NativeAdAdapter
        // cast.
        return ((NativeAdAdapter) ad).getButtonText();
    }

    @Override
    public String getSource() {
        return ad.getDescription();
    }

    @Override
    public String getTitle() {
        String url = ad.getIconUrl();
        String title = ad.getTitle();
        // SdkDelegate picks the final title from the icon URL and the ad title.
        return SdkDelegate.getInstance().resolveTitle(url, title);
    }

    @Override
    public String getDesc() {
        String url = ad.getIconUrl();
        String desc = ad.getTitle();
        return SdkDelegate.getInstance().resolveDesc(url, desc);
    }

    @Override
    public void applyLabelStyle(final ImageView labelImageView, int type) {
        if (labelImageView != null) {
            int defaultResId;
            if (1 == type) {
                defaultResId = R.drawable.xm_adv_label_round;
            } else {
                defaultResId = R.drawable.adv_label;
            }
            final int defaultId = defaultResId;

            labelImageView.setImageResource(defaultResId);
            labelImageView.setVisibility(View.VISIBLE);
            AdItem adItem = ((NativeAdAdapter) ad).getAd();
            if (adItem != null) {
                String cornerMarkerUrl = adItem.getCornerMark();
                if (!TextUtils.isEmpty(cornerMarkerUrl)) {
                    // The load is asynchronous, so the default stays visible until a callback
                    // runs. A failed load, or a resource that is neither Bitmap nor Drawable,
                    // restores the default.
                    XMManager.getInstance().loadImageAsync(labelImageView.getContext(), cornerMarkerUrl, new IImageLoader.Callback() {

                        @Override
                        public void onException(Exception exception) {
                            labelImageView.setImageResource(defaultId);

                        }

                        @Override
                        public void onResourceReady(Object resource) {
                            if (resource instanceof Bitmap) {
                                Bitmap bitmap = (Bitmap) resource;
                                labelImageView.setImageBitmap(bitmap);
                            } else if (resource instanceof Drawable) {
                                labelImageView.setImageDrawable((Drawable) resource);
                            } else {
                                labelImageView.setImageResource(defaultId);
                            }
                        }
                    });
                    // Returning here leaves the final image to the load callback.
                    return;
                }
            }
            labelImageView.setImageResource(defaultResId);

        }
    }

    @Override
    public String getCornermark() {
        // Returns null when the adapter has no AdItem.
        AdItem item = ((NativeAdAdapter) ad).getAd();
        if (item != null) {
            return item.getCornerMark();
        }
        return null;
    }

    @Override
    public void prepareView(IMaterialView view) {

    }
}
