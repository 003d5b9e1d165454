/*
 * Adapts one SDK native ad to the mediation's embedded material. Text, images, type and price are
 * read from the SDK ad on demand. bindView registers the host views with the SDK and forwards
 * click and show events, and bindMediaView inserts the SDK video view for video ads. Download
 * tracking starts lazily. The first DownloadStateListener registered on a download ad creates one
 * SDK download listener from KsDownloadListenerFactory. That listener updates the public
 * downloading flag, which the click handler reads to show an in-progress message.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.ads.MediaCallback;
import com.xyz.sdk.ads.MediaOptions;
import com.xyz.sdk.ads.XYZMediaView;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.core.mediation.source.EmbeddedMaterialBase;
import com.xyz.sdk.core.mediation.source.Image;
import com.xyz.sdk.engine.utils.EventReporter;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class KsNativeMaterial extends EmbeddedMaterialBase {
    private KsNativeAd nativeAd;
    private View videoView;
    // Written by the listener from KsDownloadListenerFactory: true on progress, false on finish or
    // failure.
    public boolean downloading = false;
    // Null until a download listener is first registered, then created once and kept for the life
    // of the material.
    private KsAppDownloadListener downloadListener;
    private EventReporter toaster;

    public KsNativeMaterial(KsNativeAd mixedFeedAd) {
        super(KsNativeAdMapper.convert(mixedFeedAd));
        // The reporter is resolved per material and used only for the in-progress message on
        // click.
        toaster = CM.use(EventReporter.class);
        this.nativeAd = mixedFeedAd;
    }

    // Only the first call creates and attaches the SDK listener. Later registrations just add to
    // the base listener set.
    private void bindDownloadListener() {
        if (downloadListener != null) {
            return;
        }
        downloadListener = KsDownloadListenerFactory.createDownloadListener(this);
        // From here on, the SDK's download events drive every status stored on this material.
        nativeAd.setDownloadListener(downloadListener);
    }

    // Only SDK material type 1 gets a view here; for any other type the media view is not changed.
    @Override
    public void bindMediaView(XYZMediaView view, MediaOptions mediaOptions, MediaCallback mediaListener) {
        // 1: video material
        if (nativeAd.getMaterialType() == 1) {
            Context context = view.getContext();
            // The SDK video view is requested once and reused across binds. If the SDK returns
            // none, the media view is left untouched.
            if (videoView == null) {
                videoView = nativeAd.getVideoView(context, null);
            }
            if (videoView == null) {
                return;
            }

            // A view with a parent cannot be added elsewhere, so it is detached from its earlier
            // container first.
            ViewGroup parent = (ViewGroup) videoView.getParent();
            if (parent != null) {
                parent.removeView(videoView);
            }
            view.removeAllViews();
            // Width fills the media view, while height follows the video view's own measured size.
            view.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public View bindView(View view, List<View> clickableViews, List<View> creativeViews, View dislikeView, final IMaterialInteractionListener interactionListener) {
        // The SDK callbacks below read this adapter back through getInteractionListener, so a
        // later bindView redirects their events.
        setInteractionListener(new EmbeddedMaterialBase.InteractionListenerAdapter(this, interactionListener));
        // The container must be a ViewGroup or the cast throws. creativeViews and dislikeView are
        // not passed to the SDK.
        nativeAd.registerViewForInteraction((ViewGroup) view, clickableViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                AdEventListener interactionListener = getInteractionListener();
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }

                // A click during an active download is still reported, then also shows an
                // in-progress message.
                if (downloading) {
                    Context context = CoreShadow.getInstance().getContext();
                    toaster.reportEvent(context, "应用正在下载中...", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {
                // Exposure is counted only when the SDK reports the ad shown, not at bind time.
                increaseExposedCount();
                AdEventListener interactionListener = getInteractionListener();
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                return false;
            }
        });
        return view;
    }

    @Override
    public void registerDownloadListener(DownloadStateListener listener) {
        // Non-download ads ignore listeners, so no SDK download listener is ever attached to them.
        if (!isDownload()) {
            return;
        }

        super.registerDownloadListener(listener);
        // Base registration comes first, so the first SDK event can already see this listener.
        bindDownloadListener();
    }

    @Override
    public void loadLabel(ImageView labelView, int labelIconRes) {
        if (labelView != null) {
            labelView.setVisibility(View.VISIBLE);
            labelView.setImageResource(R.drawable.xm_label_ks_plus);
        }
    }

    @Override
    public boolean isDownload() {
        // SDK interaction type 1 marks a download ad; every other value is treated as not
        // downloadable.
        return nativeAd.getInteractionType() == 1;
    }

    @Override
    public String getTitle() {
        String desc = nativeAd.getAdDescription();
        String appName = nativeAd.getAppName();
        // The candidate is the app name, or the description when the app name is empty;
        // longerString then chooses between it and the description. With no app name, both
        // arguments are the same description.
        String title = TextUtils.isEmpty(appName) ? desc : appName;
        return CM.use(IStringUtils.class).longerString(title, desc);
    }

    @Override
    public String getDesc() {
        String desc = nativeAd.getAdDescription();
        String appName = nativeAd.getAppName();
        // Builds the same candidate as getTitle but passes it to shorterString, so the title and
        // description come from the same pair of strings.
        String title = TextUtils.isEmpty(appName) ? desc : appName;
        return CM.use(IStringUtils.class).shorterString(title, desc);
    }

    @Override
    public int getMaterialType() {
        // Maps SDK material types to mediation types: 2 to 3, 3 to 4 and 1 to 5. A value of 0, or
        // any unknown value, gives -1, which KsNativeAdLoader uses to drop the ad.
        int materialType = nativeAd.getMaterialType();
        if (materialType == 0) {
            return -1;
        } else if (materialType == 2) {
            return 3;
        } else if (materialType == 3) {
            return 4;
        } else if (materialType == 1) {
            return 5;
        }
        return -1;
    }

    @Override
    public String getPlatform() {
        return "kuaishousdk";
    }

    @Override
    public List<Image> getImageList() {
        List<KsImage> imageList = nativeAd.getImageList();
        if (imageList == null || imageList.isEmpty()) {
            // Returns the shared empty list instead of null, so callers can iterate without a null
            // check.
            return Collections.EMPTY_LIST;
        }

        ArrayList<Image> xyzImages = new ArrayList<>(imageList.size());
        for (final KsImage ksImage : imageList) {
            // Each entry copies the URL, width and height, in the SDK's order.
            xyzImages.add(new Image(ksImage.getImageUrl(), ksImage.getWidth(), ksImage.getHeight()));
        }
        return xyzImages;
    }

    @Override
    public String getECPMLevel() {
        // The SDK's eCPM as a decimal string; for example, 150 becomes "150".
        return nativeAd.getECPM() + "";
    }

    @Override
    public void onBiddingWin(int lowerEcpm) {
        // The SDK ad receives the price before the base class records it.
        nativeAd.setBidEcpm(lowerEcpm);
        setLowerEcpm(lowerEcpm);
    }

    @Override
    public String getSource() {
        String adSource = nativeAd.getAdSource();
        // A null or empty source falls back to a fixed label.
        return TextUtils.isEmpty(adSource) ? "快手" : adSource;
    }
}
