/*
 * Adapts one SDK native ad to the embedded material model. Text, images, media view and type come
 * from the SDK ad, with fallbacks for empty values. registerView hands the container and click
 * views to the SDK and routes its click and show callbacks to the event dispatcher. For download
 * ads, the first registered download listener lazily installs one SDK download listener from
 * KsDownloadListenerFactory, which also sets the public downloading flag that the click callback
 * reads.
 */
package com.fenvenex.shadow.branch.source.ks;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.ShadowHost;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.mediation.api.AdEventDispatcher;
import com.fenvenex.shadow.mediation.api.IDownloadListener;
import com.fenvenex.shadow.mediation.api.IMaterialInteractionListener;
import com.fenvenex.shadow.mediation.display.api.IMaterialView;
import com.fenvenex.shadow.mediation.source.EmbeddedMaterial;
import com.fenvenex.shadow.mediation.source.Image;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KsNativeMaterial extends EmbeddedMaterial {
    private KsNativeAd nativeAd;
    /**
     * Created at most once, on the first accepted download listener registration.
     */
    private KsAppDownloadListener downloadListener;
    /**
     * Written by the download listener: set on progress, cleared on finish or failure; while true,
     * a click also shows a toast.
     */
    public boolean downloading = false;

    public KsNativeMaterial(KsNativeAd nativeAd) {
        super(KsNativeAdConverter.convert(nativeAd));
        this.nativeAd = nativeAd;
    }

    @Override
    public void prepareView(IMaterialView view) {

    }

    @Override
    public int getAdvType() {
        return 6;
    }

    @Override
    public int getMaterialType() {
        // SDK types map 1 to 5, 2 to 3 and 3 to 4; type 0 and any other value give -1, which the
        // native loader filters out.
        final int materialType = nativeAd.getMaterialType();
        if (materialType == 0) {
            return -1;
        } else if (materialType == 2) {
            return 3;
        } else if (materialType == 3) {
            return 4;
        } else if (materialType == 1) {
            return 5;
        } else {
            return -1;
        }
    }

    @Override
    public List<Image> getImageList() {
        List<KsImage> imageList = nativeAd.getImageList();
        // Never returns null: with no SDK images the result is an empty list.
        if (imageList == null || imageList.isEmpty()) {
            return Collections.emptyList();
        } else {
            List<Image> list = new ArrayList<>(imageList.size());
            for (KsImage ksImage : imageList) {
                // Each SDK image becomes an Image with its URL, width and height, in the same
                // order.
                list.add(new Image(ksImage.getImageUrl(), ksImage.getWidth(), ksImage.getHeight()));
            }
            return list;
        }
    }

    @Override
    public boolean isDownload() {
        // Only interaction type 1 counts as a download ad, and this gates download listener
        // registration.
        return nativeAd.getInteractionType() == 1;
    }

    @Override
    public View getTemplateMediaView(Context context) {
        // A video view is returned only for SDK type 1, the one mapped to 5; other types return
        // null.
        if (nativeAd.getMaterialType() == 1) {
            return nativeAd.getVideoView(context, null);
        }
        return null;
    }

    @Override
    public void registerView(Context context, ViewGroup container
            , List<View> clickViews, List<View> creativeViews
            , IMaterialInteractionListener listener) {
        // Every registration replaces the interaction listener and calls retain().
        setInteractionListener(new EmbeddedMaterial.AdInteractionAdapter(this, listener));
        retain();
        nativeAd.registerViewForInteraction(container, clickViews, new KsNativeAd.AdInteractionListener() {

            @Override
            public void a(View view, KsNativeAd ksNativeAd) {
                AdEventDispatcher eventDispatcher = getEventDispatcher();
                if (eventDispatcher != null) {
                    eventDispatcher.dispatchClick();
                }
                // The click is dispatched first, then a toast is shown if a download is in
                // progress.
                if (downloading) {
                    ShadowHost host = SdkDelegate.getInstance();
                    host.showToast(host.getContext(), "应用正在下载中...", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void a(KsNativeAd ksNativeAd) {
                AdEventDispatcher eventDispatcher = getEventDispatcher();
                if (eventDispatcher != null) {
                    eventDispatcher.dispatchShow();
                }
            }
        });
    }

    @Override
    public void registerDownloadListener(IDownloadListener listener) {
        // Listeners for non-download ads are dropped without being stored.
        if (!isDownload()) {
            return;
        }
        super.registerDownloadListener(listener);
        ensureDownloadListener();
    }

    private void ensureDownloadListener() {
        // Repeated registrations reuse the one SDK listener; the factory's cast to
        // KsNativeMaterial holds because it receives this object.
        if (downloadListener != null) {
            return;
        }
        downloadListener = KsDownloadListenerFactory.createListener(this);
        nativeAd.setDownloadListener(downloadListener);
    }


    @Override
    public String getSource() {
        String source = nativeAd.getAdSource();
        // A null or empty SDK source falls back to a fixed source name.
        return TextUtils.isEmpty(source) ? "快手" : source;
    }

    @Override
    public String getTitle() {
        final String description = nativeAd.getAdDescription();
        String title = nativeAd.getAppName();
        // An empty app name is replaced by the description, so no app name with description D
        // gives formatTitle(D, D).
        if (TextUtils.isEmpty(title)) {
            title = description;
        }
        return SdkDelegate.getInstance().formatTitle(title, description);
    }

    @Override
    public String getDesc() {
        final String description = nativeAd.getAdDescription();
        String title = nativeAd.getAppName();
        if (TextUtils.isEmpty(title)) {
            title = description;
        }
        // Uses the same fallback as getTitle, but the host's formatDesc builds the result.
        return SdkDelegate.getInstance().formatDesc(title, description);
    }

    @Override
    public void applyLabelStyle(ImageView labelView, int materialViewType) {
        if (labelView != null) {
            labelView.setVisibility(View.VISIBLE);
            labelView.setImageResource(R.drawable.xm_label_ks_plus);
        }
    }
}
