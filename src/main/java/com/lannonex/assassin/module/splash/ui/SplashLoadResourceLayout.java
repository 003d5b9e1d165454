/*
 * Drives the splash loading view: an intro video, then a progress bar fed by two sources.
 * updateProgress shows byte counts while resources download. EventBus messages with code 21 reach
 * update and drive a timer-paced bar while the game loads. The loaded flag marks which source is
 * current, and onProgressFull fires only for a full bar in the game-load phase. initViews
 * registers with the bus, so release must be called.
 */
package com.lannonex.assassin.module.splash.ui;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renveza.common.base.view.FrameLayoutWrapper;
import com.renveza.common.event.EventBus;
import com.renveza.common.event.model.EventMessage;
import com.renveza.common.util.ThreadUtil;
import com.lannonex.assassin.R;
import com.lannonex.assassin.module.resdownload.helper.ResManager;
import com.lannonex.assassin.animation.FadeUtils;
import com.lannonex.assassin.animation.VisibilityUtils;
import com.lannonex.assassin.util.AppPrefs;
import com.lannonex.assassin.util.DeviceUtils;
import com.lannonex.assassin.util.FileSizeUtils;
import com.lannonex.assassin.util.TimerUtils;
import com.lannonex.assassin.wight.SkewProgressView;
import com.lannonex.assassin.wight.StrokeTextView;

import app.util.ScreenUtils;

import java.util.Observable;
import java.util.Observer;

public class SplashLoadResourceLayout extends FrameLayoutWrapper implements Observer {
    public static final String TAG = "SplashLoadResourceLayout";

    private LinearLayout progressLayout;
    private SkewProgressView progressView;
    private FrameLayout contentLayout;
    private TextView versionView;
    private TextView tipsView;

    private SplashVideoLayout videoLayout;
    private LoadListener listener;
    private StrokeTextView stepTipsView;
    private StrokeTextView downloadTipsView;
    private StrokeTextView downloadSizeView;
    private StrokeTextView totalSizeView;
    private StrokeTextView percentView;
    /**
     * True while game-load events drive the bar and false during downloads; it gates
     * onProgressFull.
     */
    private boolean loaded;
    /**
     * Once showComplete sets this, later game-load events and any timer ticks leave the bar alone.
     */
    private boolean progressDone;
    /**
     * Cached params of downloadSizeView, used to skip re-layout when the computed width has not
     * changed.
     */
    private ViewGroup.LayoutParams layoutParams;
    private FrameLayout gameZoneLayout;
    private TextView gameZoneView;
    /**
     * Created by the first game-load event that reaches firstAni, reused afterwards, and cancelled
     * in release.
     */
    private TimerUtils splashTimer;

    public interface LoadListener {
        void onProgressFull();

        void onVideoComplete();
    }

    @Override
    protected void initData() {

    }

    public SplashLoadResourceLayout(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setBackgroundColor(Color.BLACK);
        progressDone = false;
        setTag(TAG);
        // Registers with a process-wide bus, which keeps a reference to this view until release
        // removes it.
        EventBus.getInstance().addObserver(this);
        View rootView = inflater.inflate(R.layout.layout_load_resources, this);
        progressLayout = rootView.findViewById(R.id.llLoadResourcesProgress);
        // The bar stays hidden until the first progress update, and the content until the video
        // completes.
        progressLayout.setVisibility(INVISIBLE);
        progressView = rootView.findViewById(R.id.spvLoadResourcesProgress);
        progressView.setOnProgressInter(new SkewProgressView.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(float progress, float oldProgress, float maxProgress) {
                // Requires the game-load phase; updateProgress clears loaded, so a full bar during
                // a download is ignored.
                if (loaded && progress >= maxProgress && listener != null) {
                    listener.onProgressFull();
                }

            }
        });

        videoLayout = rootView.findViewById(R.id.svv);
        contentLayout = rootView.findViewById(R.id.flContent);
        versionView = rootView.findViewById(R.id.tvGameResourceVersion);
        tipsView = rootView.findViewById(R.id.tvLoadTips);
        versionView.setText("V" + ResManager.getInstance().getVersion());
        tipsView.setText(ResManager.getInstance().getSplashTip(getContext()));
        contentLayout.setVisibility(INVISIBLE);

        stepTipsView = findViewById(R.id.stvLoadResourceStepTips);
        downloadTipsView = findViewById(R.id.stvLoadResourceDownloadTips);
        downloadSizeView = findViewById(R.id.stvLoadResourceDownloadSize);
        totalSizeView = findViewById(R.id.stvLoadResourceTotalSize);
        percentView = findViewById(R.id.stvLoadResourcePercent);
        gameZoneLayout = findViewById(R.id.flLoadResourceGameZone);
        gameZoneView = findViewById(R.id.tvLoadResourceGameZone);
        final String gameZone = AppPrefs.getGameZone();
        // Hidden rather than gone when no zone is stored, so its layout space stays reserved.
        if (DeviceUtils.isBlankOrNull(gameZone)) {
            gameZoneLayout.setVisibility(INVISIBLE);
        } else {
            gameZoneLayout.setVisibility(VISIBLE);
            gameZoneView.setText(gameZone);
        }
    }

    @Override
    protected void initListeners() {

    }

    public SplashLoadResourceLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashLoadResourceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SplashLoadResourceLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }


    /**
     * Without a video view, the video counts as finished, so callers do not wait on it.
     */
    public boolean isVideoFinished() {
        if (videoLayout == null) {
            return true;
        }
        return videoLayout.isVideoFinished();
    }

    public void playVideo() {
        if (videoLayout == null) {
            return;
        }
        videoLayout.play(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                FadeUtils.fadeIn(contentLayout);
                // After playback the content fades in, and onVideoComplete follows 1300 ms later
                // on the main handler.
                ThreadUtil.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onVideoComplete();
                        }
                    }
                }, 1300);
            }
        });
    }

    @Override
    public void update(Observable observable, Object object) {
        // Handles only EventMessage objects with code 21. Their data must be an int[] of at least
        // three values (progress, firstAni, eachAni); a shorter array makes the indexing throw.
        if (object != null && object instanceof EventMessage) {
            EventMessage msg = (EventMessage) object;
            if (msg == null) {
                return;
            }
            int code = msg.getCode();
            if (code == 21) {
                Object data = msg.getData();
                if (data == null || !(data instanceof int[])) {
                    return;
                }

                int[] progress = (int[]) data;
                int p = progress[0];
                int fv = progress[1];
                int ev = progress[2];
                updateLoadProgress(p, fv, ev);
            }
        }
    }

    public void showContent() {
        if (contentLayout != null) {
            contentLayout.setVisibility(VISIBLE);
        }
    }

    public void showComplete() {
        // Set before animating, so a running timer tick returns early instead of pulling the bar
        // back below full.
        progressDone = true;
        if (percentView != null) {
            percentView.setText("100%");
        }
        if (progressView != null) {
            // Reaching the maximum is what the listener in initViews checks before calling
            // onProgressFull.
            progressView.animateProgress(progressView.getMaxProgress(), false);
        }

    }

    /**
     * Shows the game-load phase on a 0–1000 bar scaled to max = firstAni + 30. Events carry
     * progress up to firstAni; the timer then adds up to 30 steps, one every eachAni / 30, and
     * caps the display at 99%. Example: firstAni 70, progress 70 and eachAni 0 give max 100, a bar
     * of 700 at 70%, and a period of 1500 / 30 = 50. Tick 10 shows 800 at 80%; tick 30 is held at
     * 990 at 99%.
     */
    private void updateLoadProgress(int progress, int firstAni, int eachAni) {
        if (progressDone) {
            return;
        }
        loaded = true;
        if (progressLayout != null && progressView != null) {
            VisibilityUtils.setVisibility(downloadTipsView, INVISIBLE);
            VisibilityUtils.setVisibility(downloadSizeView, INVISIBLE);
            VisibilityUtils.setVisibility(totalSizeView, INVISIBLE);
            if (stepTipsView != null) {
                stepTipsView.setText("正在加载游戏");
            }
            progressLayout.setVisibility(View.VISIBLE);
            progressView.setMaxProgress(1000);
            // A progress of 0 or 1 is treated as a restart, so the bar snaps back to empty first.
            if (progress <= 1) {
                progressView.resetAnimatedProgress();
                progressView.animateProgress(0, false);
            }
            // When firstAni is 0 or less, the bar and text stay at 0 and no timer runs.
            if (firstAni <= 0) {
                progressView.setProgress(0);
                percentView.setText("0%");
            } else {
                if (eachAni <= 0) {
                    eachAni = 1500;
                }
                final int max = firstAni + 30;
                if (progress >= firstAni) {
                    // Integer division truncates: progress 71 with firstAni 71 gives max 101, a
                    // bar of 702 and 70%.
                    progressView.setProgress(progress * 1000 / max);
                    percentView.setText((progress * 100 / max) + "%");
                    if (splashTimer == null) {
                        splashTimer = TimerUtils.createTimer();
                    }
                    // Copied into a final local because the anonymous callback can only capture
                    // effectively final variables.
                    final int finalProgress = progress;
                    splashTimer.start(eachAni / 30, new TimerUtils.TimerCallback() {
                        @Override
                        public boolean onTick(int i) {
                            if (progressDone) {
                                return true;
                            }
                            // never report 100% while the game is still loading
                            final int p = finalProgress + i;
                            int percent = p * 100 / max;
                            final int post;
                            // Clamping to max - 1 holds the bar at 990 of 1000 until showComplete
                            // takes it to full.
                            if (p >= max) {
                                post = max - 1;
                                percent = 99;
                            } else {
                                post = p;
                            }
                            progressView.setProgress(post * 1000 / max);
                            percentView.setText(percent + "%");

                            // Returns true on tick 30, once the added steps have covered the
                            // 30-step margin above firstAni.
                            return i == 30;
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                }
            }
        }

    }


    /**
     * Shows sizes in KB when totalBytes / 1024 is at most 999 (below 1,024,000 bytes), otherwise
     * in MB with two decimals. For example, an 800,000-byte total gives 781 and stays in KB, while
     * 3,000,000 gives 2929 and switches to MB. The loaded-size box is 27, 33 or 38 dp wide for
     * texts of up to 3, 4, or 5 or more characters; "12.34" takes 38 dp. The tips view gets the
     * same width as right padding.
     */
    private void updateSizeText(long loadedBytes, long totalBytes) {
        boolean useKb = totalBytes / 1024 <= 999;
        if (downloadSizeView != null) {
            String text;
            if (useKb) {
                text = FileSizeUtils.toUnit(loadedBytes, 1024.0, 0) + "";
            } else {
                // 1.048576E06 is 1024 × 1024 bytes per MB.
                text = String.format("%.2f", FileSizeUtils.toUnit(loadedBytes, 1.048576E06, 2));
            }
            final int length = text.length();
            final int px;
            if (length >= 5) {
                px = ScreenUtils.dpToPx(38);
            } else if (length >= 4) {
                px = ScreenUtils.dpToPx(33);
            } else {
                px = ScreenUtils.dpToPx(27);
            }
            // Re-applies layout only when the width changes, so repeated updates with text of the
            // same length skip a layout pass.
            if (layoutParams == null || layoutParams.width != px) {
                layoutParams = downloadSizeView.getLayoutParams();
                layoutParams.width = px;
                downloadSizeView.setLayoutParams(layoutParams);
                if (downloadTipsView != null) {
                    downloadTipsView.setPadding(downloadTipsView.getPaddingLeft(),
                            downloadTipsView.getPaddingTop(), px, downloadTipsView.getPaddingBottom());
                }
            }
            downloadSizeView.setText(text);
        }
        if (totalSizeView != null) {
            final String totalText;
            if (useKb) {
                totalText = "KB/" + FileSizeUtils.toUnit(totalBytes, 1024.0, 0) + "KB";
            } else {
                totalText = "MB/" + FileSizeUtils.toUnit(totalBytes, 1.048576E06, 2) + "MB";
            }
            totalSizeView.setText(totalText);
        }
    }

    public void setStepTips(String tips) {
        if (stepTipsView != null) {
            stepTipsView.setText(tips);
        }
    }

    /**
     * Shows the resource-download phase: it clears loaded so onProgressFull cannot fire, shows the
     * size texts, and animates the bar to loadedBytes scaled to 1000. Example: 256 KB of 1024 KB
     * gives 250 and 25%. The arithmetic stays in long, so large byte counts do not overflow before
     * the division.
     */
    public void updateProgress(long loadedBytes, long totalBytes) {
        loaded = false;
        if (progressLayout != null && progressView != null) {
            // A loaded count of zero or less resets the bar to empty before the new download is
            // drawn.
            if (loadedBytes <= 0) {
                progressView.resetAnimatedProgress();
                progressView.animateProgress(0, false);
            }
            if (stepTipsView != null) {
                stepTipsView.setText("正在更新资源文件");
            }
            progressLayout.setVisibility(View.VISIBLE);
            progressView.setMaxProgress(1000);
            updateSizeText(loadedBytes, totalBytes);
            // A total of zero or less skips the division and shows 0%.
            if (totalBytes <= 0) {
                progressView.setProgress(0);
                percentView.setText("0%");
            } else {
                int progress = progressView.getProgress();
                progressView.animateProgress((int) (loadedBytes * 1000 / totalBytes), progress > 0);
                percentView.setText((loadedBytes * 100 / totalBytes) + "%");
            }
            VisibilityUtils.setVisibility(downloadTipsView, VISIBLE);
            VisibilityUtils.setVisibility(downloadSizeView, VISIBLE);
            VisibilityUtils.setVisibility(totalSizeView, VISIBLE);
        }

    }


    /**
     * Unregisters from the bus, which would otherwise keep this view and keep delivering events to
     * it, then cancels the splash timer before the base teardown.
     */
    public void release() {
        EventBus.getInstance().deleteObserver(this);
        TimerUtils.cancel(splashTimer);
        super.onDestroy();
    }
}
