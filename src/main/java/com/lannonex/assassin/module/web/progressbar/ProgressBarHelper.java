/*
 * Animates a page-load bar for a WebView on a 0–1000 scale, which is finer than WebView's own
 * 0–100 progress. WebView callbacks set a target and a speed through updateProgress. A main-thread
 * ProgressHandler calls incrementProgress every 20 ms to move currentProgress toward that target
 * and draws it through setProgressValue. onPageStarted must come first: it resets the counters and
 * starts the tick loop. The loop stops once the bar nears 1000 with a complete target, or when
 * setProgressValue is given 1000.
 */
package com.lannonex.assassin.module.web.progressbar;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * 进度条代理
 */
public class ProgressBarHelper {
    public static final String TAG = "ProgressHelper";
    /**
     * WebView reports 0–100, so updateProgress multiplies by 10 to reach this scale.
     */
    private final static int MAX_PROGRESS = 1000;
    private ProgressHandler handler;
    private int currentProgress;
    private int increment;
    private int targetProgress;
    /**
     * Added to the remaining-distance fraction in incrementProgress: 0.8 while loading, 1.2 once
     * finished, and 0.9 after a null view.
     */
    private float speedFactor = 0.9f;
    private int lastProgress = 0;
    private ProgressProxy progressDisplay;
    private boolean visible;
    private boolean finished;

    public ProgressBarHelper(ProgressProxy progressDisplay) {
        this.progressDisplay = progressDisplay;
        handler = new ProgressHandler(this);
    }

    /**
     * The step grows when speedFactor plus the remaining fraction exceeds 1 and shrinks otherwise,
     * but never drops below 5. Example: increment 5, speedFactor 0.8, target 500 and current 0
     * give factor 0.5 and m = (int) 6.5 = 6.
     */
    private void incrementProgress(WebView webView) {
        float factor = (targetProgress - currentProgress) * 1f / MAX_PROGRESS;
        int m = (int) Math.max(increment * (speedFactor + factor), 5);

        increment = m;
        // Within 10 of the end, the bar passes an unfinished target only by half steps that stay
        // under 990, with the step cut to 80%; otherwise it holds. Example: current 985, m 10,
        // target 800: 985 + 5 is not below 990, so the bar stays at 985 until the target becomes
        // 1000.
        if (currentProgress + m >= MAX_PROGRESS - 10) {
            if (currentProgress + m > targetProgress && targetProgress < MAX_PROGRESS) {
                if (currentProgress + m / 2 < MAX_PROGRESS - 10) {
                    currentProgress = currentProgress + m / 2;
                    increment = (int) (m * 0.8);
                }
            } else
                currentProgress = currentProgress + m;
        } else
            currentProgress = currentProgress + m;
        if (currentProgress > MAX_PROGRESS)
            currentProgress = MAX_PROGRESS;

        updateProgress(webView);

        // Ends the loop once current is at least 990 and the target is 0, 2000, or 990 and above;
        // the counters are reset so the next page starts from zero.
        if ((targetProgress == MAX_PROGRESS * 2 ||
                targetProgress >= MAX_PROGRESS - 10 ||
                targetProgress == 0) && currentProgress >= MAX_PROGRESS - 10) {
            handler.sendStopMessage();
            currentProgress = 0;
            targetProgress = 0;
            if (progressDisplay != null) {
                progressDisplay.hide();
            }
        }
    }

    /**
     * Jumps straight to full. setProgressValue(1000) sends the stop message and hides the display,
     * and finished makes later updates aim at 1000 with the faster factor.
     */
    public void complete() {
        targetProgress = MAX_PROGRESS;
        currentProgress = MAX_PROGRESS;
        visible = false;
        setProgressValue(MAX_PROGRESS);
        finished = true;
    }

    /**
     * 通知监听器页面开始加载
     *
     * @param view 要显示进度的WebView
     */
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        if (progressDisplay != null) {
            progressDisplay.show();
            currentProgress = 0;
            targetProgress = 0;
            increment = 5;
            // Drops any pending ticks so that only one loop runs once the new one is started.
            handler.removeCallbacksAndMessages(null);
            handler.sendProgressMessage(view);
            updateProgress(view);
        }
        finished = false;
    }

    /**
     * 通知监听器页面加载完成
     *
     * @param view 要显示进度的WebView
     */
    public void onPageFinished(WebView view, String url) {
        complete();
    }

    /**
     * 加载错误
     */
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        hideProgress();
        finished = true;
    }

    /**
     * 通知监听器进度变化
     *
     * @param view     要显示进度的WebView
     * @param progress 当前进度
     */
    public void onProgressChanged(WebView view, int progress) {
        // The progress argument is ignored; the target is read from view.getProgress().
        updateProgress(view);
    }

    /**
     * 更新进度
     *
     * @param view 要显示进度的WebView
     */
    public void updateProgress(WebView view) {
        // Only sets the target and speed and redraws the current value; the tick loop does the
        // moving. Example: WebView progress 45 gives target 450.
        if (view != null) {
            if (finished) {
                if (targetProgress < MAX_PROGRESS) {
                    targetProgress = MAX_PROGRESS;
                }
                speedFactor = 1.2f;
            } else {
                targetProgress = view.getProgress() * 10;
                speedFactor = 0.8f;
            }
            setProgressValue(currentProgress);
        } else {
            hideProgress();
            targetProgress = MAX_PROGRESS;
            setProgressValue(currentProgress);
            speedFactor = 0.9f;
        }
    }

    public void finish() {
        complete();
    }

    /**
     * 更新当前加载进度
     *
     * @param progress 当前的加载进度（0~{@link #MAX_PROGRESS}）
     */
    public void setProgressValue(int progress) {
        if (this.progressDisplay == null)
            return;
        // A value strictly between 0 and 1000 shows the display once and is pushed only when it
        // changed. A value of 0 or less draws 0, and 1000 or more draws full and stops the tick
        // loop; both of these then hide the display.
        if (progress > 0 && progress < MAX_PROGRESS) {
            if (!visible) {
                visible = true;
                progressDisplay.show();
            }
            if (lastProgress != progress) {
                lastProgress = progress;
                progressDisplay.setProgress(progress);
            }
        } else {
            if (progress <= 0) {
                progressDisplay.setProgress(0);
            } else if (progress >= MAX_PROGRESS) {
                progressDisplay.setProgress(MAX_PROGRESS);
                handler.sendStopMessage();
            }

            progressDisplay.hide();
            visible = false;
        }
    }

    public void hideProgress() {
        if (progressDisplay != null) {
            progressDisplay.hide();
            targetProgress = MAX_PROGRESS;
            visible = false;
        }
    }


    /**
     * Runs on the main looper so display calls happen on the UI thread, and holds the helper
     * weakly so queued messages do not keep it alive; ticks are skipped once the helper is
     * collected.
     */
    public static class ProgressHandler extends Handler {

        public ProgressHandler(ProgressBarHelper helper) {
            super(Looper.getMainLooper());
            helperRef = new WeakReference<ProgressBarHelper>(helper);
        }

        public void sendProgressMessage(WebView webView) {
            Message msg = Message.obtain();
            msg.what = MessageType.MSG_PROGRESS;
            msg.obj = webView;
            sendMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            if (helperRef.get() == null)
                return;
            switch (msg.what) {
                case MessageType.MSG_PROGRESS:
                    WebView webView = (WebView) msg.obj;

                    helperRef.get().incrementProgress(webView);
                    Message message = Message.obtain();
                    message.what = MessageType.MSG_PROGRESS;
                    message.obj = webView;
                    // Removing pending ticks before rescheduling keeps at most one tick queued, so
                    // repeated sends don't speed up the loop.
                    removeMessages(MessageType.MSG_PROGRESS);
                    sendMessageDelayed(message, delayMillis);
                    break;
                case MessageType.MSG_STOP:
                    // Removing the queued tick ends the loop; a later sendProgressMessage starts
                    // it again.
                    removeMessages(MessageType.MSG_PROGRESS);
                    break;
            }

        }

        public void sendStopMessage() {
            Message message = Message.obtain();
            message.what = MessageType.MSG_STOP;
            sendMessage(message);
        }

        private long delayMillis = 20;
        WeakReference<ProgressBarHelper> helperRef;

        public interface MessageType {
            int MSG_PROGRESS = 1;
            int MSG_STOP = 2;
        }

    }
}
