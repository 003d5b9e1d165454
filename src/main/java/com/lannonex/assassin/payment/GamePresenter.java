/*
 * Hosts the Egret game engine inside GameLayout and plays CG videos that the game requests through
 * its JS API. initGame registers for EventBus events, configures and starts the engine, adds its
 * view, and routes each CGConfig to playVideo, downloadCg or preloadCg. Remote videos are cached
 * under an MD5-named file in a "cg" directory. preloadCg keeps a muted, pre-buffered PlayCGDialog
 * in cgDialog, keyed by lastVideoPath, so that playVideo can reuse it for the same URL. onPause
 * pauses the engine after one second, onResume cancels that pending pause and resumes, and
 * onDestroy unregisters the presenter and destroys the engine.
 */
package com.lannonex.assassin.payment;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.renveza.common.AppContext;
import com.renveza.common.base.view.LoadHintView;
import com.renveza.common.event.EventBus;
import com.renveza.common.event.bean.EventMessage;
import com.renveza.common.toast.SafeToast;
import com.lannonex.assassin.cg.download.CgDownloader;
import com.lannonex.assassin.download.DownloadManager;
import com.lannonex.assassin.module.resdownload.helper.ResManager;
import com.lannonex.assassin.module.resdownload.helper.VersionChecker;
import com.lannonex.assassin.web.contract.ValueCallback;
import com.lannonex.assassin.game.EgretGameView;
import com.lannonex.assassin.module.cg.bean.CGConfig;
import com.lannonex.assassin.module.cg.dialog.PlayCGDialog;
import com.lannonex.assassin.module.home.dialog.CGDialog;
import com.lannonex.assassin.module.home.ui.GameLayout;
import com.lannonex.assassin.module.web.helper.DWebViewJsApi;
import com.lannonex.assassin.util.DeviceUtils;
import com.lannonex.assassin.util.Md5Utils;
import com.lannonex.assassin.util.WindowUtils;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import org.egret.egretnativeandroid.EgretNativeAndroid;

public class GamePresenter extends LoadHintView<GameLayout> implements Observer {
    private EgretGameView gameEngine;
    private String lastVideoPath;
    private PlayCGDialog cgDialog;
    private Activity activity;
    private Handler mainHandler;

    /**
     * Created once and shared by onPause and onResume, so onResume can cancel the pause that
     * onPause scheduled.
     */
    private Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    // 远程视频对应的本地缓存文件
    private File getCacheFile(String videoPath) {
        if (DeviceUtils.isBlankOrNull(videoPath)) {
            return null;
        }
        // The name is the MD5 of the whole URL plus the text from its last "." onward. For
        // example, ".../intro.mp4" becomes "<md5>.mp4", so the same URL always maps to the same
        // file.
        String videoName = Md5Utils.md5(videoPath) + videoPath.substring(videoPath.lastIndexOf("."));
        String cachePath = "";
        // The external files "cg" directory is used when storage is mounted and the directory is
        // available. Otherwise the internal files "cg" directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File externalCacheDir = AppContext.getContext().getExternalFilesDir(null);
            if (externalCacheDir != null) {
                cachePath = externalCacheDir.getAbsolutePath() + File.separator + "cg";
            }
        }
        if (DeviceUtils.isBlankOrNull(cachePath)) {
            cachePath = AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "cg";
        }
        return new File(cachePath, videoName);
    }

    /**
     * 退出游戏
     */
    public void exitGame() {
        // Engine exceptions are caught and printed, so leaving the game does not crash the page.
        if (gameEngine != null) {
            try {
                gameEngine.exitGame();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getInstance().deleteObserver(this);
        EgretGameView.destroy(gameEngine);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // 1S延时后暂停游戏
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gameEngine != null) {
                    try {
                        gameEngine.pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        // Removes every pending runnable on this handler, including a delayed pause that has not
        // run yet.
        getMainHandler().removeCallbacksAndMessages(null);
        super.onResume();

        if (gameEngine != null) {
            try {
                gameEngine.resume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 游戏页面保持屏幕常亮
        WindowUtils.setKeepScreenOn(getContext(), true);
    }

    @Override
    public void update(Observable o, Object data) {
        if (data == null || !(data instanceof EventMessage)) {
            return;
        }
        EventMessage result = (EventMessage) data;
        if (result == null) {
            return;
        }

        // Only event 14 is handled, by asking the game to reload the user info. Other event types
        // are ignored.
        switch (result.getType()) {
            case 14:
                // 更新游戏用户信息
                if (gameEngine != null) {
                    gameEngine.requestGameUserInfo();
                }
                break;
        }
    }

    // 加载视频播放
    private void playVideo(CGConfig config, final ValueCallback closeListener) {
        if (config == null) {
            return;
        }
        String videoUrl = config.videoPath;
        if (DeviceUtils.isBlankOrNull(videoUrl)) {
            return;
        }

        // Only these exact scheme spellings count as remote. A URL such as "Http:..." goes to the
        // local-file branch.
        if (videoUrl.startsWith("http:") || videoUrl.startsWith("https:")
                || videoUrl.startsWith("HTTP:") || videoUrl.startsWith("HTTPS:")) {
            File cacheFile = getCacheFile(videoUrl);
            // A cached file plays first. If this URL was preloaded into cgDialog, that dialog is
            // reused. Otherwise the URL is streamed directly.
            if (cacheFile != null && cacheFile.exists()) {
                playVideoFile(config.pageId, cacheFile.getAbsolutePath(), closeListener);
            } else if (cgDialog != null && TextUtils.equals(videoUrl, lastVideoPath)) {
                cgDialog.resizeVideoView();
                cgDialog.setPageId(config.pageId);
                cgDialog.setCloseListener(new ValueCallback() {
                    @Override
                    public void onResult(Object data) {
                        if (closeListener != null) {
                            closeListener.onResult(data);
                        }
                        // Clearing both fields on close makes a later request for the same URL
                        // create a new dialog instead of reusing a closed one.
                        lastVideoPath = "";
                        cgDialog = null;
                    }
                });
                cgDialog.showWhenReady();
            } else {
                playVideoFile(config.pageId, videoUrl, closeListener);
            }
        } else {
            // The path is the resource directory joined straight to videoUrl, with no separator
            // added. If no file exists there, the bundled asset "game/" + videoUrl is tried, and
            // an open failure is only printed.
            String resourcePath = VersionChecker.getResourceDir();
            File filesFile = new File(resourcePath + videoUrl);
            if (filesFile.exists()) {
                playVideoFile(config.pageId, filesFile.getAbsolutePath(), closeListener);
            } else {
                try {
                    AssetFileDescriptor fileDescriptor = AppContext.getContext().getAssets().openFd("game/" + videoUrl);
                    if (fileDescriptor != null) {
                        playVideoAssets(config.pageId, fileDescriptor, closeListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 初始化游戏引擎
     */
    public void initGame(Activity activity) {
        // The observer is added before the OpenGL and init checks, so it stays registered even
        // after an early return. onDestroy removes it.
        EventBus.getInstance().addObserver(this);
        this.activity = activity;

        gameEngine = new EgretGameView(activity);
        // 检测是否支持OpenGL ES 2.0
        if (!gameEngine.checkGlEsVersion()) {
            SafeToast.showSafeText(getView().getContext(), "This device does not support OpenGL ES 2.0.");
            return;
        }

        EgretNativeAndroid.EgretNativeConfig config = gameEngine.config;
        config.showFPS = false;  // 是否显示FPS
        config.fpsLogTime = 30;
        config.disableNativeRender = false;
        config.clearCache = false;  // 是否清理缓存
        config.loadingTimeout = 0;
        // 全屏显示
        config.immersiveMode = true;
        // 游戏使用挖孔屏
        config.useCutout = true;

        // The preload path points at the downloaded app directory only when ResManager reports an
        // update.
        if (ResManager.getInstance().checkUpdate()) {
            config.preloadPath = DownloadManager.getInstance().getAppDirectory(getContext());
        }

        // External interfaces are registered before initialize loads the game page.
        gameEngine.registerExternalInterfaces();

        if (!gameEngine.initialize("https://game.example/game/index.html")) {
            SafeToast.showSafeText(activity, "初始化失败");
            return;
        }

        View gameView = gameEngine.getRootFrameLayout();
        getView().addContentLayout(gameView);

        gameEngine.setCallBackListener(new DWebViewJsApi.JsApiCallback() {
            @Override
            public void onConfigLoaded(final CGConfig config, final ValueCallback callback) {
                if (config == null) {
                    return;
                }
                // A playback request wins over a download request. A config that asks for neither
                // is treated as a preload.
                if (config.isPlayVideo()) {
                    playVideo(config, callback);
                } else if (config.isDownload()) {
                    // 下载CG
                    downloadCg(config, callback);
                } else {
                    // 预加载CG
                    preloadCg(config);
                }
            }

            @Override
            public void notifyStatus(String params, boolean withPayment, final ValueCallback closeCallback) {
                GamePresenter.this.showCgDialog(params, withPayment, closeCallback);
            }
        });
    }

    public void showCgDialog(String params, boolean withPayment, final ValueCallback closeCallback) {
        // Builds a CGDialog that carries only the close callback and starts it with
        // playVideo(null).
        CGDialog dialog = new CGDialog(getContext());
        dialog.buildView();
        dialog.setCloseCallback(closeCallback);
        dialog.playVideo(null);
    }

    private void playVideoFile(final String pageId, String videoPath, final ValueCallback closeCallback) {
        final PlayCGDialog playDialog = new PlayCGDialog(getContext());
        playDialog.setCloseListener(closeCallback);
        playDialog.setPageId(pageId);
        playDialog.initView();
        // The dialog is shown only once the media is prepared, so it never opens on a blank video.
        playDialog.setPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (playDialog != null) {
                    playDialog.showDialog();
                }
            }
        });
        playDialog.loadVideoPath(videoPath);
    }

    private void playVideoAssets(final String pageId, AssetFileDescriptor assetFd, final ValueCallback closeCallback) {
        final PlayCGDialog playDialog = new PlayCGDialog(getContext());
        playDialog.setCloseListener(closeCallback);
        playDialog.setPageId(pageId);
        playDialog.initView();
        playDialog.setPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                playDialog.showDialog();
            }
        });
        // Same flow as playVideoFile, but the source is a bundled asset descriptor instead of a
        // path.
        playDialog.loadVideoAsset(assetFd);
    }

    // 下载CG
    private void downloadCg(final CGConfig config, final ValueCallback callback) {
        if (config == null) {
            return;
        }
        String videoUrl = config.videoPath;
        if (DeviceUtils.isBlankOrNull(videoUrl)) {
            return;
        }
        File cacheFile = getCacheFile(videoUrl);
        // The download target is the same cache file that playVideo and preloadCg check.
        // Completion reports "" to the game callback.
        CgDownloader.downloadToFile(videoUrl, cacheFile, new CgDownloader.DownloadCallback() {
            @Override
            public void onComplete(File file) {
                if (callback != null) {
                    callback.onResult("");
                }
            }
        });
    }

    // 视频播放提前缓冲
    private void preloadCg(final CGConfig config) {
        if (config == null) {
            return;
        }
        String videoUrl = config.videoPath;
        File cacheFile = getCacheFile(videoUrl);
        // A URL that is already cached needs no buffering, because playVideo will play the file.
        if (cacheFile != null && cacheFile.exists()) {  // 已经下载过
            return;
        }
        // Any earlier preload dialog is paused before cgDialog is replaced.
        if (cgDialog != null) {
            cgDialog.pauseVideo();
        }

        // A one-element array lets the anonymous listener change the counter. The value -1 marks
        // buffering as done for this dialog.
        final int[] bufferCount = new int[]{0};
        cgDialog = new PlayCGDialog(getContext());
        cgDialog.setPageId(config.pageId);
        cgDialog.setPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Log.i("=====", "=====percentonPrepared");
                if (mediaPlayer != null) {
                    // Hidden playback starts muted only to fill the buffer. When the dialog is
                    // already showing, it handles playback itself.
                    if (cgDialog == null || !cgDialog.isShowing()) {
                        Log.i("=====", "=====percentonPrepared111");
                        mediaPlayer.setVolume(0, 0);
                        mediaPlayer.start();
                    }
                }
            }
        });
        // 未显示时缓冲到数据后暂停并回到开头
        cgDialog.setBufferingListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                Log.i("=====", "====percent=" + percent);
                if (mediaPlayer == null) {
                    return;
                }
                if (cgDialog != null && !cgDialog.isVideoPrepared()) {
                    return;
                }
                // Worked case: while hidden and prepared, the first update with percent 5 raises
                // the count to 1, which sets it to -1, pauses and rewinds to 0. Every later update
                // returns here. Updates with percent 0 leave the count at 0.
                if (bufferCount[0] == -1) {
                    return;
                }
                if (cgDialog != null && cgDialog.isShowing()) {
                    return;
                }
                if (percent > 0) {
                    bufferCount[0]++;
                }
                if (bufferCount[0] >= 1) {
                    bufferCount[0] = -1;
                    Log.i("=====", "====percent=pause");
                    mediaPlayer.pause();
                    // API 26 and above seek to the closest frame. Older versions use the plain
                    // seekTo.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mediaPlayer.seekTo(0, MediaPlayer.SEEK_CLOSEST);
                    } else {
                        mediaPlayer.seekTo(0);
                    }
                }
            }
        });
        cgDialog.initView();
        // Recording the URL lets playVideo recognise a later request for this video and reuse the
        // buffered dialog.
        lastVideoPath = videoUrl;
        cgDialog.loadVideoPath(videoUrl);
    }
}
