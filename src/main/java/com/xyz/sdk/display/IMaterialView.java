/*
 * Contract between a material view and the rendering code: renderCommon and renderTemplate reach
 * the slots of a layout only through these getters and null-check the slots they use, so an
 * implementation may return null for any slot it lacks. Extending DownloadStateListener lets the
 * same object be registered directly as a material's download listener.
 */
package com.xyz.sdk.display;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.DownloadStatus;

public interface IMaterialView extends DownloadStateListener {

    Context getContext();

    View getRoot();

    TextView getActionButton();

    TextView getDescView();

    ImageView getIconView();

    LabelMaterialCell getMediaView();

    TextView getTitleView();

    View getCloseView();

    View getContent();

    ViewGroup getTemplateRenderContainer();

    ViewGroup getCustomRenderContainer();

    TextView getSourceView();

    ImageView getLabelView();

    void syncDownloadStatus(DownloadStatus status);

    View getTitleBar();

    TextView getAppNameView();

    TextView getAuthorNameView();

    TextView getPermissionsUrlView();

    TextView getPrivacyAgreementView();

    TextView getVersionNameView();

    TextView getPackageSizeView();
}
