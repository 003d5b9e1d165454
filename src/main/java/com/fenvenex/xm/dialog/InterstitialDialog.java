/*
 * Builds a centred, non-cancelable ad dialog from a NativeAdAdapter and forwards ad events to a
 * SplashAd.SplashAdListener. The constructor does all the work through setupViews. It sizes the
 * window to five sixths of the screen width and loads the first image, the label and the icon
 * through the shared ShadowHost image loader. It picks one of two description layouts by whether
 * the icon URL is valid, attaches a ProgressTextUpdater for download ads, and registers the
 * clickable views with the adapter. Apart from the adapter's own handling, the close button is the
 * only control, and it reports a skip before dismissing.
 */
package com.fenvenex.xm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.base.ShadowHost;
import com.fenvenex.shadow.widget.XMContainer;
import com.fenvenex.xm.AdResource;
import com.fenvenex.xm.NativeAd;
import com.fenvenex.xm.SplashAd;
import com.fenvenex.xm.ad.NativeAdAdapter;
import com.fenvenex.xm.callback2.DownloadCallback;
import com.fenvenex.xm.view.RatingView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class InterstitialDialog extends Dialog {
    private ViewHolder viewHolder;
    /**
     * Holds the download callback for the dialog's lifetime; stays null when the ad is not a
     * download app.
     */
    private DownloadCallback countdownListener;
    private Context context;
    private NativeAdAdapter adData;
    /**
     * May be null; every forwarding site checks it before calling.
     */
    private SplashAd.SplashAdListener listener;

    public InterstitialDialog(@NonNull Context context, NativeAdAdapter adData, SplashAd.SplashAdListener listener) {
        super(context, R.style.InterstitialStyle);
        this.context = context;
        this.adData = adData;
        this.listener = listener;
        this.setupViews();
    }

    private void setupViews() {
        // Shared host used for device info, URL validation and image loading throughout setup.
        final ShadowHost manager = SdkDelegate.getInstance();
        // The layout must be set before the window attributes are changed and before any
        // findViewById below.
        this.setContentView(R.layout.xm_interstitial_dialog);
        WindowManager.LayoutParams windowManager = this.getWindow().getAttributes();
        // Example: a 1080 px wide screen gives 1080 * 5 / 6 = 900 px; the cast to int drops any
        // fraction.
        windowManager.width = (int) (manager.getDeviceInfo().getScreenWidth() * 5.0F / 6.0F);
        windowManager.gravity = 17;
        this.getWindow().setAttributes(windowManager);
        XMContainer container = (XMContainer) this.findViewById(R.id.xm_container);
        this.viewHolder = new ViewHolder(container);
        // Outside touches and the back key are both blocked, so the user can act only through the
        // close button and the ad's registered views.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.viewHolder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The skip is reported before dismissal, so the listener runs while the dialog is
                // still showing.
                if (InterstitialDialog.this.listener != null) {
                    InterstitialDialog.this.listener.onAdSkip();
                }

                InterstitialDialog.this.dismiss();
            }
        });
        // Only the first image is used. A null or empty list, or an invalid first URL, leaves the
        // image view with no loaded picture.
        List<AdResource> list = this.adData.getImageList();
        if (list != null && list.size() > 0) {
            String url = list.get(0).getUrl();
            if (manager.isValidUrl(url)) {
                manager.getImageLoader().loadImage(this.context, this.viewHolder.imageView, url);
            }
        }

        // Posted so it runs after layout, when the measured width is known. The height is then set
        // to half the width, a 2:1 frame; for example, width 900 gives height 450. If the view is
        // still unmeasured (width 0), the layout's own height is kept.
        this.viewHolder.imageView.post(new Runnable() {
            @Override
            public void run() {
                int w = InterstitialDialog.this.viewHolder.imageView.getMeasuredWidth();
                if (w > 0) {
                    ViewGroup.LayoutParams para = InterstitialDialog.this.viewHolder.imageView.getLayoutParams();
                    para.height = w / 2;
                    InterstitialDialog.this.viewHolder.imageView.setLayoutParams(para);
                }

            }
        });
        // The label image loads only when the host accepts its URL as valid.
        String labelUrl = this.adData.getAd().getLabelUrl();
        if (manager.isValidUrl(labelUrl)) {
            manager.getImageLoader().loadImage(this.context, this.viewHolder.labelView, labelUrl);
        }

        // The icon URL decides the description style. With a valid icon, the first layout shows
        // the icon, title and rating. Otherwise that layout is hidden and the second one shows
        // only the title.
        String iconUrl = this.adData.getAd().getIconUrl();
        if (manager.isValidUrl(iconUrl)) {
            manager.getImageLoader().loadImage(this.context, this.viewHolder.iconView, iconUrl);
            this.viewHolder.descView.setText(this.adData.getTitle());
            // The rating is truncated to an int, and zero or negative falls back to 5. Example:
            // 4.7 becomes 4, and 0 becomes 5.
            int seconds = (int) this.adData.getAd().getRating();
            if (seconds <= 0) {
                seconds = 5;
            }

            // Both arguments are passed as strings: the fixed 5 first, then the value computed
            // above.
            this.viewHolder.ratingView.setRating("5", "" + seconds);
        } else {
            this.viewHolder.descLayout.setVisibility(View.GONE);
            this.viewHolder.descLayout2.setVisibility(View.VISIBLE);
            this.viewHolder.descView2.setText(this.adData.getTitle());
        }

        this.viewHolder.titleView.setText(this.adData.getIconUrl());
        // Download ads get a progress updater registered on the ad, so the action view shows the
        // percentage as the download advances. Both branches start the action text blank.
        if (this.adData.isDownloadApp()) {
            this.countdownListener = new ProgressTextUpdater(this.viewHolder.actionView);
            this.adData.getAd().setDownloadCallback(this.countdownListener);
            this.viewHolder.actionView.setText("");
        } else {
            this.viewHolder.actionView.setText("");
        }

        // The same list is passed as both view lists. The close button is not in it, so the ad's
        // click handling never sees close taps.
        List<View> clickViews = new ArrayList();
        clickViews.add(this.viewHolder.imageView);
        clickViews.add(this.viewHolder.descLayout);
        clickViews.add(this.viewHolder.descLayout2);
        clickViews.add(this.viewHolder.titleView);
        clickViews.add(this.viewHolder.actionView);
        // Each adapter callback is forwarded to the splash listener, guarded against a null
        // listener.
        this.adData.registerView(container, clickViews, clickViews, new NativeAd.NativeAdListener() {
            @Override
            public void onAdClick(View view, NativeAd nativeAd) {
                if (InterstitialDialog.this.listener != null) {
                    InterstitialDialog.this.listener.onAdShow();
                }

            }

            @Override
            public void onAdShow(NativeAd nativeAd) {
                if (InterstitialDialog.this.listener != null) {
                    InterstitialDialog.this.listener.onAdClick();
                }

            }

            @Override
            public void onAdButtonClick(View view, NativeAd nativeAd) {
                if (InterstitialDialog.this.listener != null) {
                    InterstitialDialog.this.listener.onAdShow();
                }

            }
        });
    }

    /**
     * Writes download progress into a weakly held TextView, so the callback does not keep the view
     * alive. Every method first checks the reference and does nothing once the view has been
     * collected. Every state other than progress resets the text to blank.
     */
    private static class ProgressTextUpdater implements DownloadCallback {
        /**
         * Last percent written, used to drop repeated values.
         */
        private int lastPercent;
        /**
         * Time of the last write in milliseconds, used for throttling.
         */
        private long lastUpdateTime;
        private WeakReference<TextView> textRef;

        public ProgressTextUpdater(TextView textView) {
            this.textRef = new WeakReference(textView);
        }

        @Override
        public void onStart() {
            if (this.textRef != null) {
                TextView textView = (TextView) this.textRef.get();
                if (textView != null) {
                    textView.setText("");
                }
            }
        }

        @Override
        public void onStartWithCode(int percent) {
            if (this.textRef != null) {
                TextView textView = (TextView) this.textRef.get();
                if (textView != null) {
                    long time = System.currentTimeMillis();
                    // refresh at most every 100 ms unless the download has finished
                    if (percent == 100 || (percent != this.lastPercent) && time - this.lastUpdateTime > 100L) {
                        // Example: after 60% is written at t=0, 61% arriving at t=50 ms is dropped
                        // and 61% at t=150 ms is written. 100% is written at any time, even when
                        // repeated.
                        this.lastUpdateTime = time;
                        this.lastPercent = percent;
                        textView.setText("" + percent + "%");
                    }
                }
            }
        }

        @Override
        public void onPauseWithCode(int percent) {
            if (this.textRef != null) {
                TextView textView = (TextView) this.textRef.get();
                if (textView != null) {
                    textView.setText("");
                }
            }
        }

        @Override
        public void onCompleteWithCode(int percent) {
            if (this.textRef != null) {
                TextView textView = (TextView) this.textRef.get();
                if (textView != null) {
                    textView.setText("");
                }
            }
        }

        @Override
        public void onPause() {
            if (this.textRef != null) {
                TextView textView = (TextView) this.textRef.get();
                if (textView != null) {
                    textView.setText("");
                }
            }
        }

        @Override
        public void onComplete() {
            if (this.textRef != null) {
                TextView textView = (TextView) this.textRef.get();
                if (textView != null) {
                    textView.setText("");
                }
            }
        }
    }

    /**
     * Finds each view of the interstitial layout once from the container, so setupViews can reach
     * them; an id missing from the layout leaves its field null.
     */
    private class ViewHolder {
        private View rootView;
        private ImageView closeButton;
        private ImageView imageView;
        private ImageView labelView;
        private View descLayout;
        private ImageView iconView;
        private TextView descView;
        private RatingView ratingView;
        private View descLayout2;
        private TextView descView2;
        private TextView titleView;
        private TextView actionView;

        public ViewHolder(View view) {
            this.rootView = view;
            this.closeButton = (ImageView) view.findViewById(R.id.xm_iv_close);
            this.imageView = (ImageView) view.findViewById(R.id.xm_iv);
            this.labelView = (ImageView) view.findViewById(R.id.xm_iv_label);
            this.descLayout = view.findViewById(R.id.layout_desc);
            this.iconView = (ImageView) view.findViewById(R.id.xm_iv_icon);
            this.descView = (TextView) view.findViewById(R.id.adv_desc_view);
            this.ratingView = (RatingView) view.findViewById(R.id.rating_view);
            this.descLayout2 = view.findViewById(R.id.layout_desc2);
            this.descView2 = (TextView) view.findViewById(R.id.adv_desc_view2);
            this.titleView = (TextView) view.findViewById(R.id.adv_title_view);
            this.actionView = (TextView) view.findViewById(R.id.adv_action_view);
        }
    }
}
