/*
 * Turns one AdRecord into a native ad drawn into a caller-supplied IMaterialView. render fills the
 * title, description, icon and media view. It then collects the shown views as click and creative
 * targets, sets up the info bar's source and download state, and hands everything to registerView
 * together with the interaction listener. Subclasses provide prepareView, the label styling and
 * the image list. Content getters fall back to null, or -1 for the style type, when no record was
 * given.
 */
package com.fenvenex.shadow.mediation.source;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.mediation.api.AdEventListener;
import com.fenvenex.shadow.mediation.api.AdMaterial;
import com.fenvenex.shadow.mediation.api.AdRecord;
import com.fenvenex.shadow.mediation.api.DownloadStatus;
import com.fenvenex.shadow.mediation.api.IMaterialInteractionListener;
import com.fenvenex.shadow.mediation.display.MaterialViewSpec;
import com.fenvenex.shadow.mediation.display.api.IInfoBar;
import com.fenvenex.shadow.mediation.display.api.IMaterialView;
import com.fenvenex.shadow.mediation.display.api.IMediaView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 原生广告素材
 *
 */

public abstract class EmbeddedMaterial extends BaseSourceMaterial implements IEmbeddedMaterial {

    /**
     * May be null; every content getter below checks it before use.
     */
    private AdRecord material;
    /**
     * Filled through appendExtraParameters and returned as is by getExtras.
     */
    private final Map<String, String> extraParams = new HashMap<>();

    public EmbeddedMaterial(AdRecord material) {
        this.material = material;
    }

    @Override
    public String getTitle() {
        return material != null ? material.getTitle() : null;
    }

    @Override
    public String getSourceId() {
        return material != null ? material.getSourceId() : null;
    }

    @Override
    public String getAdId() {
        return material != null ? material.getAdId() : null;
    }

    @Override
    public String getDesc() {
        return material != null ? material.getDesc() : null;
    }

    @Override
    public String getIconUrl() {
        return material != null ? material.getIconUrl() : null;
    }

    @Override
    public String getRawTitle() {
        return material != null ? material.getRawTitle() : null;
    }

    @Override
    public String getDownloadUrl() {
        return material != null ? material.getDownloadUrl() : null;
    }

    @Override
    public String getPackageName() {
        return material != null ? material.getPackageName() : null;
    }

    @Override
    public String getAppName() {
        return material != null ? material.getAppName() : null;
    }

    @Override
    public String getClickUrl() {
        return material != null ? material.getClickUrl() : null;
    }

    @Override
    public int getStyleType() {
        // -1 marks "no record"; otherwise the record's own style type is passed through.
        return material != null ? material.getStyleType() : -1;
    }

    /**
     * Adds style 32 to the base rule. Unlike the base version, the image list is used without a
     * null check, so subclasses must return a list here, possibly empty.
     */
    @Override
    public boolean supportsStyle(int style) {
        List<Image> images = getImageList();

        // 样式 1、2 需要至少一张图，4 需要三张图，8 和 32 取决于素材类型
        if (style == 1) {
            return images.size() > 0;
        } else if (style == 2) {
            return images.size() > 0;
        } else if (style == 4) {
            return images.size() >= 3;
        } else if (style == 8) {
            return getMaterialType() == 5;
        } else if (style == 32) {
            return getMaterialType() == 15;
        }

        return false;
    }

    /**
     * Tries the styles in the spec's displayOrder and shows the first one this material supports.
     * Example: displayOrder {4, 1} with one image, so 4 fails for lack of three images and 1 is
     * shown. If none match, the media view is left as it was.
     */
    public void renderMediaView(IMediaView healingMediaView, MaterialViewSpec spec) {

        int[] displayOrder = spec.displayOrder;

        for (int i = 0; i < displayOrder.length; i++) {

            int style = displayOrder[i];

            if (supportsStyle(style)) {
                healingMediaView.showAsStyle(style, spec, this);
                break;
            }
        }
    }

    @Override
    public void render(IMaterialView view, MaterialViewSpec spec, IMaterialInteractionListener interactionListener) {
        // prepareView runs first so the subclass can set up the view before its children are read
        // and filled.
        prepareView(view);
        view.clearDirtyLabel();

        TextView titleView = view.getTitleView();

        if (titleView != null) {
            titleView.setText(getTitle());
        }

        TextView descView = view.getDescView();

        if (descView != null) {
            descView.setText(getDesc());
        }

        ImageView iconView = view.getIconView();

        if (iconView != null) {
            // Empty or null icon URLs skip loading, leaving the icon view unchanged.
            String iconUrl = getIconUrl();

            if (!TextUtils.isEmpty(iconUrl)) {
                SdkDelegate.getInstance().getImageLoader().loadImage(iconView.getContext(), iconView, iconUrl);
            }
        }

        IMediaView mediaView = view.getMediaView();

        if (mediaView != null) {
            renderMediaView(mediaView, spec);
        }

        // Both lists get the same views in the same order: title bar, title, description, media
        // root, action button, info bar, each only when present.
        List<View> clickViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();

        View titleBar = view.getTitleBar();

        if (titleBar != null) {
            clickViews.add(titleBar);
            creativeViews.add(titleBar);
        }

        if (titleView != null) {
            clickViews.add(titleView);
            creativeViews.add(titleView);
        }

        if (descView != null) {
            clickViews.add(descView);
            creativeViews.add(descView);
        }

        if (mediaView != null) {
            View view1 = mediaView.getRoot();

            if (view1 != null) {
                clickViews.add(view1);
                creativeViews.add(view1);
            }

            // 设置标识
            ImageView labelView = mediaView.getLabelView();

            if (labelView != null) {
                applyLabelStyle(labelView, spec.labelStyle);
            }
        }

        TextView actionButton = view.getActionButton();

        if (actionButton != null) {
            // Label depends only on isDownload: "立即下载" when true, "查看详情" otherwise.
            actionButton.setText(isDownload() ? "立即下载" : "查看详情");
            creativeViews.add(actionButton);
            clickViews.add(actionButton);
        }

        IInfoBar infoBar = view.getInfoBar();

        if (infoBar != null) {
            infoBar.setSource(getSource());

            // A download ad keeps any status it already has, or starts at DownloadStatus(1, 0);
            // the info bar is also registered as a download listener, once more on every render. A
            // non-download ad is reset to (-1, 0) each time.
            if (isDownload()) {
                if (downloadStatus == null) {
                    downloadStatus = new DownloadStatus(1, 0);
                }

                // 注册下载状态报告器
                registerDownloadListener(infoBar);
            } else {
                downloadStatus = new DownloadStatus(-1, 0);
            }

            infoBar.updateDownloadStatus(downloadStatus);

            // The info bar must also be a View, or this cast fails.
            clickViews.add((View) infoBar);
            creativeViews.add((View) infoBar);
        }

        ViewGroup advContent = view.getAdvContent();
        ViewGroup wrapper = view.getWrapper();

        // Falls back to advContent when no wrapper exists; advContent itself must be non-null
        // because its Context is read next.
        if (wrapper == null) {
            wrapper = advContent;
        }

        registerView(advContent.getContext(), wrapper, clickViews, creativeViews, interactionListener);
    }

    /**
     * Subclass hook called at the start of render, before any child view is read.
     */
    public abstract void prepareView(IMaterialView view);

    /**
     * Receives the spec's labelStyle; called only when the media view has a label view.
     */
    public abstract void applyLabelStyle(ImageView labelView, int labelStyle);

    @Override
    public String getCornermark() {
        return null;
    }

    @Override
    public void pauseVideo() {

    }

    @Override
    public void resumeVideo() {

    }

    @Override
    public String getSource() {
        return "";
    }

    // template
    @Override
    public View getTemplateMediaView(Context context) {
        return null;
    }

    /**
     * With this default, render always resets downloadStatus to (-1, 0) unless a subclass returns
     * true.
     */
    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public void appendExtraParameters(String key, String value) {
        // Null or empty keys and values are dropped; a repeated key overwrites the earlier value.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        extraParams.put(key, value);
    }

    @Override
    public Map<String, String> getExtras() {
        // Returns the live map, so callers see later additions and can change it.
        return extraParams;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Adapts AdEventListener to IMaterialInteractionListener, forwarding only show and click; the
     * ready, close and complete events are dropped.
     */
    public static class AdInteractionAdapter implements AdEventListener {

        private IMaterialInteractionListener listener;
        private AdMaterial material;

        public AdInteractionAdapter(AdMaterial material, IMaterialInteractionListener listener) {
            super();
            this.material = material;
            this.listener = listener;
        }

        @Override
        public void onAdReady() {

        }

        @Override
        public void onAdShow() {
            // A null listener makes show and click no-ops.
            if (listener != null) {
                listener.onAdShow();
            }
        }

        @Override
        public void onAdClick() {
            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onAdClose() {

        }

        @Override
        public void onAdComplete() {

        }
    }
}
