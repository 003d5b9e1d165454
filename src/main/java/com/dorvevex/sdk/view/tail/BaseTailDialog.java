package com.dorvevex.sdk.view.tail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevex.sdk.AdRequest2;
import com.dorvevex.sdk.ClickInfo;
import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdInfo;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.util.DownloadButtonListener;
import com.dorvevex.sdk.util.ViewUtils;
import com.dorvevex.sdk.view.AttachChangeFrameLayout;
import com.dorvevex.sdk.view.RatingView;
import com.dorvevex.sdk.view.XMContainer;
import com.dorvevex.sdk.view.base.AdHost;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.e.mediation.api.ISceneStub;
import com.xyz.sdk.engine.utils.IHandlerUtils;

/**
 * Base for the end-of-ad tail views. showIn inflates the subclass layout, binds the shared fields,
 * then calls bindViews, so subclasses may use container, bgLayout, downloadView and endImageView
 * only from bindViews onward.
 */
public abstract class BaseTailDialog implements AdHost, View.OnClickListener {
    private TailActionListener actionListener;
    protected AbstractDownloadTask adInfo;
    protected Context context;
    /**
     * One instance is reused for every touch. It holds the latest down and up points and is passed
     * to onAdClicked.
     */
    private ClickInfo touchInfo = new ClickInfo();
    protected LinearLayout bgLayout;
    protected View downloadView;
    protected XMContainer container;
    protected ImageView endImageView;
    private TextView operationView;

    private TextView peopleNumView;
    private TextView descView;
    private RatingView ratingView;
    private ImageView iconView;
    private DownloadButtonListener viewTracker;

    public BaseTailDialog(Context context, AbstractDownloadTask adInfo, TailActionListener actionListener) {
        this.context = context;
        this.adInfo = adInfo;
        this.actionListener = actionListener;
    }

    protected void setupFakeClose(){
        View cover = container.findViewById(R.id.xm_iv_close_fake);
        if (cover != null && adInfo.isPulled()){
            cover.setVisibility(View.VISIBLE);
            cover.setOnClickListener(this);
        }else{
            ViewUtils.setViewVisibility(cover,View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        // Subclasses can consume a click here before it reaches the listener.
        if (shouldInterceptClick(v)) return;

        // Only the real close view closes. Every other view that has this listener reports an ad
        // click.
        if (v.getId() == R.id.xm_iv_close) {
            actionListener.onCloseClicked();
        }else{
            actionListener.onAdClicked(touchInfo);
        }
    }

    @Override
    public void showIn(ViewGroup parent) {
        // The wrapper binds the download-button tracker when attached and unbinds it when
        // detached. A re-attach reuses the same tracker instead of creating a new one.
        AttachChangeFrameLayout wrap = new AttachChangeFrameLayout(parent.getContext());
        wrap.setAttachChangeListener(new AttachChangeFrameLayout.AttachChangeListener() {
            @Override
            public void onAttachedToWindow() {
                if (viewTracker == null){
                    viewTracker = new DownloadButtonListener();
                    // downloadView is assigned later in showIn. This only works because attachment
                    // happens after parent.addView, which runs near the end of showIn.
                    viewTracker.bind(downloadView);
                }
            }

            @Override
            public void onDetachedFromWindow() {
                if (viewTracker != null){
                    viewTracker.unbind();
                }
            }
        });
        // Inflating into wrap attaches the layout to it, so views are looked up through wrap or
        // container.
        LayoutInflater.from(context).inflate(getLayoutId(),wrap);
        container = wrap.findViewById(R.id.xm_ll_root);

        iconView = container.findViewById(R.id.xm_iv_icon);
        peopleNumView = container.findViewById(R.id.xm_tv_people_num);
        descView = container.findViewById(R.id.xm_tv_desc);
        ratingView = container.findViewById(R.id.xm_rs_starts);
        bgLayout = container.findViewById(R.id.xm_ll_bg);
        downloadView = container.findViewById(R.id.xm_ll_download);
        endImageView = container.findViewById(R.id.xm_iv_end_image);

        TextView titleView = container.findViewById(R.id.xm_tv_title);
        ImageView labelView = container.findViewById(R.id.xm_iv_label);

        // click area 1: only the download button is clickable, otherwise the whole root
        int clickArea = ((AdInfo) adInfo).getClickArea();
        // Any clickArea other than 1, including 0 or unknown values, makes the whole root
        // clickable.
        if (clickArea == 1) {
            View downloadBtnView = container.findViewById(R.id.xm_ll_download);
            downloadBtnView.setOnClickListener(this);
        } else {
            View root = container.findViewById(R.id.xm_ll_root);
            root.setOnClickListener(this);
        }

        View closeView = container.findViewById(R.id.xm_iv_close);
        if (closeView != null) {
            closeView.setOnClickListener(this);

            // the close button only appears after a delay
            closeView.setVisibility(View.INVISIBLE);
            // The delay in milliseconds is taken from getApkSize(). A value of 0 or less shows the
            // close view on the next main-loop pass.
            CM.use(IHandlerUtils.class).mainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(View.VISIBLE);
                }
            }, adInfo.getApkSize()
            );
        }

        operationView = container.findViewById(R.id.xm_tv_operation);
        View fakeClose = container.findViewById(R.id.xm_iv_close_fake);
        if (fakeClose != null && adInfo.isPulled()){
            fakeClose.setOnClickListener(this);
        }else{
            ViewUtils.setViewVisibility(fakeClose,View.GONE);
        }

        // These text fields are filled from AbstractDownloadTask getters whose names differ from
        // what they display. Keep the mapping as it is.
        descView.setText(adInfo.getMd5());
        AdManager.getInstance().loadImage(context, iconView, adInfo.getIconUrl());

        AdRequest2 options = adInfo.getOptions();

        ISceneStub sceneStub = null;
        // CM.use may throw if no ISceneStub is registered. The catch keeps the view working with
        // isScene false.
        try {
            sceneStub = CM.use(ISceneStub.class);
        }catch (RuntimeException e){
            // the scene service is optional
        }
        boolean isScene = options != null && sceneStub != null && sceneStub.isScene(options.getChannel());


        ViewUtils.setLabelIcon(labelView, adInfo.getAppIcon(),isScene);

        titleView.setText(adInfo.getDisplayName());
        peopleNumView.setText(adInfo.getVersionCode()+"");
        // The rating value is the string form of getProgress(), against a maximum of "5".
        ratingView.setStarsAndRating("5",adInfo.getProgress()+"");

        container.setXMOnTouchListener(new XMContainer.OnTouchListener() {
            @Override
            public void onTouch(View view, MotionEvent ev) {
                // ACTION_DOWN sets the up point to the down point as well. A click without a
                // recorded ACTION_UP therefore reports zero movement.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) ev.getX();
                    int y = (int) ev.getY();
                    int width = view.getWidth();
                    int height = view.getHeight();
                    touchInfo.setDownX(x);
                    touchInfo.setDownY(y);
                    touchInfo.setUpX(x);
                    touchInfo.setUpY(y);

                    touchInfo.setWidth(width);
                    touchInfo.setHeight(height);

                } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    int x = (int) ev.getX();
                    int y = (int) ev.getY();
                    touchInfo.setUpX(x);
                    touchInfo.setUpY(y);

                }
            }
        });

        // -1 is MATCH_PARENT for both width and height. Adding the wrapper triggers its attach
        // callback.
        parent.addView(wrap, -1, -1);

        // This runs last so subclasses see all shared views already bound.
        bindViews();
    }

    protected abstract int getLayoutId();

    protected boolean shouldInterceptClick(View v) {
        return false;
    }

    @Override
    public void setDescription(String description) {
        // This must not be called before showIn, because operationView is only set there.
        operationView.setText(description);
    }

    protected abstract void bindViews();
}
