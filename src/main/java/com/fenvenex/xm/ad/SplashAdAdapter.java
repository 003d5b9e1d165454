/*
 * Builds a splash view for one AdItem and runs a countdown of one to five seconds on a main-looper
 * WeakHandler that calls back into onMessage. When the EmptyView inside the view is shown, the
 * adapter notifies the listener, reports the view size and sends the first tick. Each tick lowers
 * the count and updates the skip text until zero ends the ad. While online, a tap on the view
 * stops the countdown, dispatches the click and ends the ad 500 ms later, and skip stops the
 * countdown. The only way to build one is create, which gives the item its request before any view
 * is set up.
 */
package com.fenvenex.xm.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.base.WeakHandler;
import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.RewardVideoAd;
import com.fenvenex.xm.TouchTracker;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.callback2.DownloadCallback;
import com.fenvenex.xm.view.EmptyView;
import com.fenvenex.xm.view.XMSplashView;

public class SplashAdAdapter implements WeakHandler.MessageCallback, RewardVideoAd {

    private Context context;
    private XMSplashView splashView;
    /**
     * Bound to the main looper, so ticks, skip-text updates and the delayed end callback run on
     * the UI thread.
     */
    private WeakHandler countdownHandler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * Seconds left, kept in the range 1 to 5 until the countdown ends. Click and skip set it to 0,
     * so any tick that still arrives drives it negative and is ignored by onMessage.
     */
    private int remainingSeconds;
    private RewardVideoListener listener;
    private AdItem ad;

    private SplashAdAdapter(Context context, AdItem ad) {
        this.context = context;
        this.ad = ad;
        setupView();
    }

    public static SplashAdAdapter create(Context context, AdItem ad, AdRequest spec) {
        ad.setExtras(spec);
        return new SplashAdAdapter(context, ad);
    }

    private void setupView() {
        splashView = new XMSplashView(context);
        // Clamped into 1 to 5 by these two lines: a show time of 8 gives 5, 0 or a negative value
        // gives 1, and 3 stays 3.
        remainingSeconds = Math.min(ad.getShowTime(), 5);
        remainingSeconds = Math.max(1, remainingSeconds);
        updateSkipText(remainingSeconds);
        setupListeners();
    }

    private void setupListeners() {
        EmptyView emptyView = new EmptyView(context, splashView);
        splashView.addView(emptyView);
        splashView.setLogo(ad.getCornerMark());
        emptyView.setCallback(new EmptyView.Callback() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onAdClick(splashView);
                }
                splashView.post(new Runnable() {
                    @Override
                    public void run() {
                        int width = splashView.getWidth();
                        int height = splashView.getHeight();
                        ad.reportSize(width, height);
                    }
                });
                // The first tick is sent with no delay and lowers the count at once. With 3
                // seconds the text goes from 3 to 2 immediately, to 1 after one second, and the ad
                // ends one second later; with 1 second it ends as soon as it is shown.
                countdownHandler.sendEmptyMessage(1);
            }

            @Override
            public void onVisibilityChanged(boolean isVisible) {
            }

            @Override
            public void onDetached() {
            }
        });
        splashView.setOnTouchListener(new View.OnTouchListener() {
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
                    int width = splashView.getWidth();
                    int height = splashView.getHeight();
                    clickPosition.setDownX(x);
                    clickPosition.setDownY(y);
                    clickPosition.setUpX(x);
                    clickPosition.setUpY(y);
                    clickPosition.setWidth(width);
                    clickPosition.setHeight(height);
                }
                // Returning false lets the click listener below still fire for the same gesture.
                return false;
            }
        });
        splashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While isOnline is false, a tap on the view does nothing.
                if (SdkDelegate.getInstance().isOnline()) {
                    if (listener != null) {
                        listener.onAdShow(v);
                    }
                    // All pending ticks are removed and the count zeroed before the click is
                    // dispatched. The end callback is then posted on the same handler 500 ms
                    // later.
                    countdownHandler.removeCallbacksAndMessages(null);
                    remainingSeconds = 0;
                    ad.dispatchClick(false);
                    countdownHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onVideoEnd();
                            }
                        }
                    }, 500);
                }
            }
        });
        splashView.setSkipListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip acts only while online and only when a listener is set; otherwise the
                // countdown keeps running.
                if (SdkDelegate.getInstance().isOnline()) {
                    if (listener != null) {
                        countdownHandler.removeCallbacksAndMessages(null);
                        remainingSeconds = 0;
                        listener.onVideoStart();
                    }
                }
            }
        });
    }

    private void updateSkipText(int seconds) {
        // For 3 seconds the text becomes "跳过广告(3)".
        String skipText = String.format("跳过广告(%s)", seconds);
        splashView.setSkipText(skipText);
    }

    public void setBackground(Drawable drawable) {
        splashView.setDrawable(drawable);
    }

    @Override
    public View getAdView() {
        return splashView;
    }

    @Override
    public void setVideoListener(RewardVideoListener videoListener) {
        listener = videoListener;
    }

    @Override
    public void setAdListener(DownloadCallback eventListener) {
        ad.setEndListener(eventListener);
    }

    @Override
    public void onMessage(Message message) {
        // Only message 1 is handled. At 0 the ad ends and every pending message is dropped; above
        // 0 the text is updated and the next tick is scheduled one second later; below 0 nothing
        // happens.
        if (message.what == 1) {
            --remainingSeconds;
            if (remainingSeconds == 0) {
                if (listener != null) {
                    listener.onVideoEnd();
                }
                countdownHandler.removeCallbacksAndMessages(null);
            } else if (remainingSeconds > 0) {
                updateSkipText(remainingSeconds);
                countdownHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    public AdItem getAd() {
        return ad;
    }

    @Override
    public int getVideoDuration() {
        // Always 0, since a splash view has no video length.
        return 0;
    }
}
