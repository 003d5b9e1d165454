/*
 * Adapts one SDK draw ad to the mediation material model as a template-only ad. It has no title,
 * description, source or image list; its content is the SDK's draw view. render places that view
 * into the template container, then registerView routes the SDK's click and show callbacks to the
 * event dispatcher. Download support is off, so download listeners are never attached.
 */
package com.fenvenex.shadow.branch.source.ks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kwad.sdk.api.KsDrawAd;
import com.fenvenex.mediation.R;
import com.fenvenex.shadow.mediation.api.AdEventDispatcher;
import com.fenvenex.shadow.mediation.api.IDownloadListener;
import com.fenvenex.shadow.mediation.api.IMaterialInteractionListener;
import com.fenvenex.shadow.mediation.display.MaterialViewSpec;
import com.fenvenex.shadow.mediation.display.api.IMaterialView;
import com.fenvenex.shadow.mediation.source.BaseMaterial;
import com.fenvenex.shadow.mediation.source.EmbeddedMaterial;
import com.fenvenex.shadow.mediation.source.Image;

import java.util.List;

public class KsDrawMaterial extends BaseMaterial {
    private KsDrawAd drawAd;

    public KsDrawMaterial(KsDrawAd drawAd) {
        // The data converted by KsDrawAdConverter goes to the base class, while the raw ad is kept
        // for view and listener calls.
        super(KsDrawAdConverter.convert(drawAd));
        this.drawAd = drawAd;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public void prepareView(IMaterialView view) {

    }

    @Override
    public int getAdvType() {
        // Constant 6, the same value KsNativeMaterial returns and the leading value in the keys
        // KsSourceRegistrar builds.
        return 6;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public String getSource() {
        return "";
    }

    @Override
    public View getTemplateMediaView(Context context) {
        // Delegates to the SDK's getDrawView with the given context on each call.
        return drawAd.getDrawView(context);
    }

    @Override
    public List<Image> getImageList() {
        return null;
    }

    @Override
    public int getMaterialType() {
        // Fixed at 7, never -1, so the filter in KsDrawAdLoader keeps every draw ad.
        return 7;
    }

    @Override
    public void render(IMaterialView rootView, MaterialViewSpec spec, final IMaterialInteractionListener listener) {
        // The custom container is hidden so that only the template view shows.
        ViewGroup customContainer = rootView.getCustomRenderContainer();
        if (customContainer != null) {
            customContainer.setVisibility(View.GONE);
        }
        ViewGroup container = rootView.getTemplateRenderContainer();
        // With no template container nothing is shown and no interaction listener is set.
        if (container == null) {
            return;
        }
        View view = drawAd.getDrawView(container.getContext());
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                // If the view already sits in this container, render returns here and registerView
                // is not called again.
                if (parent == container) {
                    return;
                }
                // Android does not allow adding a view that still has a parent, so it is detached
                // first.
                parent.removeView(view);
            }
            // Old content is cleared before the draw view is added.
            container.removeAllViews();
            container.setVisibility(View.VISIBLE);
            container.addView(view);
        }
        // Runs even when the SDK gave no view; no click or creative views are passed.
        registerView(container.getContext(), container, null, null, listener);
    }

    @Override
    public void registerView(Context context, ViewGroup container, List<View> clickViews, List<View> creativeViews, IMaterialInteractionListener listener) {
        // Each call replaces the interaction listener with an adapter around the given one and
        // calls retain().
        setInteractionListener(new EmbeddedMaterial.AdInteractionAdapter(this, listener));
        retain();
        // SDK callback a() becomes a click and b() a show; each is skipped when no dispatcher is
        // set.
        drawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void a() {
                AdEventDispatcher eventDispatcher = getEventDispatcher();
                if (eventDispatcher != null) {
                    eventDispatcher.dispatchClick();
                }
            }

            @Override
            public void b() {
                AdEventDispatcher eventDispatcher = getEventDispatcher();
                if (eventDispatcher != null) {
                    eventDispatcher.dispatchShow();
                }
            }
        });
    }

    @Override
    public void registerDownloadListener(IDownloadListener listener) {
        // isDownload is always false here, so this always returns without registering anything.
        if (!isDownload()) {
            return;
        }
        super.registerDownloadListener(listener);
        ensureDownloadListener();
    }

    @Override
    public void applyLabelStyle(ImageView labelView, int materialViewType) {
        if (labelView != null) {
            labelView.setVisibility(View.VISIBLE);
            labelView.setImageResource(R.drawable.xm_label_ks_plus);
        }
    }

    private void ensureDownloadListener() {
    }
}
