/*
 * Offers the same material-view structure as BaseMaterialView, but the layout id comes in through
 * the constructor, so it can be used without subclassing. The layout is inflated into an
 * XMContainer, its ad widgets are found once by id, and wrappedIn and clearDirtyLabel handle the
 * caller's container in the same way. It has no download-status handling. getInfoBar returns only
 * the layout's own info bar, which is null when the layout has none.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.mediation.display.api.IInfoBar;
import com.fenvenex.shadow.mediation.display.api.IMaterialView;
import com.fenvenex.shadow.mediation.display.api.IMediaView;
import com.fenvenex.shadow.widget.XMContainer;

public class MaterialViewCompat extends LinearLayout implements IMaterialView {


    private LinearLayout mContent;
    private ViewHolder mVH;
    private ViewGroup mWrapper;

    /**
     * The only constructor, so it cannot be inflated from XML, which needs the AttributeSet form.
     */
    public MaterialViewCompat(Context context, int layoutId) {
        super(context);
        init(context, layoutId);
    }

    private void init(Context context, int layoutId) {
        setOrientation(VERTICAL);
        mContent = new XMContainer(context);
        mContent.setOrientation(VERTICAL);
        // Inflates into mContent before ViewHolder searches it; a layoutId that cannot be inflated
        // fails here, inside the constructor.
        inflate(context, layoutId, mContent);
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

    @Override
    public ImageView getLabelView() {
        // The media view's overlay label takes priority over the layout's label whenever a media
        // view exists.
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

    @Override
    public IInfoBar getInfoBar() {
        // No fallback: callers must handle null when the layout has no adv_info_bar.
        return mVH.infoBar;
    }

    /**
     * mContent is detached from this view before it goes into the container, because a View cannot
     * have two parents. The container is then added here, giving this, then container, then
     * content.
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

    @Override
    public void clearDirtyLabel() {
        // Has no effect until wrappedIn sets a wrapper. After that, only mContent survives in it.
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

    /**
     * Every field stays null when its id is absent from the layout passed in.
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
