/*
 * Runs MainActivity's game by owning one GameBridge view, creating or recreating it and passing it
 * the activity's pause and resume calls. It reacts to EventBus events, where type 5 restarts the
 * game and type 14 asks it for user info, and restarts the game after more than 30 minutes in the
 * background. The game's JS requests reach loadCg, which downloads a CG video and can play it in a
 * dialog. watchNetwork uploads pending logs when the network changes. onCreate registers the
 * listeners and onDestroy removes them.
 */
package com.lannonex.assassin.module.home.main;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;

import com.renveza.common.AppGlobals;
import com.renveza.common.base.ActivityFragmentBase;
import com.renveza.common.event.EventBus;
import com.renveza.common.event.model.BusEvent;
import com.renveza.common.util.MainHandler;
import com.renveza.common.systembar.StatusBarUtils;
import com.renveza.common.toast.ToastHelper;
import com.lannonex.assassin.bridge.GameBridge;
import com.lannonex.assassin.manager.netchange.NetChangeListener;
import com.lannonex.assassin.manager.netchange.NetworkChangeManager;
import com.lannonex.assassin.module.gamelog2.LogUploader;
import com.lannonex.assassin.module.home.dialog.CGDialog;
import com.lannonex.assassin.module.home.download.CgDownloader;
import com.lannonex.assassin.module.home.ui.MainActivity;
import com.lannonex.assassin.module.resdownload.DownloadManager2;
import com.lannonex.assassin.module.resdownload.helper.ResManager;
import com.lannonex.assassin.module.web.callback.ResultCallback;
import com.lannonex.assassin.module.web.helper.DWebViewJsApi;
import com.lannonex.assassin.util.AppPrefs;
import com.lannonex.assassin.util.AppStateTracker;
import com.lannonex.assassin.util.AppUtils;
import com.lannonex.assassin.util.HashUtils;
import com.lannonex.assassin.util.WindowUtils;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

public class MainPresenter extends ActivityFragmentBase<MainActivity> implements Observer {
    /**
     * Null until startGame runs; each restart replaces it with a new bridge.
     */
    private GameBridge gameView;
    /**
     * Stays 0 until the app first goes to the background, which keeps a foreground event before
     * any pause from restarting the game.
     */
    private long lastPauseTime;

    /**
     * 启动游戏
     */
    public void startGame() {
        // An old view is detached from its parent, stopped and destroyed before a new one is made,
        // so two game views never share the layout.
        if (gameView != null) {
            View oldView = gameView.getView();
            if (oldView != null && oldView.getParent() instanceof ViewGroup) {
                ((ViewGroup) oldView.getParent()).removeView(oldView);
            }
            releaseGame();
            GameBridge.destroy(gameView);
            gameView = null;
        }
        gameView = new GameBridge(getActivity());

        //检测OpenGL版本
        if (!gameView.isGlSupported()) {
            ToastHelper.show(getActivity(), "This device does not support OpenGL ES 2.0.");
            return;
        }

        gameView.settings.enableCache = false;
        gameView.settings.frameRate = 30;
        gameView.settings.enableZoom = false;
        gameView.settings.enableAudio = false;
        gameView.settings.delayMillis = 0;
        gameView.settings.enableScroll = true;
        gameView.settings.enableJs = true;
        // A downloaded resource dir is used only when ResManager reports an update; otherwise the
        // bridge keeps its default.
        if (ResManager.getInstance().checkUpdate()) {//检测更新
            gameView.settings.resourceDir = DownloadManager2.getInstance().getDownloadDir(getContext());
        }
        // Callbacks are registered before loadUrl, so the page can reach them from its first
        // script.
        gameView.registerCallbacks();

        boolean result = gameView.loadUrl("http://game.example/game/index.html");
        // When loading fails, a toast is shown and the view is never attached.
        if (!result) {
            ToastHelper.show(getActivity(), "初始化失败");
            return;
        }
        getActivity().addContent(gameView.getView());

        //设置游戏回调
        gameView.setCallBackListener(new DWebViewJsApi.JsApiListenerAdapter() {
            @Override
            public void dispatchRequest(String url, boolean autoPlay, ResultCallback payload) {
                // Routes the game's CG request, with its play flag and result callback, to loadCg.
                loadCg(url, autoPlay, payload);
            }
        });
    }

    public void releaseGame() {
        if (gameView == null) return;
        gameView.stopGame();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The game is paused and resumed with the presenter, and the screen is kept on each time
        // it resumes.
        if (gameView != null) {
            gameView.resume();
        }
        WindowUtils.setKeepScreenOn(getContext(), true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (gameView != null) {
            gameView.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the app-state tracker, the EventBus and the network manager, the three
        // sources onCreate and watchNetwork registered with, so none of them calls back into a
        // destroyed presenter.
        AppStateTracker.getInstance().removeListener(this);
        EventBus.getInstance().deleteObserver(this);
        GameBridge.destroy(gameView);
        NetworkChangeManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onCreate(@NonNull MainActivity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        // Registering as an Observer routes bus events to update.
        EventBus.getInstance().addObserver(this);
        AppStateTracker.getInstance().addListener(this, new AppStateTracker.StateListener() {
            @Override
            public void onStateChanged(boolean isForeground) {
                if (isForeground) {//返回前台
                    //如果后台时间超过半小时，自动重启一次游戏
                    if (lastPauseTime > 0 && System.currentTimeMillis() - lastPauseTime > 1000 * 60 * 30) {
                        // startGame changes views, so it is posted to the main handler instead of
                        // running on the listener's thread.
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                startGame();
                            }
                        });
                    }
                } else {//切换到后台
                    lastPauseTime = System.currentTimeMillis();
                }
            }
        });
    }

    /**
     * 获取挖空高度
     */
    public void applyCutoutInset(Window window) {
        if (window == null) return;
        try {
            //不考虑9.0以下
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
                if (windowInsets == null) return;
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout == null) return;
                int statusHeight = displayCutout.getSafeInsetTop(); // 0 = 非刘海屏, >0 = 刘海屏
                int barHeight = StatusBarUtils.getStatusBarHeight(getContext());
                // 挖空高度与状态栏高度取较小值
                if (barHeight > 0) statusHeight = Math.min(statusHeight, barHeight);
                AppPrefs.putCutoutHeight(getActivity(), statusHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only BusEvent values matter; types other than 5 and 14 are ignored.
        if (!(arg instanceof BusEvent)) {
            return;
        }

        int type = ((BusEvent) arg).getType();
        switch (type) {
            case 5:
                startGame();
                break;
            case 14:
                if (gameView != null) {
                    gameView.requestGameUserInfo();
                }
                break;
        }

    }

    public void loadCg(String url, boolean isPlay, ResultCallback payload){
        if (AppUtils.isInvalidString(url)){
            return;
        }
        // The name is the url's MD5 plus everything from its last "."; for example,
        // ".../intro.mp4" becomes the hex digest followed by ".mp4", so the same url always maps
        // to the same file.
        String fileName = HashUtils.md5(url) + url.substring(url.lastIndexOf("."));
        // The file sits in the app's external files dir under "cg"; the variable is the target
        // file, not a directory.
        File dir = new File(AppGlobals.getContext().getExternalFilesDir("cg"), fileName);
        //判断是否已经下载过
        CgDownloader.download(url, dir, isPlay ? new CgDownloader.DownloadCallback() {
            @Override
            public void onDone(File file) {
                // A new dialog plays the local file and receives the game's result callback.
                CGDialog cgDialog = new CGDialog(getContext());
                cgDialog.initDialog();
                cgDialog.setCallback(payload);
                cgDialog.playVideo(file.getPath());
            }
        } : null);
    }

    //网络监听
    public void watchNetwork() {
        //监听日志
        NetworkChangeManager.getInstance().addListener(this, new NetChangeListener() {
            @Override
            public void onNetChanged(int netType) {
                // Only network types 1 and 2 trigger an upload; disconnects do nothing.
                if (netType == 1 || netType == 2) {
                    //监听到网络变更,自动上传日志
                    LogUploader.uploadLogs();
                }
            }

            @Override
            public void onNetDisconnected() {
                //断网

            }
        });
    }
}
