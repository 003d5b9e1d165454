/*
 * Wraps a rendered express ad object and its already rendered view as an embedded material. Its
 * material info is built once in the constructor from the express object. bindView moves the
 * rendered view into the caller's container and then forwards the SDK's click and show events to
 * the interaction listener installed at bind time. Download progress is wired up only for ads
 * whose interaction type is 4.
 */
package com.xyz.sdk.e.source.toutiao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTNtExpressObject;
import com.xyz.sdk.ads.MediaCallback;
import com.xyz.sdk.ads.MediaOptions;
import com.xyz.sdk.ads.XYZMediaView;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.core.mediation.source.EmbeddedMaterialBase;
import com.xyz.sdk.core.mediation.source.Image;

import java.util.List;

public class ToutiaoExpressAd extends EmbeddedMaterialBase {
    private TTNtExpressObject expressObject;
    private View adView;
    private TTAppDownloadListener downloadListener;

    public ToutiaoExpressAd(TTNtExpressObject expressObject, View adView) {
        // The conversion runs before the fields are assigned, since super must be called first,
        // and it uses only the argument.
        super(ToutiaoNativeExpressConverter.convertNativeExpress(expressObject));
        this.expressObject = expressObject;
        this.adView = adView;
    }

    /**
     * Creates and attaches the SDK download listener at most once per ad, however many times
     * listeners are registered.
     */
    private void bindDownloadListener() {
        if (downloadListener == null) {
            downloadListener = DownloadListenerFactory.createDownloadListener(this);
            expressObject.setDownloadListener(downloadListener);
        }
    }

    @Override
    public String getSource() {
        return "";
    }

    @Override
    public String getPlatform() {
        return "toutiaosdk";
    }

    @Override
    public int getMaterialType() {
        return 7;
    }

    @Override
    public boolean isDownload() {
        return expressObject.getInteractionType() == 4;
    }

    @Override
    public void registerDownloadListener(DownloadStateListener listener) {
        // For ads that are not downloads, the listener is ignored and no SDK download listener is
        // attached.
        if (isDownload()) {
            super.registerDownloadListener(listener);
            bindDownloadListener();
        }
    }

    @Override
    public void bindMediaView(XYZMediaView mediaView, MediaOptions options, MediaCallback callback) {

    }

    @Override
    public List<Image> getImageList() {
        return null;
    }

    @Override
    public void loadLabel(ImageView imageView, int labelType) {

    }

    @Override
    public View bindView(View container, List<View> clickViews, List<View> creativeViews, View ad,
                         final IMaterialInteractionListener mInteractionListener) {
        // The container must be a ViewGroup; otherwise the cast throws ClassCastException.
        ViewGroup viewGroup = (ViewGroup) container;
        // A view can have only one parent, so the rendered view is detached from any earlier
        // container before being added here; binding the same ad again simply moves it.
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            parent.removeView(adView);
        }
        // The view fills the container's width, and its height follows the rendered content.
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewGroup.addView(adView, layoutParams);
        setInteractionListener(new InteractionListenerAdapter(this, mInteractionListener));
        // Counted on every bind call, not on each SDK show event.
        increaseExposedCount();
        expressObject.setExpressInteractionListener(new TTNtExpressObject.ExpressNtInteractionListener() {

            @Override
            public void onClicked(View view, int type) {
                // The listener is read when the event fires, so it reflects the last
                // setInteractionListener call; nothing is forwarded while it is null.
                AdEventListener eventListener = getInteractionListener();
                if (eventListener != null) {
                    eventListener.onAdClick();
                }
            }

            @Override
            public void onShow(View view, int type) {
                AdEventListener eventListener = getInteractionListener();
                if (eventListener != null) {
                    eventListener.onAdShow();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

            }
        });
        return container;
    }
}
