/*
 * Abstract ad-material view that inflates a subclass-chosen layout into a vertical LinearLayout
 * wrapper, looks up each known child by id once, and serves them through the IMaterialView
 * getters. A getter returns null when the subclass layout lacks that id, so callers must
 * null-check. All six download callbacks funnel into syncDownloadStatus, which keeps the last
 * accepted status and time, drops repeats and rewrites the action button's text. getLayoutId is
 * called from the constructor, before any subclass field initialiser has run.
 */
package com.xyz.sdk.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xyz.sdk.e.core.R;
import com.xyz.sdk.e.mediation.api.DownloadStatus;

public abstract class BaseMaterialView extends FrameLayout implements IMaterialView {

    /**
     * Caches the result of each findViewById once; an id missing from the inflated layout leaves
     * its field null, and a view that has one of these ids but another type makes its cast throw
     * ClassCastException during construction.
     */
    private static class ViewHolder {

        private LinearLayout titleBar;
        private TextView titleView;

        private LabelMaterialCell mediaView;
        private TextView actionButton;
        private TextView descView;

        private ImageView iconView;
        private ImageView labelView;

        private ViewGroup customRenderContainer;
        private ViewGroup templateRenderContainer;

        private View closeView;
        private TextView sourceView;

        private TextView appNameView;
        private TextView authorNameView;
        private TextView permissionsUrlView;
        private TextView privacyAgreementView;
        private TextView versionNameView;
        private TextView packageSizeView;

        /**
         * Searches the whole subtree of the given view, so views nested anywhere inside the
         * subclass layout are found.
         */
        public ViewHolder(View view) {
            titleBar = (LinearLayout) view.findViewById(R.id.adv_title_bar);
            titleView = (TextView) view.findViewById(R.id.adv_title_view);

            mediaView = (LabelMaterialCell) view.findViewById(R.id.adv_media_view);

            actionButton = (TextView) view.findViewById(R.id.adv_action_view);
            descView = (TextView) view.findViewById(R.id.adv_desc_view);

            iconView = (ImageView) view.findViewById(R.id.adv_icon_view);
            labelView = (ImageView) view.findViewById(R.id.adv_label_view);

            customRenderContainer = (ViewGroup) view.findViewById(R.id.adv_custom_render_container);
            templateRenderContainer = (ViewGroup) view.findViewById(R.id.adv_template_render_container);

            closeView = view.findViewById(R.id.adv_close_view);
            sourceView = (TextView) view.findViewById(R.id.adv_source_view);

            appNameView = (TextView) view.findViewById(R.id.adv_app_name_view);
            authorNameView = (TextView) view.findViewById(R.id.adv_author_name_view);
            permissionsUrlView = (TextView) view.findViewById(R.id.adv_permissions_url_view);
            privacyAgreementView = (TextView) view.findViewById(R.id.adv_privacy_agreement_view);

            versionNameView = (TextView) view.findViewById(R.id.adv_version_name_view);
            packageSizeView = (TextView) view.findViewById(R.id.adv_package_size_view);
        }
    }

    /**
     * Wrapper that holds the inflated layout; getContent returns it, and renderCommon adds it to
     * the click lists when full-area clicks are enabled.
     */
    private LinearLayout contentLayout;
    private ViewHolder views;
    /**
     * Last status accepted by syncDownloadStatus. It starts at status 1 with progress 0, the same
     * value onIdle sends, so an initial idle sync is treated as a repeat and changes nothing.
     */
    private DownloadStatus downloadStatus = new DownloadStatus(1, 0);
    /**
     * Time in milliseconds of the last accepted status; because it starts at 0, the first sync is
     * never caught by the 50 ms throttle.
     */
    private long lastSyncTime;

    public BaseMaterialView(Context context) {
        super(context);
        initViews(context);
    }

    public BaseMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BaseMaterialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Runs from each constructor. The layout is inflated into contentLayout rather than into this
     * frame, so all layout content sits in one MATCH_PARENT by WRAP_CONTENT wrapper that is this
     * frame's only child.
     */
    private void initViews(Context context) {

        int layoutId = getLayoutId();

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // FrameLayout.inflate attaches the inflated views to contentLayout as their parent.
        FrameLayout.inflate(context, layoutId, contentLayout);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(contentLayout, lp);

        // Must run after inflation; the holder searches from this frame, which reaches through
        // contentLayout into the inflated views.
        views = new ViewHolder(this);
    }

    /**
     * Called during super construction, so implementations must not read subclass instance fields,
     * which are still unset at that point.
     */
    public abstract int getLayoutId();

    @Override
    public View getRoot() {
        return this;
    }

    @Override
    public TextView getActionButton() {
        return views.actionButton;
    }

    @Override
    public TextView getAppNameView() {
        return views.appNameView;
    }

    @Override
    public TextView getAuthorNameView() {
        return views.authorNameView;
    }

    @Override
    public View getCloseView() {
        return views.closeView;
    }

    @Override
    public View getContent() {
        return contentLayout;
    }

    @Override
    public ViewGroup getCustomRenderContainer() {
        return views.customRenderContainer;
    }

    @Override
    public TextView getDescView() {
        return views.descView;
    }

    @Override
    public ImageView getIconView() {
        return views.iconView;
    }

    /**
     * Prefers the label inside the media view whenever the layout has one, so the layout's own
     * adv_label_view is returned only when there is no media view.
     */
    @Override
    public ImageView getLabelView() {
        LabelMaterialCell materialView = getMediaView();
        if (materialView != null) {
            return materialView.getLabelView();
        }

        return views.labelView;
    }

    @Override
    public LabelMaterialCell getMediaView() {
        return views.mediaView;
    }

    @Override
    public TextView getPackageSizeView() {
        return views.packageSizeView;
    }

    @Override
    public TextView getPermissionsUrlView() {
        return views.permissionsUrlView;
    }

    @Override
    public TextView getPrivacyAgreementView() {
        return views.privacyAgreementView;
    }

    @Override
    public TextView getSourceView() {
        return views.sourceView;
    }

    @Override
    public ViewGroup getTemplateRenderContainer() {
        return views.templateRenderContainer;
    }

    @Override
    public View getTitleBar() {
        return views.titleBar;
    }

    @Override
    public TextView getTitleView() {
        return views.titleView;
    }

    @Override
    public TextView getVersionNameView() {
        return views.versionNameView;
    }

    /**
     * Each callback builds a fresh status: finished and installed report progress 100, idle
     * reports 0, and progress, paused and failed pass on the caller's value.
     */
    @Override
    public void onDownloadFinished() {
        syncDownloadStatus(new DownloadStatus(3, 100));
    }

    @Override
    public void onIdle() {
        syncDownloadStatus(new DownloadStatus(1, 0));
    }

    @Override
    public void onDownloadPaused(int progress) {
        syncDownloadStatus(new DownloadStatus(5, progress));
    }

    @Override
    public void onDownloadProgress(int progress) {
        syncDownloadStatus(new DownloadStatus(2, progress));
    }

    @Override
    public void onInstalled() {
        syncDownloadStatus(new DownloadStatus(4, 100));
    }

    @Override
    public void onDownloadFailed(int progress) {
        syncDownloadStatus(new DownloadStatus(6, progress));
    }

    /**
     * Two filters run before the update. A status with the same code as the stored one within 50
     * ms is dropped whatever its progress, and an exact repeat of code and progress is dropped at
     * any time. For example, with status 2 at 40 stored at time 1000, status 2 at 41 arriving at
     * 1030 is ignored, while the same update arriving at 1060 is stored and shows 41%.
     */
    @Override
    public void syncDownloadStatus(DownloadStatus status) {

        long currTime = System.currentTimeMillis();
        long diffTime = currTime - lastSyncTime;
        // throttle repeated updates of the same state
        if (diffTime < 50 && status.getStatus() == downloadStatus.getStatus()) {
            return;
        }

        if (status.getStatus() == downloadStatus.getStatus()) {
            if (status.getProgress() == downloadStatus.getProgress()) {
                return;
            }
        }

        // Both fields change only once an update passes the filters, so a dropped call neither
        // moves the throttle window nor replaces the stored status.
        lastSyncTime = currTime;
        downloadStatus = status;

        // Codes that match no case, such as 0, keep this default label, which is also the label
        // for -1.
        String text = "查看详情";
        switch (status.getStatus()) {
            case 3:
                text = "立即安装";
                break;
            case 1:
                text = "立即下载";
                break;
            case 2:
                // Status 2, sent by onDownloadProgress, is the only case whose text depends on
                // progress; for example, 37 gives 37%.
                text = status.getProgress() + "%";
                break;
            case 4:
                text = "打开应用";
                break;
            case -1:
                text = "查看详情";
                break;
            // Paused (5) and failed (6) share the label used for idle (1), so their progress never
            // appears on the button.
            case 5:
            case 6:
                text = "立即下载";
                break;
        }

        // Only the label depends on the button; the status is stored even when the layout has no
        // action button.
        TextView actionView = getActionButton();
        if (actionView != null) {
            actionView.setText(text);
        }
    }
}
