/*
 * Builds a centered, non-cancelable interstitial ad dialog from a BaseAdView. The constructor runs
 * setupViews once, which fills the layout with the image, label, icon, text, rating and action
 * button. It then hands the clickable views to bindAdView, so clicks and impressions return as
 * listener calls. Back and outside touches are disabled, and the close button reports onAdClose
 * before it dismisses. For download ads, a DownloadButtonUpdater is registered on the ad entity
 * and rewrites the action button's text as the download state changes.
 */
package com.dorvevex.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevex.sdk.ImageInfo;
import com.dorvevex.sdk.InterstitialAd2;
import com.dorvevex.sdk.NativeAd;
import com.dorvevex.sdk.impl.BaseAdView;
import com.dorvevex.sdk.u.AdListener;
import com.dorvevex.sdk.view.RatingView;
import com.dorvevex.sdk.view.XMContainer;
import com.xyz.sdk.e.common.IImageLoader;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.engine.utils.IDensityUtils;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:插屏弹窗
 */
public class AdDialog extends Dialog {

    /**
     * Source of every value shown; also receives the views through bindAdView.
     */
    private BaseAdView adData;
    /**
     * May be null; each callback checks it before forwarding.
     */
    private InterstitialAd2.InterstitialAdListener2 listener;
    private ViewHolder holder;
    private Context context;
    private IStringUtils stringUtils = CM.use(IStringUtils.class);
    /**
     * Set only for download ads, to the updater registered on the ad entity.
     */
    private AdListener downloadListener;

    /**
     * Views are built here, so every field must be assigned before setupViews runs.
     */
    public AdDialog(@NonNull Context context, BaseAdView adData, InterstitialAd2.InterstitialAdListener2 listener) {
        super(context, R.style.InterstitialStyle);
        this.context = context;
        this.adData = adData;
        this.listener = listener;
        setupViews();
    }

    /**
     * Caches the layout's child views, looked up once by id from the container root.
     */
    private class ViewHolder {
        View root;
        ImageView closeView; // 关闭按钮
        ImageView imageView; // 广告图片

        ImageView labelView; // 来源标签
        View descLayout; // 信息区域
        ImageView iconView; // 广告Logo
        TextView descView; // 广告文案
        RatingView ratingView; // 广告评分
        View descLayout2; // 信息区域2：占位置
        TextView descView2; // 广告文案2：占位置

        TextView titleView; // 标题
        TextView actionView; // 下载按钮

        public ViewHolder(View v) {
            root = v;

            closeView = v.findViewById(R.id.xm_iv_close);
            imageView = v.findViewById(R.id.xm_iv);
            labelView = v.findViewById(R.id.xm_iv_label);
            descLayout = v.findViewById(R.id.layout_desc);
            iconView = v.findViewById(R.id.adv_icon_view);
            descView = v.findViewById(R.id.adv_desc_view);
            ratingView = v.findViewById(R.id.rating_view);
            descLayout2 = v.findViewById(R.id.layout_desc2);
            descView2 = v.findViewById(R.id.adv_desc_view2);
            titleView = v.findViewById(R.id.adv_title_view);
            actionView = v.findViewById(R.id.adv_action_view);
        }
    }

    /**
     * The window width must be set after setContentView, and the views must be bound before
     * listeners and data are attached.
     */
    private void setupViews() {
        setContentView(R.layout.xm_interstitial_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog takes five sixths of the screen width, e.g. 1080 px gives 900 px.
        lp.width = (int) (CM.use(IDensityUtils.class).screenWidth(getContext().getApplicationContext()) * 5.0F / 6.0F);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        XMContainer root = findViewById(R.id.xm_container);
        holder = new ViewHolder(root);
        // Together with setCancelable(false), this leaves the close button as the dialog's own way
        // out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // 设置关闭监听
        holder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClose();
                }
                dismiss();
            }
        });

        // 配图
        List<ImageInfo> images = adData.getImageList();
        // Only the first image is used; a null or empty list leaves the image view untouched.
        if(images != null && images.size() > 0){
            final ImageInfo img = images.get(0);
            final String imgUrl = img.getUrl();
            // Posted so the image view has been measured before its height is derived from its
            // width.
            holder.imageView.post(new Runnable() {
                @Override
                public void run() {
                    float ratio;
                    // If either size is missing, the ratio falls back to 16:9, i.e. height = width
                    // × 0.5625.
                    if (img.getWidth() <= 0 || img.getHeight() <= 0) {
                        ratio = 9.0f / 16;
                    } else {
                        // The height-to-width ratio, e.g. 720/1280 = 0.5625; with w = 900 the
                        // height becomes 506.
                        ratio = (img.getHeight() * 1.0f) / (img.getWidth());
                    }
                    // If the view is not yet measured (w is 0), the layout height keeps its
                    // default.
                    int w = holder.imageView.getMeasuredWidth();
                    if (w > 0) {
                        ViewGroup.LayoutParams param = holder.imageView.getLayoutParams();
                        param.height = (int) (ratio * w);
                        holder.imageView.setLayoutParams(param);
                    }

                    // 加载图片
                    if (stringUtils.isHttpUrl(imgUrl)) {
                        CM.use(IImageLoader.class).loadImage(context, holder.imageView, imgUrl, 0, 0, 0);
                    }
                }
            });
        }

        // 标签
        final String labelURL = adData.getAdEntity().getLabelUrl();
        // The label image is skipped unless its URL passes the http check.
        if (stringUtils.isHttpUrl(labelURL)) {
            CM.use(IImageLoader.class).loadImage(context, holder.labelView, labelURL, 0, 0, 0);
        }

        // LOGO和文案
        String logoUrl = adData.getAdEntity().getIconUrl();
        // With a usable icon, the first info area shows the icon, text and rating; without one, it
        // is hidden and the second area shows the text alone.
        if (stringUtils.isHttpUrl(logoUrl)) {
            CM.use(IImageLoader.class).loadImage(context, holder.iconView, logoUrl, 0, 0, 0);

            holder.descView.setText(adData.getDesc());
            // The score is truncated, e.g. 4.7 becomes 4; zero or negative scores show as 5.
            int grade = (int) adData.getAdEntity().getScore();
            if (grade <= 0) {
                // 没有评分时默认满分
                grade = 5;
            }
            // Five stars in total, with the grade as the rating.
            holder.ratingView.setStarsAndRating("5", "" + grade);
        } else {
            holder.descLayout.setVisibility(View.GONE);
            holder.descLayout2.setVisibility(View.VISIBLE);
            holder.descView2.setText(adData.getDesc());
        }

        // 标题
        holder.titleView.setText(adData.getTitle());
        // 下载/查看详情
        if (adData.isDownload()) {
            // The updater holds the button weakly, so registering it on the entity does not keep
            // the button alive.
            downloadListener = new DownloadButtonUpdater(holder.actionView);
            adData.getAdEntity().addDownloadListener(downloadListener);
            holder.actionView.setText("立即下载");
        } else {
            holder.actionView.setText("查看详情");
        }

        // 绑定广告
        List<View> clickableViews = new ArrayList<>();
        // Both info areas are listed whichever one is visible; the close button is left out, so it
        // never counts as an ad click.
        clickableViews.add(holder.imageView);
        clickableViews.add(holder.descLayout);
        clickableViews.add(holder.descLayout2);
        clickableViews.add(holder.titleView);
        clickableViews.add(holder.actionView);

        // The same list is passed twice; both click callbacks map to onAdClicked, and onAdShow
        // reports the impression.
        adData.bindAdView(root, clickableViews, clickableViews, new NativeAd.AdInteractionListener() {
            @Override
            public void onAdClick(View v, NativeAd ad) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdButtonClick(View v, NativeAd ad) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdShow(NativeAd ad) {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
    }

    /**
     * Static, so it keeps no reference to the dialog. Each callback returns early once the button
     * has been collected.
     */
    private static class DownloadButtonUpdater implements AdListener {

        private WeakReference<TextView> textViewRef;
        private long lastUpdateTime;
        /**
         * Starts at 0, so a first report of 0% is only written if it is 100 or differs.
         */
        private int lastProgress;

        public DownloadButtonUpdater(TextView tv) {
            textViewRef = new WeakReference<TextView>(tv);
        }

        @Override
        public void onStateChanged(int state) {
            if (textViewRef == null) {
                return;
            }
            TextView view = textViewRef.get();
            if (view == null) {
                return;
            }
            view.setText("立即下载");
        }

        @Override
        public void onProgress(int progress) {
            if (textViewRef == null) {
                return;
            }
            TextView view = textViewRef.get();
            if (view == null) {
                return;
            }

            long time = System.currentTimeMillis();
            // Since && binds tighter than ||, 100% is always written; other values are written
            // only if changed and more than 100 ms after the last write. E.g. 40 written at t=0,
            // 41 at t=50 skipped, 42 at t=150 written.
            if (progress == 100 || progress != lastProgress && (time - lastUpdateTime) > 100) {
                lastUpdateTime = time;
                lastProgress = progress;

                view.setText("下载中" + progress + "%");
            }
        }

        @Override
        public void onFailed(int progress) {
            if (textViewRef == null) {
                return;
            }
            TextView view = textViewRef.get();
            if (view == null) {
                return;
            }
            view.setText("继续下载");
        }

        @Override
        public void onDownloadFinished() {
            if (textViewRef == null) {
                return;
            }
            TextView view = textViewRef.get();
            if (view == null) {
                return;
            }
            view.setText("安装应用");
        }

        @Override
        public void onIdle() {
            if (textViewRef == null) {
                return;
            }
            TextView view = textViewRef.get();
            if (view == null) {
                return;
            }
            view.setText("立即下载");
        }

        @Override
        public void onInstalled() {
            if (textViewRef == null) {
                return;
            }
            TextView view = textViewRef.get();
            if (view == null) {
                return;
            }
            view.setText("打开应用");
        }
    }
}
