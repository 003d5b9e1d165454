/*
 * Builds an ad material view by inflating the layout id a subclass returns from getLayoutId into
 * an XMContainer child, then finding the standard ad widgets in it once through ViewHolder and
 * handing them out via the IMaterialView getters. wrappedIn moves that content into a caller's
 * container and hangs the container under this view; clearDirtyLabel later strips every other
 * child out of that container. When the layout has no info bar, the view serves as its own
 * IInfoBar: each download callback becomes a DownloadStatus that sync filters and shows as
 * action-button text. getLayoutId runs inside the constructor, before subclass fields are set, so
 * it should return a constant.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.mediation.api.DownloadStatus;
import com.fenvenex.shadow.mediation.display.api.IInfoBar;
import com.fenvenex.shadow.mediation.display.api.IMaterialView;
import com.fenvenex.shadow.mediation.display.api.IMediaView;
import com.fenvenex.shadow.widget.XMContainer;

public abstract class BaseMaterialView extends LinearLayout implements IInfoBar, IMaterialView {

    private ViewGroup mWrapper;
    private LinearLayout mContent;

    private ViewHolder mVH;

    /**
     * Starts equal to what onIdle sends, so a first onIdle is dropped by sync as a duplicate and
     * the button keeps the text from the layout.
     */
    private DownloadStatus downloadStatus = new DownloadStatus(1, 0);

    public BaseMaterialView(Context context) {
        super(context);
        init(context);
    }

    public BaseMaterialView(Context context,
                            @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseMaterialView(Context context,
                            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseMaterialView(Context context,
                            AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Shared by all four constructors, so the view tree is the same however the view is created.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        mContent = new XMContainer(context);
        mContent.setOrientation(VERTICAL);
        // Inflation must come before ViewHolder, because the holder searches mContent and finds
        // nothing in an empty container.
        inflate(context, getLayoutId(), mContent);
        mVH = new ViewHolder(mContent);
        addView(mContent);
    }

    // 0 开发者包裹的外部容器
    // 1 媒体控件，
    // 2 素材控件，
    // 3 信息条
    // [1
    // 2
    // 3]

    @Override
    public TextView getTitleView() {
        return mVH.titleTextView;
    }

    @Override
    public View getTitleBar() {
        return mVH.titleBar;
    }

    /**
     * When a media view exists, its own overlay label is used and the layout's adv_label_view is
     * ignored.
     */
    @Override
    public ImageView getLabelView() {
        IMediaView mediaView = getMediaView();
        if (mediaView != null) {
            return mediaView.getLabelView();
        }
        return mVH.labelView;
    }

    @Override
    public TextView getActionButton() {
        return mVH.actionView;
    }

    @Override
    public TextView getDescView() {
        return mVH.descView;
    }

    @Override
    public ImageView getIconView() {
        return mVH.iconView;
    }

    @Override
    public IMediaView getMediaView() {
        return mVH.mediaView;
    }

    /**
     * A View can have only one parent, and after init mContent belongs to this view, so it is
     * detached first; otherwise addView throws IllegalStateException. The result is this view
     * holding the container, which holds the content. The container itself must have no parent
     * yet, for the same reason.
     */
    @Override
    public void wrappedIn(ViewGroup container) {
        this.mWrapper = container;
        if (mContent.getParent() != null) {
            ViewGroup parent = (ViewGroup) mContent.getParent();
            parent.removeView(mContent);
        }
        mWrapper.addView(mContent);
        addView(mWrapper);
    }

    @Override
    public ViewGroup getAdvContent() {
        return mContent;
    }

    @Override
    public ViewGroup getWrapper() {
        return mWrapper;
    }

    @Override
    public ViewGroup getCustomRenderContainer() {
        return mVH.customRenderContainer;
    }

    @Override
    public ViewGroup getTemplateRenderContainer() {
        return mVH.templateRenderContainer;
    }

    /**
     * Does nothing before wrappedIn. Afterwards it removes everything the caller put into the
     * wrapper except the ad content.
     */
    @Override
    public void clearDirtyLabel() {
        if (mWrapper != null) {
            int childCount = mWrapper.getChildCount();
            // iterate backwards so removals do not shift unvisited children
            for (int i = childCount - 1; i >= 0; i--) {
                View child = mWrapper.getChildAt(i);
                if (child != mContent) {
                    // 释放
                    mWrapper.removeView(child);
                }
            }
        }
    }

    @Override
    public View getRoot() {
        return this;
    }

    @Override
    public IInfoBar getInfoBar() {
        // Falls back to this view when the layout has no adv_info_bar, so download callbacks still
        // reach the action button.
        return mVH.infoBar == null ? this : mVH.infoBar;
    }

    /**
     * The source is ignored by this class.
     */
    @Override
    public void setSource(String source) {

    }

    @Override
    public void updateDownloadStatus(DownloadStatus downloadStatus) {
        // The caller's object is passed on unchanged and, if accepted, becomes the stored state.
        sync(downloadStatus);
    }

    @Override
    public void onIdle() {
        sync(new DownloadStatus(1, 0));
    }

    @Override
    public void onDownloadActive(int percent) {
        sync(new DownloadStatus(2, percent));
    }

    @Override
    public void onDownloadPaused(int percent) {
        sync(new DownloadStatus(6, percent));
    }

    @Override
    public void onDownloadFailed(int percent) {
        sync(new DownloadStatus(5, percent));
    }

    @Override
    public void onDownloadFinished() {
        sync(new DownloadStatus(3, 100));
    }

    @Override
    public void onInstalled() {
        sync(new DownloadStatus(4, 100));
    }

    /**
     * Starts at 0, so the first update always gets past the 50 ms throttle.
     */
    private long lastProgressChangeTime;

    /**
     * Applies two filters. Within 50 ms of the last accepted update, one with the same status is
     * dropped, so progress ticks are limited while status changes get through at once. After that,
     * an exact repeat is dropped. Example: (2,10) is accepted at t=1000. Then (2,12) at t=1030 is
     * dropped, (5,12) at t=1030 is accepted, and (2,12) at t=1090 is accepted. Dropped updates do
     * not change the stored state.
     */
    private void sync(DownloadStatus ds) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastProgressChangeTime < 50) {
            if (ds.getStatus() == downloadStatus.getStatus()) {
                return;
            }
        }

        if (ds.getStatus() == downloadStatus.getStatus() &&
                ds.getProgress() == downloadStatus.getProgress()) {
            return;
        }

        lastProgressChangeTime = currentTimeMillis;
        downloadStatus = ds;

        // This default is kept for any status outside 1 to 6.
        String buttonStr = "查看详情";
        switch (ds.getStatus()) {
            case 1: // idle
                buttonStr = "立即下载";
                break;
            case 2: // downloading
                // The progress is shown as a percentage, so 42 becomes "42%".
                buttonStr = ds.getProgress() + "%";
                break;
            case 3: // finished
                buttonStr = "立即安装";
                break;
            case 4: // installed
                buttonStr = "打开应用";
                break;
            case 5: // failed
            case 6: // paused
                buttonStr = "立即下载";
                break;
        }
        // Read through the getter so that a layout without adv_action_view (null) is skipped, not
        // dereferenced.
        TextView actionButton = getActionButton();
        if (actionButton != null) {
            actionButton.setText(buttonStr);
        }
    }

    /**
     * Called during construction; it must name a layout that can be inflated into a vertical
     * LinearLayout.
     */
    public abstract int getLayoutId();

    /**
     * findViewById returns null for any id missing from the layout, so every getter here can
     * return null. A view of another type under one of these ids fails with ClassCastException at
     * the assignment.
     */
    private static class ViewHolder {

        private IInfoBar infoBar;
        private LinearLayout titleBar;
        private ViewGroup customRenderContainer;
        private ViewGroup templateRenderContainer;
        private TextView titleTextView;
        private IMediaView mediaView;
        private TextView actionView;
        private TextView descView;
        private ImageView iconView;
        private ImageView labelView;

        public ViewHolder(LinearLayout layout) {
            titleBar = layout.findViewById(R.id.adv_title_bar);
            titleTextView = layout.findViewById(R.id.adv_title_view);
            mediaView = layout.findViewById(R.id.adv_media_view);
            actionView = layout.findViewById(R.id.adv_action_view);
            descView = layout.findViewById(R.id.adv_desc_view);
            iconView = layout.findViewById(R.id.adv_icon_view);
            labelView = layout.findViewById(R.id.adv_label_view);
            customRenderContainer = layout.findViewById(R.id.adv_custom_render_container);
            templateRenderContainer = layout.findViewById(R.id.adv_template_render_container);
            infoBar = layout.findViewById(R.id.adv_info_bar);
        }
    }
}
