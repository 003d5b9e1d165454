/*
 * Wraps one xm NativeAd as a video-stream material that plays in a DouYinAdvVideoPlayView. The
 * constructor casts the ad to NativeAdAdapter and builds a RewardAd controller from its AdItem.
 * getTemplateMediaView creates the play view lazily and binds it to that controller. registerView
 * relays the ad's click and show events to the event dispatcher, and the label methods read the
 * AdItem's corner mark. The pause and resume methods forward to the play view only after it
 * exists.
 */
package com.fenvenex.shadow.branch.source.rewardvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.IImageLoader;
import com.fenvenex.shadow.mediation.api.EventDispatcher;
import com.fenvenex.shadow.mediation.api.IMaterialInteractionListener;
import com.fenvenex.shadow.mediation.display.api.IMaterialView;
import com.fenvenex.shadow.mediation.source.BaseMaterial;
import com.fenvenex.shadow.mediation.source.EmbeddedMaterial;
import com.fenvenex.shadow.mediation.source.Image;
import com.fenvenex.shadow.widget.DouYinAdvVideoPlayView;
import com.fenvenex.xm.AdConstants;
import com.fenvenex.xm.NativeAd;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.ad.NativeAdAdapter;
import com.fenvenex.xm.adinfo.XMManager;
import com.fenvenex.xm.player.RewardAd;

import java.util.List;

/**
 * 视频流广告.
 *
 */
public class XMVideoMaterial extends BaseMaterial {

    /**
     * Stored already cast, so methods can use NativeAdAdapter members directly. A NativeAd of any
     * other class makes the constructor throw ClassCastException.
     */
    private NativeAdAdapter ad;
    /**
     * Built once in the constructor and handed to the play view when that view is created.
     */
    private RewardAd videoController;
    /**
     * Null until getTemplateMediaView first runs; the pause and resume methods do nothing while it
     * is null.
     */
    private DouYinAdvVideoPlayView videoView;

    public XMVideoMaterial(NativeAd ad) {
        super(BannerInfoMapper.toMaterialInfo(ad));
        this.ad = (NativeAdAdapter) ad;
        videoController = new RewardAd(this.ad.getAd(), null);
    }

    @Override
    public List<Image> getImageList() {
        // Returns null, not an empty list, so callers must check for null.
        return null;
    }



    /**
     * The type argument is not used, and the standard label drawable is the only fallback. When a
     * corner-mark URL exists, the view keeps whatever image it already had until the load callback
     * replaces it.
     */
    @Override
    public void applyLabelStyle(final ImageView labelImageView, int type) {
        if (labelImageView != null) {
            labelImageView.setVisibility(View.VISIBLE);
            AdItem adItem = ad.getAd();
            if (adItem != null) {
                String cornerMarkerUrl = adItem.getCornerMark();
                if (!TextUtils.isEmpty(cornerMarkerUrl)) {
                    // The load is asynchronous. A failed load, or a resource that is neither
                    // Bitmap nor Drawable, sets the standard drawable.
                    XMManager.getInstance().loadImageAsync(labelImageView.getContext(), cornerMarkerUrl, new IImageLoader.Callback() {

                        @Override
                        public void onException(Exception exception) {
                            labelImageView.setImageResource(R.drawable.adv_label);

                        }

                        @Override
                        public void onResourceReady(Object resource) {
                            if (resource instanceof Bitmap) {
                                Bitmap bitmap = (Bitmap) resource;
                                labelImageView.setImageBitmap(bitmap);
                            } else if (resource instanceof Drawable) {
                                labelImageView.setImageDrawable((Drawable) resource);
                            } else {
                                labelImageView.setImageResource(R.drawable.adv_label);
                            }
                        }
                    });
                    // Returning here leaves the image to the load callback.
                    return;
                }
            }
            labelImageView.setImageResource(R.drawable.adv_label);
        }
    }

    @Override
    public String getCornermark() {
        // Returns null when the adapter has no AdItem.
        AdItem item = ad.getAd();
        if (item != null) {
            return item.getCornerMark();
        }
        return null;
    }


    @Override
    public void registerView(Context context, ViewGroup adContainer,
                             List<View> clickViews, List<View> creativeViews,
                             IMaterialInteractionListener interactionListener) {


        // The interaction adapter comes from EmbeddedMaterial, although this class extends
        // BaseMaterial. It is set before the ad is registered, so it is in place before any ad
        // callback fires.
        setInteractionListener(new EmbeddedMaterial.AdInteractionAdapter(this, interactionListener));
        retain();
        // Plain and button clicks both report onClick. Each callback looks up the dispatcher when
        // it fires and skips it if null.
        ad.registerView(adContainer, clickViews, creativeViews, new NativeAd.NativeAdListener() {
            @Override
            public void onAdClick(View view, NativeAd nativeAd) {
                EventDispatcher dispatcher = getEventDispatcher();
                if (dispatcher != null) {
                    dispatcher.onClick();
                }
            }

            @Override
            public void onAdButtonClick(View view, NativeAd nativeAd) {
                EventDispatcher dispatcher = getEventDispatcher();
                if (dispatcher != null) {
                    dispatcher.onClick();
                }
            }

            @Override
            public void onAdShow(NativeAd nativeAd) {
                EventDispatcher dispatcher = getEventDispatcher();
                if (dispatcher != null) {
                    dispatcher.onShow();
                }
            }
        });
    }


    @Override
    public void prepareView(IMaterialView view) {

    }

    /**
     * Only TYPE_THREE yields 15; every other pattern gives -1, and XMVideoMaterialLoader drops
     * those materials.
     */
    @Override
    public int getMaterialType() {
        if (ad.getPatternType() == AdConstants.TYPE_THREE) {
            return 15;
        }
        return -1;
    }

    @Override
    public int getAdvType() {
        return 1;
    }

    @Override
    public View getTemplateMediaView(Context context) {
        // 播放视图只创建并绑定一次
        if (videoView == null) {
            videoView = new DouYinAdvVideoPlayView(context);
            // The button text and controller are bound only at creation. A later call with a
            // different context returns the view built with the first context.
            videoView.setVideoSource(ad.getButtonText(), videoController);
        }
        return videoView;
    }

    // 下面的方法，需要在对应的生命周期中执行
    @Override
    public void onPause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        if (videoView != null) {
            videoView.resume();
        }
    }

    /**
     * pauseVideo and onPause both call pause(), and resumeVideo and onResume both call resume(),
     * so either pair can drive playback.
     */
    @Override
    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void resumeVideo() {
        if (videoView != null) {
            videoView.resume();
        }
    }
}
