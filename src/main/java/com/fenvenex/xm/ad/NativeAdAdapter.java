/*
 * Wraps an AdItem as a NativeAd, forwarding the data getters and events to the item. It also wires
 * a host-supplied container for impressions, touches and clicks. registerView puts one EmptyView
 * into the container, and its shown callback reports the impression and then the container size.
 * Each ACTION_DOWN position is recorded on the item, and click listeners first ask the shared
 * ClickLimiter before notifying the listener and dispatching the click to the item. wrapAds turns
 * loaded items into adapters after giving each one its request.
 */
package com.fenvenex.xm.ad;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.widget.XMContainer;
import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.AdResource;
import com.fenvenex.xm.NativeAd;
import com.fenvenex.xm.TouchTracker;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.adinfo.XMManager;
import com.fenvenex.xm.callback2.DownloadCallback;
import com.fenvenex.xm.view.EmptyView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAdAdapter implements NativeAd {
    /**
     * The one item behind every getter and event; touch positions, size reports and click dispatch
     * all write to it.
     */
    private AdItem ad;

    public NativeAdAdapter(AdItem ad) {
        this.ad = ad;
    }

    @Override
    public String getIconUrl() {
        return ad.getTitle();
    }

    @Override
    public String getTitle() {
        return ad.getDescription();
    }

    @Override
    public String getDescription() {
        return ad.getSource();
    }

    @Override
    public int getPatternType() {
        return ad.getAdStyle();
    }

    @Override
    public List<AdResource> getImageList() {
        return ad.getImages();
    }

    @Override
    public boolean isVideo() {
        return ad.isExpired();
    }

    @Override
    public boolean isDownloadApp() {
        return ad.isDownloadApp();
    }

    @Override
    public String getButtonText() {
        return ad.getVideoUrl();
    }

    @Override
    public void registerView(final ViewGroup container, List<View> clickViews,
                             List<View> extraClickViews, final NativeAdListener listener) {
        // Reusing an EmptyView already in the container keeps only one per container when the same
        // container is registered again. It is removed here and added back below with the new
        // callback.
        EmptyView emptyView = findEmptyView(container);
        if (emptyView == null) {
            emptyView = new EmptyView(container.getContext(), container);
        } else {
            container.removeView(emptyView);
        }
        emptyView.setCallback(new EmptyView.Callback() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onAdShow(NativeAdAdapter.this);
                }
                // Posted so that the width and height are read on a later turn of the container's
                // message queue, after the current pass, rather than during the shown callback.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        int width = container.getWidth();
                        int height = container.getHeight();
                        NativeAdAdapter.this.reportSize(width, height);
                    }
                });
            }

            @Override
            public void onVisibilityChanged(boolean isVisible) {
            }

            @Override
            public void onDetached() {
            }
        });
        container.addView(emptyView);
        emptyView.start();
        emptyView.setClickViewList(clickViews);
        // An XMContainer gets its own touch hook instead of a replaced OnTouchListener, and both
        // branches record the same data.
        if (container instanceof XMContainer) {
            ((XMContainer) container).setXMOnTouchListener(new XMContainer.TouchListener() {
                @Override
                public void onTouch(View v, MotionEvent event) {
                    // Only the down event is recorded, with the same point stored as both down and
                    // up. For example, a tap at (120.7, 40.2) in a 600x300 container stores 120,40
                    // for both points and a size of 600x300.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // The tracker is created on first touch and reused afterwards, so each
                        // later tap overwrites the previous position.
                        TouchTracker clickPosition = ad.getClickPosition();
                        if (clickPosition == null) {
                            clickPosition = new TouchTracker();
                            ad.setClickPosition(clickPosition);
                        }
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        int width = container.getWidth();
                        int height = container.getHeight();
                        clickPosition.setDownX(x);
                        clickPosition.setDownY(y);
                        clickPosition.setUpX(x);
                        clickPosition.setUpY(y);
                        clickPosition.setWidth(width);
                        clickPosition.setHeight(height);
                    }
                }
            });
        } else {
            container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        TouchTracker clickPosition = ad.getClickPosition();
                        if (clickPosition == null) {
                            clickPosition = new TouchTracker();
                            ad.setClickPosition(clickPosition);
                        }
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        int width = container.getWidth();
                        int height = container.getHeight();
                        clickPosition.setDownX(x);
                        clickPosition.setDownY(y);
                        clickPosition.setUpX(x);
                        clickPosition.setUpY(y);
                        clickPosition.setWidth(width);
                        clickPosition.setHeight(height);
                    }
                    // Returning false leaves the event unconsumed, so child views and click
                    // listeners still receive it.
                    return false;
                }
            });
        }
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click on a native ad that is not a download ad counts toward the daily
                // limit. A blocked click shows a toast and reaches neither the listener nor the
                // item.
                if (ClickLimiter.getInstance().shouldBlockClick(getAd())) {
                    Context context = XMManager.getInstance().getContext();
                    SdkDelegate.getInstance().showToast(context, "你今天已经看了太多这类广告啦，请明天再来吧。", Toast.LENGTH_SHORT);
                    return;
                }
                if (listener != null) {
                    listener.onAdClick(v, NativeAdAdapter.this);
                }
                // false marks a click from the main click views, and the extra views below pass
                // true.
                dispatchClick(false);
            }
        };
        // clickViews is iterated without a check, so it must not be null; extraClickViews may be
        // null or empty.
        for (View view : clickViews) {
            view.setOnClickListener(onClickListener);
        }
        if (extraClickViews != null && !extraClickViews.isEmpty()) {
            View.OnClickListener element2 = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickLimiter.getInstance().shouldBlockClick(getAd())) {
                        Context context = XMManager.getInstance().getContext();
                        SdkDelegate.getInstance().showToast(context, "你今天已经看了太多这类广告啦，请明天再来吧。", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (listener != null) {
                        listener.onAdClick(v, NativeAdAdapter.this);
                    }
                    dispatchClick(true);
                }
            };
            for (View view : extraClickViews) {
                view.setOnClickListener(element2);
            }
        }
    }

    /**
     * Checks only direct children and returns the first EmptyView found, or null; nested
     * descendants are not searched.
     */
    private EmptyView findEmptyView(ViewGroup container) {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = container.getChildAt(i);
            if (view instanceof EmptyView) {
                return (EmptyView) view;
            }
        }
        return null;
    }

    private void dispatchClick(boolean label) {
        ad.dispatchClick(label);
    }

    private void reportSize(int width, int height) {
        ad.reportSize(width, height);
    }

    @Override
    public void setEventListener(DownloadCallback eventListener) {
        ad.setEndListener(eventListener);
    }

    /**
     * A null list gives null and an empty list gives an immutable empty list. Otherwise it returns
     * one adapter per item in the same order, with each item handed the request through setExtras
     * first.
     */
    public static List<NativeAd> wrapAds(List<? extends AdItem> sources, AdRequest adRequest) {
        if (sources == null) {
            return null;
        }
        if (sources.isEmpty()) {
            return Collections.emptyList();
        }
        List<NativeAd> adList = new ArrayList<>(sources.size());
        for (AdItem item : sources) {
            item.setExtras(adRequest);
            adList.add(new NativeAdAdapter(item));
        }
        return adList;
    }

    /**
     * Exposed so that ClickLimiter can inspect the item behind a click.
     */
    public AdItem getAd() {
        return ad;
    }
}
