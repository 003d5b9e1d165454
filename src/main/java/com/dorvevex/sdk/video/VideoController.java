/*
 * Runs a full-screen video ad: the constructor builds views from the session's task, starts the
 * player on the creative-id URL and sets up the action button label. Player callbacks drive a
 * one-second ticker that reports tick and quartile events; buffering and error callbacks arm a
 * load timeout that skips straight to the tail view. Completion or that timeout shows a tail view,
 * or opens a landing page while the task is running and not completed. Every report is a
 * VideoEvent snapshot of duration, position, playState and soundOn sent through the AdSession.
 * mainHandler carries only the ticker, while uiHandler carries the timeout and the loading-bar
 * posts.
 */
package com.dorvevex.sdk.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorvevex.sdk.ClickInfo;
import com.dorvevex.sdk.VideoPlayer;
import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdInfo;
import com.dorvevex.sdk.ad.DownloadEventDispatcher;
import com.dorvevex.sdk.activity.XMLandingActivity;
import com.dorvevex.sdk.dialog.RewardCloseDialog;
import com.dorvevex.sdk.u.AdListener;
import com.dorvevex.sdk.view.base.AdRenderer;
import com.dorvevex.sdk.view.base.AdRendererRegistry;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.dorvevex.sdk.view.tail.TailActionListener;
import com.dorvevex.sdk.util.CacheUtils;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.engine.utils.INetworkUtils;
import com.xyz.sdk.engine.utils.IUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 播放器
 *
 */
public class VideoController implements VideoPlayer.OnPreparedListener, VideoPlayer.OnCompletionListener, VideoPlayer.OnErrorListener, VideoPlayer.OnInfoListener {


    /**
     * Fires on uiHandler 3 or 5 seconds after loading stalls and is removed by cancelLoadTimeout.
     * pausePlayback sets playState to 4, so the assignment of 5 must come after it for code 33 to
     * carry 5.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // 播放加载数据超时，则直接展示尾页
            // If playback loading data times out, directly show the tail view
            pausePlayback();
            stopProgressTicker();
            playState = 5;
            VideoEvent event = new VideoEvent(AdSession.CODE_33, duration, position, playState, soundOn);
            dispatcher.dispatch(event);
            showTailView();
        }
    };

    public static final int STATE_UNKNOWN = 0;
    public static final int STATE_PAUSED = 0;
    public static final int STATE_PLAYING = 1;

    /**
     * May be null in the constructor, in which case no views or player are built; most other
     * methods dereference it without a check.
     */
    private AdSession dispatcher;

    private VideoPlayer player;

    /**
     * duration is set in onPrepared, position is refreshed on each tick, and countdown holds the
     * seconds remaining.
     */
    private int duration;
    private int position;
    private int countdown = 0;
    private int elapsedSeconds = 0;
    /**
     * Values assigned in this class are 3 while playing, 4 paused, 5 after a load timeout and 6
     * after completion; the tail close button reads 6 to choose its status.
     */
    private int playState = STATE_PLAYING;

    /**
     * 是否已经进入落地页
     * Whether it has entered the landing page
     */
    private AtomicBoolean landingShown = new AtomicBoolean(false);
    /**
     * Holds only the progress ticker, so stopProgressTicker can clear the whole handler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 当前是否在请求的状态，每次重置时，都需要将该参数置为false
     * Whether currently in request state, this parameter needs to be set to false each time reset is performed
     */
    private AtomicBoolean loadPending = new AtomicBoolean(false);

    private Activity activity;
    private View rootView;

    private AdRenderer actionView;
    private FrameLayout videoContainer;
    private FrameLayout tailContainer;
    private VideoStateListener playbackCallback;

    private AbstractDownloadTask adItem;
    private ProgressBar loadingBar;
    /**
     * Set from the music stream volume in initViews, then by the voice toggle; it is passed as the
     * fourth VideoEvent argument.
     */
    private boolean soundOn;
    private AdListener downloadListener;

    /**
     * Index of the next start or quartile code the ticker will report, from 0 up to 4.
     */
    int quartileIndex;

    private Handler uiHandler = new Handler(Looper.getMainLooper());

    private RewardCloseDialog exitDialog;

    /**
     * 播放缓冲统计
     * Playback buffering statistics
     */
    private PlaybackStats stats;

    /**
     * Stamped when buffering starts and subtracted when it ends to give the buffered milliseconds.
     */
    long bufferStartTime = 0L;

    private INetworkUtils networkUtils = CM.use(INetworkUtils.class);

    /**
     * 关闭落地页
     * Close landing page
     *
     * @param status 关闭行为状态码
     *               Close action status code
     */
    private void closeLanding(int status) {
        // Reports code 12 carrying the given close status, then finishes the activity unless it is
        // already finishing.
        VideoEvent event = new VideoEvent(AdSession.CODE_12, duration, position, playState, soundOn);
        event.closeAction = status;
        dispatcher.dispatch(event);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 展示可定制小尾巴
     * Show customizable tail
     */
    private void showTailView() {
        // Set first because the landing-page branch below returns early, and isLanded must still
        // report true.
        landingShown.set(true);
        // 设置当前布局的改变
        // Set changes in the current layout
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        // Pins the video container to the top with no margin; if the renderer says it is ready,
        // the container is hidden altogether.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = 0;
        videoContainer.setLayoutParams(params);
        boolean flag = actionView.isReady();
        if (flag) {
            videoContainer.setVisibility(View.GONE);
        }

        loadingBar.setVisibility(View.INVISIBLE);

        // While the task is running and not completed, a landing page opens instead of the tail.
        // Its static close callback reports code 12 (closeAction left at 0) and finishes with no
        // transition animation.
        if (!adItem.isCompleted() && adItem.isRunning()) {
            CloseCallback callback = new CloseCallback() {
                @Override
                public void onClose() {
                    VideoEvent event = new VideoEvent(AdSession.CODE_12, duration, position, playState, soundOn);
                    dispatcher.dispatch(event);

                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                }
            };

            DownloadEventDispatcher.openLandingPage(activity, adItem);
            XMLandingActivity.setCloseCallback(callback);
            return;
        }

        // Otherwise the tail is bound into tailContainer, but only while the activity is alive and
        // a renderer exists.
        IUtils utils = CM.use(IUtils.class);
        if (utils.isActivityAlive(activity)) {
            if (actionView != null) {
                tailContainer.setVisibility(View.VISIBLE);
                actionView.bindFloatView(tailContainer, adItem, new TailActionListener() {
                    @Override
                    public void onAdClicked(ClickInfo size) {
                        VideoEvent event = new VideoEvent(AdSession.CODE_17, duration,
                                position, playState, soundOn);
                        event.size = size;
                        dispatcher.dispatch(event);
                    }

                    @Override
                    public void onCloseClicked() {
                        // Status 0 after completion (state 6) and 1 otherwise, for example after a
                        // load timeout (state 5).
                        closeLanding(playState == 6 ? 0 : 1);
                    }
                });
            }
        }
    }

    private void setupDownloadButton() {
        // The label is the deep-link text when present; otherwise it is one of two fixed labels,
        // chosen by isCompleted.
        String des = adItem.getDeepLink();
        if (TextUtils.isEmpty(des)) {
            if (adItem.isCompleted()) {
                des = "立即下载";
            } else {
                des = "查看详情";
            }
        }

        // For completed tasks, a listener is registered that rewrites the label on each download
        // state; other tasks keep a static label.
        if (adItem.isCompleted()) {
            final String idleText = des;
            downloadListener = new AdListener() {

                private long lastUpdate;
                private int lastPercent;

                @Override
                public void onProgress(int i) {
                    if (actionView != null) {
                        actionView.setOperationText(idleText);
                    }
                }

                @Override
                public void onStateChanged(int i) {
                    if (actionView != null) {
                        long current = System.currentTimeMillis();
                        // Throttles progress text: an update is dropped if the percent is
                        // unchanged or less than 100 ms have passed, but 100 always shows.
                        // Example: 40 at t=0 shows, 41 at t=50 is dropped, 41 at t=150 shows.
                        if (i != 100 && (i == lastPercent || current - lastUpdate <= 100)) {
                            return;
                        }

                        lastUpdate = current;
                        lastPercent = i;
                        actionView.setOperationText("下载中" + i + "%");
                    }
                }

                @Override
                public void onFailed(int i) {
                    if (actionView != null) {
                        actionView.setOperationText("继续下载");
                    }
                }

                @Override
                public void onDownloadFinished() {
                    if (actionView != null) {
                        actionView.setOperationText("安装应用");
                    }
                }

                @Override
                public void onIdle() {
                    if (actionView != null) {
                        actionView.setOperationText(idleText);
                    }
                }

                @Override
                public void onInstalled() {
                    if (actionView != null) {
                        actionView.setOperationText("打开应用");
                    }
                }
            };
            adItem.setPrimaryListener(downloadListener);
            return;
        }

        if (actionView != null) {
            actionView.setOperationText(des);
        }
    }

    /**
     * 启动定时器，定时上报播放状态数据
     * Start timer, report playback status data at regular intervals
     */
    private void startProgressTicker() {
        // Clearing first means repeated starts leave a single ticker running.
        stopProgressTicker();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reschedules itself before doing any work, so it keeps ticking every second until
                // mainHandler is cleared.
                mainHandler.postDelayed(this, 1000);
                int totalDuration = getPlayerDuration();
                position = getPlayerPosition();
                // With both values known, countdown is the whole seconds left: 30000 ms total at
                // position 12500 gives 17. Otherwise the previous value is decremented.
                if (totalDuration > 0 && position > 0) {
                    countdown = (totalDuration - position) / 1000;
                } else {
                    countdown -= 1;
                }

                if (actionView != null) {
                    actionView.setProgress(countdown);
                }

                // Carries the duration stored in onPrepared, not the freshly read totalDuration.
                VideoEvent event = new VideoEvent(AdSession.TICK_EVENT, duration, position, playState, soundOn);
                dispatcher.dispatch(event);

                float[] fractions = {0, 0.25f, 0.5f, 0.75f};
                String[] codes = {AdSession.CODE_3, AdSession.CODE_4, AdSession.CODE_5, AdSession.CODE_6};

                // At most one code is sent per tick, so thresholds crossed together fire on
                // successive ticks. Fraction 0 sends code 3 at the first positive position; for
                // 20000 ms, codes 4, 5 and 6 follow at 5000, 10000 and 15000. Code 7 comes from
                // onCompletion.
                if (position > 0 && quartileIndex < 4
                        && (position >= fractions[quartileIndex] * totalDuration)) {
                    event = new VideoEvent(codes[quartileIndex], duration, position, playState, soundOn);
                    dispatcher.dispatch(event);
                    quartileIndex++;
                }
            }
        }, 1000);
    }

    private void stopProgressTicker() {
        // A null token removes every pending post on mainHandler, which here means the ticker.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private int getPlayerPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    private int getPlayerDuration() {
        return player != null ? player.getDuration() : 0;
    }

    /**
     * 初始化界面
     * Initialize interface
     */
    private void initViews() {
        RelativeLayout relativeLayout = rootView.findViewById(R.id.xm_rl_container);

        if (adItem.isCanceled()) {
            // Cancelled tasks get the legacy renderer for their template; the renderer must exist,
            // since it is used without a check.
            actionView = AdRendererRegistry.getLegacyRenderer(adItem.getTemplate());
        } else {
            actionView = AdRendererRegistry.getRenderer(adItem.getTemplate());
        }
        actionView.bindView(activity, relativeLayout, adItem, actionListener);
        videoContainer = rootView.findViewById(R.id.xm_video_container);
        tailContainer = rootView.findViewById(R.id.xm_tail_view_container);
        loadingBar = rootView.findViewById(R.id.xm_loading_progressbar);
        actionView.attachTo(videoContainer);

        AudioManager audioMgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioMgr != null) {
            // Despite its name, maxVolume holds the current music volume, and any value above 0
            // counts as sound on.
            int maxVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            soundOn = maxVolume > 0;
        }

        // Codes 2 and 32 go out before playback begins, because the constructor calls initViews
        // before startVideo.
        VideoEvent event = new VideoEvent(AdSession.CODE_2, duration, position, playState, soundOn);
        dispatcher.dispatch(event);
        event = new VideoEvent(AdSession.CODE_32, duration, position, playState, soundOn);
        dispatcher.dispatch(event);

        // The same stats object is handed to AdInfo tasks, so buffering figures collected in
        // onInfo reach the task.
        stats = new PlaybackStats();

        if (adItem instanceof AdInfo) {
            ((AdInfo) adItem).setPlaybackStats(stats);
        }
    }

    /**
     * 是否播放就绪
     * Whether playback is ready
     */
    public boolean isPrepared() {
        return player != null && player.getCurrentStatus() == 4;
    }

    /**
     * 播放期间时
     * During playback
     */
    public boolean isPlaybackActive() {
        return player != null ? player.isPlaying() : false;
    }

    /**
     * 是否暂停
     * Whether paused
     */
    public boolean isPaused() {
        return player != null && player.getCurrentStatus() == 2;
    }

    /**
     * 是否缓冲
     * Whether buffering
     */
    public boolean isBuffering() {
        return player != null && player.getCurrentStatus() == 1;
    }

    /**
     * 退出弹框活跃
     * Exit dialog active
     */
    public boolean isExitDialogShowing() {
        return exitDialog != null ? exitDialog.isShowing() : false;
    }

    /**
     * 是否已经进入落地页
     * Whether it has entered the landing page
     */
    public boolean isLanded() {
        return landingShown.get();
    }

    public VideoController(Activity activity, View view, AdSession dispatcher) {
        this.activity = activity;
        rootView = view;
        this.dispatcher = dispatcher;

        if (dispatcher != null) {
            adItem = dispatcher.getAd();
            // Order matters: startVideo needs videoContainer from initViews, and
            // setupDownloadButton needs actionView.
            initViews();
            startVideo();
            setupDownloadButton();
        }
    }

    /**
     * 暂停视频播放
     * Pause video playback
     */
    public void pausePlayback() {
        if (player != null) {
            player.pause();
            stopProgressTicker();
            setKeepScreenOn(false);
        }

        if (actionView != null) {
            actionView.pauseCountdown();
        }

        // The state becomes 4 even when there is no player.
        playState = 4;
    }

    /**
     * 停止视频播放
     * Stop video playback
     */
    public void stopPlayback() {
        if (player != null) {
            // The player is released but the field keeps it, so status queries after this go to
            // the released player.
            player.release();
            stopProgressTicker();
            setKeepScreenOn(false);
        }
    }

    /**
     * 恢复播放
     * Resume playback
     */
    public void resumePlayback() {
        if (player != null) {
            player.start();
            startProgressTicker();
            setKeepScreenOn(true);
        }

        if (actionView != null) {
            actionView.onDestroy();
        }
        // Marks playing even when there is no player to start.
        playState = 3;
    }

    public void startVideo() {
        // The creative id is the video URL; when it is empty, the activity is finished and nothing
        // is built.
        String url = dispatcher.getCreativeId();
        if (TextUtils.isEmpty(url)) {
            activity.finish();
            return;
        }

        // Clearing the container first lets a restart after an error replace the old player view
        // with the new one.
        videoContainer.removeAllViews();
        player = CacheUtils.createPlayer(activity);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        videoContainer.addView(player.getPlayerView());

        Uri uri = Uri.parse(url);

        player.setVideoURI(uri);
        player.start();
        setKeepScreenOn(true);
    }

    public boolean isIdle() {
        return player != null && player.getCurrentStatus() == 0;
    }

    public boolean isReleased() {
        return player != null && player.getCurrentStatus() == -1;
    }

    // OnCompletionListener
    @Override
    public void onCompletion() {
        // Releases the player, sets state 6, reports code 7, then shows the tail or landing page.
        stopPlayback();
        playState = 6;

        VideoEvent event = new VideoEvent(AdSession.CODE_7, duration, position, playState, soundOn);
        dispatcher.dispatch(event);
        showTailView();
    }

    // OnPreparedListener
    @Override
    public void onPrepared() {
        if (playbackCallback != null) {
            playbackCallback.onLandingFinished();
        }

        duration = getPlayerDuration();

        // A positive countdown means an earlier run, such as a restart after an error; 30000 ms
        // with countdown 12 seeks to 18000. Otherwise the countdown starts at the full length in
        // seconds.
        if (countdown > 0) {
            if (player != null) {
                player.seekTo(getPlayerDuration() - (countdown * 1000));
            }
        } else {
            countdown = getPlayerDuration() / 1000;
        }

        if (actionView != null) {
            actionView.updateProgress(getPlayerDuration() / 1000, countdown);
        }

        startProgressTicker();
        // Preparing counts as loaded, so any armed timeout is removed and the loading bar hidden.
        cancelLoadTimeout();
        loadingBar.setVisibility(View.INVISIBLE);
        playState = 3;

        // An opening tick is sent only when no position has been recorded yet.
        if (position == 0) {
            VideoEvent event = new VideoEvent(AdSession.TICK_EVENT, duration, position, playState, soundOn);
            dispatcher.dispatch(event);
        }

        final View decorView = rootView;
        // Posted to the view so that width and height are read after layout; AdSession forwards
        // them to updateByteProgress.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                VideoEvent event = new VideoEvent(AdSession.CODE_1, duration, position, playState, soundOn);
                ClickInfo size = new ClickInfo();
                size.setWidth(decorView.getWidth());
                size.setHeight(decorView.getHeight());
                event.size = size;
                dispatcher.dispatch(event);
            }
        });
    }

    public interface VideoStateListener {

        /**
         * 视频加载完成
         * Video loading completed
         */
        void onLandingFinished();
    }

    public interface CloseCallback {
        /**
         * 关闭落地页
         * Close landing page
         */
        void onClose();
    }

    private void startLoadTimeout(boolean restart) {
        // Returns without arming when the activity is missing or finishing; otherwise the loading
        // bar is always shown.
        if (null == activity || activity.isFinishing()) return;

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingBar.setVisibility(View.VISIBLE);
            }
        });
        // Only one timeout is armed at a time, and loadPending stays set until cancelLoadTimeout
        // clears it.
        if (loadPending.get()) return;

        boolean networkAvailable = networkUtils.available(activity.getApplicationContext());
        // Offline waits 3 s with no restart; online waits 5 s and, when restart is requested,
        // rebuilds the player at once.
        if (!networkAvailable) {
            uiHandler.postDelayed(timeoutTask, 3000);
            loadPending.set(true);
        } else {
            uiHandler.postDelayed(timeoutTask, 5000);
            loadPending.set(true);

            if (restart) {
                startVideo();
            }
        }
    }

    public void setPlaybackCallback(VideoStateListener callback) {
        playbackCallback = callback;
    }

    private void cancelLoadTimeout() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingBar.setVisibility(View.INVISIBLE);
            }
        });
        // The task is removed only when one is pending, but the flag is cleared either way.
        if (loadPending.get()) {
            uiHandler.removeCallbacks(timeoutTask);
        }
        loadPending.set(false);
    }

    private void setKeepScreenOn(boolean flag) {
        if (player != null) {
            player.setKeepScreenOn(flag);
        }
    }

    @Override
    public boolean onError(int i, int i1) {
        // Every error arms the timeout and restarts playback; returning true marks the error as
        // handled.
        startLoadTimeout(true);
        return true;
    }

    @Override
    public boolean onInfo(int i, int i1) {

        switch (i) {

            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Buffering start counts the stall, pauses the ticker and arms a timeout without
                // restarting.
                bufferStartTime = System.currentTimeMillis();
                stats.increaseBufferCount();
                stopProgressTicker();
                startLoadTimeout(false);
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                startProgressTicker();
                // Buffering end resumes the ticker, adds the stall's milliseconds to the stats and
                // cancels the timeout.
                long detlta = System.currentTimeMillis() - bufferStartTime;
                stats.addBufferTime(detlta);
                cancelLoadTimeout();
                break;

            default:
                // ignored;
        }

        // Returns false for every info code.
        return false;
    }

    private AdViewCallback actionListener =
            new AdViewCallback() {
                @Override
                public void onAdClicked(ClickInfo size) {
                    VideoEvent event = new VideoEvent(AdSession.CODE_17, duration,
                            position, playState, soundOn);
                    event.size = size;
                    dispatcher.dispatch(event);

                }

                @Override
                public void onCloseClicked(boolean isCompleted) {
                    // After completion, close behaves like completion; before it, an exit dialog
                    // opens, playback pauses and code 8 is reported with state 4.
                    if (isCompleted) {
                        onCompletion();
                    } else {
                        exitDialog = new RewardCloseDialog(activity, new RewardCloseDialog.CloseListener() {
                            @Override
                            public void onGiveUp() {
                                VideoEvent event = new VideoEvent(AdSession.CODE_10, duration, position, playState, soundOn);
                                dispatcher.dispatch(event);
                                // Code 10 is reported first; closeLanding then reports code 12
                                // with status 0 and finishes the activity.
                                closeLanding(0);
                            }

                            @Override
                            public void onContinue() {
                                resumePlayback();
                                playState = 3;
                                // Code 9 is sent with the literal state 7 rather than the field.
                                VideoEvent event = new VideoEvent(AdSession.CODE_9, duration, position, 7, soundOn);
                                dispatcher.dispatch(event);
                            }
                        });
                        exitDialog.show();
                        pausePlayback();

                        playState = 4;
                        VideoEvent event = new VideoEvent(AdSession.CODE_8, duration, position, playState, soundOn);
                        dispatcher.dispatch(event);
                    }
                }

                @Override
                public void onVoiceChanged(boolean on) {
                    // On: sets both channels to the current music volume as a float; off: mutes
                    // the player.
                    soundOn = on;
                    if (on) {
                        AudioManager mgr = (AudioManager)
                                activity.getSystemService(Context.AUDIO_SERVICE);
                        if (mgr != null && player != null) {
                            float currentVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                            player.setVolume(currentVolume, currentVolume);
                        }
                    } else if (player != null) {
                        player.setVolume(0, 0);
                    }
                }
            };

}
