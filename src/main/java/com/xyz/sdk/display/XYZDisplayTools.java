/*
 * Fills an IMaterialView from an embedded material. render sends material type 7 down the template
 * path, which hands the template container to the material. All other types go down the common
 * path, which attaches the material to a dialog or activity, fills each slot the view provides,
 * chooses a media style from the material type and the spec, collects clickable and creative views
 * for bindView, and sets the download label and the miitMap fields. No state is kept between
 * calls.
 */
package com.xyz.sdk.display;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevex.sdk.activity.XMPermissionDescActivity;
import com.dorvevex.sdk.activity.XMWebViewActivity;
import com.xyz.sdk.e.common.IImageLoader;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.DownloadStatus;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.core.mediation.source.BaseMaterial;
import com.xyz.sdk.core.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.engine.utils.IUtils;
import com.xyz.sdk.engine.utils.TouchUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class XYZDisplayTools {

    /**
     * Linear search for style in the spec's style list. A null list counts as one holding only 8,
     * so without a list the video style 8 passes while styles 1, 2, 4 and 32 are rejected.
     */
    private static boolean supportStyle(int[] styles, int style) {

        if (styles == null) {
            styles = new int[]{8};
        }

        int[] newStyles = Arrays.copyOf(styles, styles.length + 1);

        for (int value : newStyles) {
            if (value == style) {
                return true;
            }
        }
        return false;
    }

    // picks the first supported style for the material type
    private static void bindMediaView(LabelMaterialCell mediaView, IEmbeddedMaterial material, MaterialViewSpec spec) {

        // Each material type has a fixed order of fallbacks: type 2 tries style 2 then 1, type 3
        // tries 1 then 2, and type 4 tries 4, then 2, then 1. For example, type 4 with styles {1,
        // 2} skips 4 and binds 2. When no style fits or the type is not listed, the media view is
        // left unbound, so with a null style list only type 5 is bound.
        int[] styles = spec.mSupportStyles;
        int materialType = material.getMaterialType();
        if (materialType == 5 && supportStyle(styles, 8)) {
            bindMediaView(8, mediaView, material, spec);
        } else if (materialType == 15 && supportStyle(styles, 32)) {
            bindMediaView(32, mediaView, material, spec);
        } else if (materialType == 15 && supportStyle(styles, 32)) {
            bindMediaView(32, mediaView, material, spec);
        } else if (materialType == 2 && supportStyle(styles, 2)) {
            bindMediaView(2, mediaView, material, spec);
        } else if (materialType == 2 && supportStyle(styles, 1)) {
            bindMediaView(1, mediaView, material, spec);
        } else if (materialType == 3 && supportStyle(styles, 1)) {
            bindMediaView(1, mediaView, material, spec);
        } else if (materialType == 3 && supportStyle(styles, 2)) {
            bindMediaView(2, mediaView, material, spec);
        } else if (materialType == 4 && supportStyle(styles, 4)) {
            bindMediaView(4, mediaView, material, spec);
        } else if (materialType == 4 && supportStyle(styles, 2)) {
            bindMediaView(2, mediaView, material, spec);
        } else if (materialType == 4 && supportStyle(styles, 1)) {
            bindMediaView(1, mediaView, material, spec);
        }
    }

    private static void bindMediaView(int style, LabelMaterialCell mediaView, IEmbeddedMaterial material, MaterialViewSpec spec) {
        mediaView.bind(style, spec, material);
    }

    /**
     * Type 7 takes the template path, which ignores spec; every other type, including ones not
     * listed in bindMediaView, goes through renderCommon.
     */
    public static void render(IMaterialView materialView, IEmbeddedMaterial material,
                              MaterialViewSpec spec, IMaterialInteractionListener interactionListener) {

        int materialType = material.getMaterialType();
        if (materialType == 7) {
            renderTemplate(materialView, material, interactionListener);
        } else {
            renderCommon(materialView, material, spec, interactionListener);
        }
    }

    /**
     * A null map or an absent key sets the text to null, which clears earlier text in a reused
     * view; a missing view is skipped.
     */
    private static void setMiitText(String key, Map<String, String> miitMap, TextView textView) {
        if (textView == null) {
            return;
        }
        String value = miitMap != null ? miitMap.get(key) : null;
        textView.setText(value);
    }

    /**
     * With no privacyAgreement URL the view is hidden. Otherwise it gets a fixed label and a click
     * listener that opens XMWebViewActivity, passing the URL and that same label as the title.
     */
    @SuppressWarnings("ConstantConditions")
    private static void setMiitPrivateAgreementTextClick(Map<String, String> miitMap, final TextView textView) {
        if (textView == null) {
            return;
        }
        String privacyAgreementUrl = miitMap != null ? miitMap.get("privacyAgreement") : null;
        final String url = privacyAgreementUrl;

        if (TextUtils.isEmpty(url)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText("隐私政策");
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception while starting the activity is caught and ignored, so a failed
                    // launch leaves the click without effect.
                    try {
                        Context ctx = textView.getContext();
                        Intent intent = new Intent(ctx, XMWebViewActivity.class);
                        // Starting an activity from a context that is not an Activity requires
                        // FLAG_ACTIVITY_NEW_TASK, for example when the view was built with the
                        // application context.
                        if (!(ctx instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        intent.putExtra("key_url", url);
                        intent.putExtra("key_title", "隐私政策");
                        ctx.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Follows the same pattern as the privacy link, keyed on permissionsUrl and opening
     * XMPermissionDescActivity with the URL but no title extra.
     */
    @SuppressWarnings("ConstantConditions")
    private static void setMiitPermissionTextClick(Map<String, String> miitMap, final TextView textView) {
        if (textView == null) {
            return;
        }
        String perUrl = miitMap != null ? miitMap.get("permissionsUrl") : null;
        final String url = perUrl;
        if (TextUtils.isEmpty(url)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText("应用权限");
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Context ctx = textView.getContext();
                        Intent intent = new Intent(ctx, XMPermissionDescActivity.class);
                        if (!(ctx instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        intent.putExtra("key_url", url);
                        ctx.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Shows only the template container; if the view has none, the method returns after hiding the
     * custom container and the material is never bound.
     */
    private static void renderTemplate(IMaterialView materialView, IEmbeddedMaterial material,
                                       IMaterialInteractionListener interactionListener) {

        ViewGroup customRenderContainer = materialView.getCustomRenderContainer();
        if (customRenderContainer != null) {
            customRenderContainer.setVisibility(View.GONE);
        }

        ViewGroup templateRenderContainer = materialView.getTemplateRenderContainer();
        if (templateRenderContainer == null) {
            return;
        }
        templateRenderContainer.setVisibility(View.VISIBLE);

        View clickView = templateRenderContainer;
        // No clickable, creative or close views are passed; the touch listener is attached to
        // whatever view bindView returns.
        View view = material.bindView(clickView, null, null, null, interactionListener);
        if (material instanceof BaseMaterial) {
            TouchUtils.attachTouchListener(view, (BaseMaterial) material);
        }
    }

    private static void renderCommon(IMaterialView materialView, IEmbeddedMaterial material,
                                     MaterialViewSpec spec, final IMaterialInteractionListener interactionListener) {

        final Context ctx = materialView.getContext();

        final ViewGroup templateRenderContainer = materialView.getTemplateRenderContainer();
        if (templateRenderContainer != null) {
            templateRenderContainer.setVisibility(View.GONE);
        }

        // The material is attached before any slot is filled, and a spec dialog takes precedence
        // over the context. When spec.context yields no Activity, the method returns with the view
        // unfilled and the template container already hidden.
        Dialog dialog = spec.dialog;
        if (dialog != null) {
            material.attach(dialog);
        } else {
            IUtils utils = CM.use(IUtils.class);
            Activity activity = utils.findActivity(spec.context);
            if (activity != null) {
                material.attach(activity);
            } else {
                return;
            }
        }

        // The title bar is only collected as a clickable and creative view; nothing is written
        // into it.
        View titleBar = materialView.getTitleBar();

        TextView titleView = materialView.getTitleView();
        if (titleView != null) {
            titleView.setText(material.getTitle());
        }


        TextView descView = materialView.getDescView();
        if (descView != null) {
            descView.setText(material.getDesc());
        }

        ImageView iconView = materialView.getIconView();
        if (iconView != null) {
            IImageLoader imageLoader = CM.use(IImageLoader.class);
            imageLoader.loadImage(ctx, iconView, material.getIconUrl(), 0, 0, 0);
        }

        LabelMaterialCell mediaView = materialView.getMediaView();
        if (mediaView != null) {
            // Goes through the private style chooser, so the media view stays unbound when no
            // supported style fits the material type.
            bindMediaView(mediaView, material, spec);
        }

        // Both lists receive the same views in the same order; contentView is appended only when
        // spec.supportFullAreaClick is set.
        List<View> clickableViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();

        if (iconView != null) {
            clickableViews.add(iconView);
            creativeViews.add(iconView);
        }

        if (titleBar != null) {
            clickableViews.add(titleBar);
            creativeViews.add(titleBar);
        }

        if (titleView != null) {
            clickableViews.add(titleView);
            creativeViews.add(titleView);
        }

        if (descView != null) {
            clickableViews.add(descView);
            creativeViews.add(descView);
        }

        if (mediaView != null) {
            View view = mediaView.getRoot();
            if (view != null) {
                clickableViews.add(view);
                creativeViews.add(view);
            }
        }

        // Read through the view's getter, so for a BaseMaterialView this is the media view's label
        // whenever a media view exists.
        ImageView labelView = materialView.getLabelView();
        if (labelView != null) {
            material.loadLabel(labelView, spec.labelStyle);
        }

        TextView actionButton = materialView.getActionButton();
        if (actionButton != null) {
            // This initial label can persist. A BaseMaterialView still holding status 1 at
            // progress 0 drops a matching sync as a repeat, so for an idle download material the
            // text set here is what shows; in other cases the sync below rewrites it.
            String actionText = "查看详情";
            if (material.isDownload()) {
                actionText = "立即下载";
            }
            actionButton.setText(actionText);
            creativeViews.add(actionButton);
            clickableViews.add(actionButton);
        }

        TextView sourceView = materialView.getSourceView();
        if (sourceView != null) {
            sourceView.setText(material.getSource());
            creativeViews.add(sourceView);
            clickableViews.add(sourceView);
        }

        DownloadStatus downloadStatus = null;

        // Download materials start from the material's own status, or from idle when it has none,
        // and register this view so later callbacks reach syncDownloadStatus; other materials get
        // -1, which maps to the default label.
        if (material.isDownload()) {
            downloadStatus = material.getDownloadStatus();
            if (downloadStatus == null) {
                downloadStatus = new DownloadStatus(1, 0);
            }
            material.registerDownloadListener(materialView);
        } else {
            downloadStatus = new DownloadStatus(-1, 0);
        }

        materialView.syncDownloadStatus(downloadStatus);

        View contentView = materialView.getContent();
        // Hands the whole content wrapper to bindView along with the individual slots.
        if (spec.supportFullAreaClick) {
            clickableViews.add(contentView);
            creativeViews.add(contentView);
        }
        // The close view goes to bindView separately and is in neither list; TouchUtils runs only
        // for BaseMaterial instances.
        View clickView = material.bindView(contentView, clickableViews, creativeViews, materialView.getCloseView(), interactionListener);
        if (material instanceof BaseMaterial) {
            TouchUtils.attachTouchListener(clickView, (BaseMaterial) material);
        }

        // The miitMap views are filled last and are in neither click list; the privacy and
        // permission views get their own click listeners instead.
        Map<String, String> miitMap = material.getMiitMap();
        setMiitText("appName", miitMap, materialView.getAppNameView());
        setMiitText("authorName", miitMap, materialView.getAuthorNameView());
        setMiitText("packageSizeBytes", miitMap, materialView.getPackageSizeView());
        setMiitText("versionName", miitMap, materialView.getVersionNameView());
        setMiitPrivateAgreementTextClick(miitMap, materialView.getPrivacyAgreementView());
        setMiitPermissionTextClick(miitMap, materialView.getPermissionsUrlView());
    }
}
