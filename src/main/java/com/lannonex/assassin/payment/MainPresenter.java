/*
 * Drives the home screen's startup flow. After the phone-state permission step it saves a
 * fast-load flag, may delete the game directory on a background task, and asks the server for
 * version info. The answer leads to downloading and unzipping a resource package, showing an
 * update prompt, or confirming the user session and closing the loading screen. Failed downloads
 * are retried through a one-shot flag that both a network-connect listener and a periodic timer
 * check. The presenter also watches event-bus messages and foreground/background changes, and the
 * fields skipNextLoad, resumeCheckPending and retryPending carry state between these async
 * callbacks and lifecycle methods.
 */
package com.lannonex.assassin.payment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.renveza.common.AppContext;
import com.renveza.common.base.BasePresenter;
import com.renveza.common.event.EventBus;
import com.renveza.common.event.message.EventMessage;
import com.renveza.common.thread.ThreadUtil;
import com.renveza.common.systembar.SystemBarUtils;
import com.renveza.common.toast.ToastMessenger;
import com.lannonex.assassin.R;
import com.lannonex.assassin.antiaddiction.RealNameService;
import com.lannonex.assassin.apprentice.ApprenticeInvite;
import com.lannonex.assassin.core.async.AsyncTaskRunner;
import com.lannonex.assassin.core.async.BackgroundTask;
import com.lannonex.assassin.core.async.Emitter;
import com.lannonex.assassin.common.dialog.LoadingDialog2;
import com.lannonex.assassin.common.net.ResultCallback;
import com.lannonex.assassin.download.DownloadListener2;
import com.lannonex.assassin.download.DownloadManager;
import com.lannonex.assassin.download.FileUtils;
import com.lannonex.assassin.module.resdownload.helper.ResManager;
import com.lannonex.assassin.module.resdownload.helper.VersionChecker;
import com.lannonex.assassin.gamelog.upload.GameLogUploader;
import com.lannonex.assassin.login.LoginManager;
import com.lannonex.assassin.manager.netchange.NetChangeListener;
import com.lannonex.assassin.manager.netchange.NetChangeManager;
import com.lannonex.assassin.manager.netchange.NetworkUtils;
import com.lannonex.assassin.module.home.bean.InviteCodeBean;
import com.lannonex.assassin.module.home.dialog.RequestPermissionDialog;
import com.lannonex.assassin.module.home.dialog.VirtualWarnDialog;
import com.lannonex.assassin.module.home.ui.MainActivity;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.module.resdownload.bean.VersionBean;
import com.lannonex.assassin.module.splash.dialog.ReConnectDialog;
import com.lannonex.assassin.net.config.ConfigApi;
import com.lannonex.assassin.session.UserSession;
import com.lannonex.assassin.ui.ThrottledClickListener;
import com.lannonex.assassin.update.UpdateHelper;
import com.lannonex.assassin.util.AppPrefs;
import com.lannonex.assassin.util.AppState;
import com.lannonex.assassin.util.DeviceUtils;
import com.lannonex.assassin.util.Navigator;
import com.lannonex.assassin.util.PreferenceUtils;
import com.lannonex.assassin.util.StringUtils;
import com.lannonex.assassin.util.TimerUtils;
import com.sh.sdk.shareinstall.ShareInstall;
import com.sh.sdk.shareinstall.listener.AppGetWakeUpListener;
import com.xm.xmantiaddiction.XMAntiAddictionManager;
import com.xm.xmlog.XMLogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @desc: 程序主控制器
 */
public class MainPresenter extends BasePresenter<MainActivity> implements Observer {

    public static final String TAG = "MainPresenter";
    /**
     * One-shot retry gate. scheduleRetry sets it to true, and whichever of the network listener or
     * the timer tick first gets true from getAndSet(false) runs the retry, so one download failure
     * causes at most one retryDownload until the next failure re-arms it.
     */
    private AtomicBoolean retryPending = new AtomicBoolean(true);
    private ReConnectDialog versionReconnectDialog;
    private ReConnectDialog gameReconnectDialog;
    /**
     * Set when the user confirms the update prompt, so onResume continues loading after returning
     * from the update page; cleared by onCancel or by the resume that acts on it.
     */
    private boolean resumeCheckPending;
    /**
     * Set by loadResources(true) on the fast-load path; the next checkVersion call sees it, clears
     * it and returns, so the normal load path does not run a second time.
     */
    private boolean skipNextLoad;
    public static final String PERMISSION_DENY_KEY = "permission_deny";
    private RequestPermissionDialog permissionDialog;
    private TimerUtils retryTimer;
    /**
     * Pause time that onResume compares against, so it ignores a resume that follows a pause
     * within 100 ms.
     */
    private long lastPauseMillis;
    /**
     * Starts at 1 rather than 0, so progress reported before onResume supplies the real size never
     * passes a zero total.
     */
    private long totalBytes = 1;
    /**
     * Half of the first click-animation frame's intrinsic size, computed on the first tap while it
     * is still 0 or less and reused by all later taps.
     */
    private int iconHalfWidth;
    private int iconHalfHeight;
    /**
     * Stays 0 until the app first goes to the background, so the 30-minute check on return is
     * skipped before any background period has been recorded.
     */
    private long lastBackgroundTime;

    @Override
    public void onCreate(@NonNull MainActivity view, Bundle savedInstanceState) {
        AppPrefs.clearAppStatus();
        super.onCreate(view, savedInstanceState);
        // Both config requests are sent with null callbacks, so their results are not used by this
        // presenter.
        ConfigApi.getInstance().fetchServerTime(null);
        ConfigApi.getInstance().fetchControlSettings((ResultCallback) null);
        EventBus.getInstance().addObserver(this);
        // The listener is registered under this presenter as key and removed with
        // removeListener(this) in onDestroy.
        AppState.getInstance().addListener(this, new AppState.AppStateListener() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                if (isVisible) {
                    //从后台返回到前台
                    if (lastBackgroundTime > 0 && System.currentTimeMillis() - lastBackgroundTime > 1800000) {
                        // Posts a null login state, which is neither the true nor the false sent
                        // on the other branches, before the relaunch is posted to the main thread.
                        notifyLoginState(null);
                        ThreadUtil.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                //后台时长超过30分钟,重启启动页
                                getActivity().relaunch();
                            }
                        });
                    } else {
                        notifyLoginState(true);
                    }
                } else {
                    //应用退到后台
                    lastBackgroundTime = System.currentTimeMillis();
                    notifyLoginState(false);
                }
            }
        });
    }

    /**
     * Event type 26 carries a Boolean: true on an ordinary return to the foreground, false on
     * going to the background, and null on a return after more than 30 minutes.
     */
    private void notifyLoginState(Boolean isLogin) {
        EventMessage msg = new EventMessage();
        msg.setType(26);
        msg.setData(isLogin);
        EventBus.getInstance().post(msg);
    }

    /**
     * 登录成功后结束加载
     */
    private void proceedAfterLogin() {
        finishLoading();
    }

    private void finishLoading() {
        LoadingDialog2.dismiss();
        getActivity().onLoadFinished();
    }

    /**
     * 校验版本
     * 按结果下载游戏资源或提示更新版本
     */
    public void checkVersion() {
        // Consumes the flag set by the fast-load path, so exactly one call is skipped per
        // setSkipNextLoad(true).
        if (skipNextLoad) {
            skipNextLoad = false;
            return;
        }
        LoadingDialog2.show2(getContext());
        // The loading dialog is dismissed on both outcomes. On error, a reconnect dialog is
        // created once, kept in a field and shown again on later errors, and its click reruns the
        // whole version check.
        RealNameService.getInstance().checkVersion(new ResultCallback<VersionBean>() {
            @Override
            public void onSuccess(VersionBean version) {
                LoadingDialog2.dismiss();
                handleVersion(version);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                LoadingDialog2.dismiss();
                if (versionReconnectDialog == null) {
                    versionReconnectDialog = new ReConnectDialog(getContext());
                    versionReconnectDialog.initWindow();
                    versionReconnectDialog.setOnReconnectClickListener(new ThrottledClickListener() {
                        @Override
                        public void onThrottledClick(View v) {
                            checkVersion();
                        }
                    });
                }
                versionReconnectDialog.show();
            }
        });
    }

    /**
     * 处理版本信息
     * 返回数据为空,继续加载
     * 类型为1时发起资源包下载
     * 类型为2时提示更新版本
     */
    private void handleVersion(VersionBean version) {
        // A null response goes straight to the login and load step, type "1" starts the resource
        // download, and type "2" shows the update prompt. Any other type value matches no branch,
        // so nothing further is started here.
        if (DeviceUtils.isNull(version)) {
            retryLoad();
        } else if (StringUtils.isEqual(version.getType(), "1")) {
            retryDownload(version.getVersion_no(), version.getDownload_url());
        } else if (StringUtils.isEqual(version.getType(), "2")) {
            showUpdateDialog(version);
        }
    }

    /**
     * 检查是否是快速启动
     */
    public void checkFastLoad() {
        // The flag is written by loadGameData, so fast load only applies after an earlier run has
        // reached that point.
        boolean fastLoad = PreferenceUtils.getBoolean2("KEY_CAN_LOAD_GAME_FAST", false);
        if (!fastLoad) {
            return;
        }
        // Runs without a loading dialog and ignores errors. It proceeds only when the response is
        // null or has a blank type, meaning no download or update is pending; loadResources(true)
        // then sets skipNextLoad so the normal path's checkVersion is skipped once.
        RealNameService.getInstance().checkVersion(new ResultCallback<VersionBean>() {
            @Override
            public void onSuccess(VersionBean version) {
                if (DeviceUtils.isNull(version)) {
                    loadResources(true);
                } else if (DeviceUtils.isBlankOrNull(version.getType())) {
                    loadResources(true);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });

    }


    /**
     * 保存快速启动标记,必要时处理游戏目录,然后校验版本
     */

    public void loadGameData() {
        //保存标记
        PreferenceUtils.putBoolean2("KEY_CAN_LOAD_GAME_FAST", true);
        // When no update is needed, the directory work runs through AsyncTaskRunner and the
        // version check starts only after the emitter delivers its empty value.
        if (!VersionChecker.needsUpdate()) {
            AsyncTaskRunner.execute(new BackgroundTask<String>() {
                @Override
                public void run(Emitter<String> emitter) {
                    //处理游戏目录
                    createGameDirectory();
                    emitter.onNext("");
                }

                @Override
                public void onNext(String str) {
                    checkVersion();
                }
            });
        } else {
            //拉取版本数据和文件
            checkVersion();
        }
    }

    /**
     * 确定游戏目录并交给FileUtils处理
     */
    private void createGameDirectory() {
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        // Prefers the app's external files directory named mopgame and falls back to the same name
        // under internal storage, creating that one if it is missing.
        File externalDir = context.getExternalFilesDir("mopgame");
        String path;
        if (externalDir == null) {
            File internalDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + "mopgame");
            if (!internalDir.exists()) {
                internalDir.mkdirs();
            }
            path = internalDir.getAbsolutePath();
        } else {
            path = externalDir.getAbsolutePath();
        }
        File gameDir = new File(path);
        // Whichever directory was chosen is handed to FileUtils.delete, so the fallback directory
        // created just above is passed on the same way.
        FileUtils.delete(gameDir);
    }


    /**
     * 下载游戏资源并更新进度
     * 下载成功后解压文件,失败后重试
     */
    private void downloadGame(String version, String url) {
        // onResume reports the total size and stores it for later onProgress calls. onComplete
        // stops any pending retry before unzipping, and onFail schedules a retry with the same
        // version and url.
        DownloadManager.getInstance().download(getContext(), url, version, new DownloadListener2() {
            @Override
            public void onProgress(long currentBytes) {
                getActivity().updateProgress(currentBytes, totalBytes);
            }

            @Override
            public void onResume(long totalBytes) {
                getActivity().updateProgress(0, totalBytes);
                // For example, a total of 2000 bytes stored here makes a later onProgress(500)
                // report 500 of 2000.
                MainPresenter.this.totalBytes = totalBytes;
            }

            @Override
            public void onComplete(File file) {
                stopRetry();
                unzipGame(file);
            }

            @Override
            public void onFail() {
                scheduleRetry(version, url);
            }
        });
    }

    /**
     * 解压游戏资源
     */
    private void unzipGame(File file) {
        getActivity().setLoadingText("解压中(此过程不消耗流量)");
        // On failure, preloadResources is called with the downloaded file and a toast asks the
        // user to exit, with no automatic retry. On success the stored version info is cleared and
        // loading continues through loadResources(false).
        VersionChecker.downloadVersionFile(getActivity(), file, new VersionChecker.UpdateCallback() {
            @Override
            public void onFailure() {
                //解压出错,清空缓存,并且提示,退出游戏重试
                VersionChecker.preloadResources(file);
                ToastMessenger.show("游戏资源解压失败,请退出重试");
            }

            @Override
            public void onSuccess() {
                getActivity().setLoadingText("解压完成");
                //解压成功,清空版本信息
                ResManager.getInstance().clearVersion();
                retryLoad();
            }
        });
    }

    private void retryDownload(String version, String url) {
        // A blank url starts nothing. Otherwise progress is reset to 0 of 0 before each attempt,
        // including the retries from scheduleRetry.
        if (DeviceUtils.isBlankOrNull(url)) {
            return;
        }
        getActivity().updateProgress(0, 0);
        downloadGame(version, url);
    }

    public void retryLoad() {
        loadResources(false);
    }

    /**
     * 确认用户已登录后继续加载
     */
    public void loadResources(boolean restart) {
        // A session that is already logged in skips the network fetch: it registers anti-addiction
        // and finishes loading at once. restart still marks skipNextLoad in that case.
        boolean hasChanged = UserSession.getInstance().isLoggedIn();
        if (hasChanged) {
            UserSession.registerAntiAddiction();
            if (restart) {
                setSkipNextLoad(true);
            }
            proceedAfterLogin();
            return;
        }
        // On the fast-load path (restart true), an error is dropped silently so the normal path
        // can still run. Otherwise a lazily created reconnect dialog retries with restart false.
        LoginManager.getInstance().fetchUser(new LoginManager.LoginCallback<User>() {
            @Override
            public void onError(String errorMessage) {
                LoadingDialog2.dismiss();
                if (restart) return;
                if (gameReconnectDialog == null) {
                    gameReconnectDialog = new ReConnectDialog(getContext());
                    gameReconnectDialog.initWindow();
                    gameReconnectDialog.setOnReconnectClickListener(new ThrottledClickListener() {
                        @Override
                        public void onThrottledClick(View v) {
                            retryLoad();
                        }
                    });
                }
                gameReconnectDialog.show();
            }

            @Override
            public void onSuccess2(User userInfo) {
                if (restart) {
                    setSkipNextLoad(true);
                }
                proceedAfterLogin();
            }
        });
    }

    public void setSkipNextLoad(boolean skipNextLoad) {
        this.skipNextLoad = skipNextLoad;
    }

    private void showUpdateDialog(VersionBean version) {
        // While VirtualWarnDialog.shown is true, no update prompt is shown and the load is not
        // continued from here.
        if (VirtualWarnDialog.shown) {
            return;
        }
        // onConfirm leaves loading to onResume after the user comes back. onCancel continues
        // loading immediately and resets the helper's stored callback.
        UpdateHelper.checkAndUpdate(getActivity(), version, new UpdateHelper.UpdateCallback() {
            @Override
            public void onConfirm() {
                resumeCheckPending = true;
            }

            @Override
            public void onCancel() {
                resumeCheckPending = false;
                retryLoad();
                UpdateHelper.resetCallback();
            }
        });
    }

    public void listenNetwork() {
        // Registered under this presenter as key; onDestroy removes it. Only connection types 1
        // and 2 trigger a log upload.
        NetChangeManager.getInstance().addListener(this, new NetChangeListener() {

            @Override
            public void onConnected(int networkType) {
                if (networkType == 1 || networkType == 2) {
                    GameLogUploader.uploadLogs();
                }
            }

            @Override
            public void onDisconnected() {

            }
        });
    }

    /**
     * 取应用签名字符串的前10位,失败时返回空串
     */
    public String getSignatureSuffix() {
        // Uses the first signature's character string cut to its first 10 characters. Any
        // exception, such as a string shorter than 10 characters or an empty signature array,
        // yields an empty string.
        String sign = "";
        try {
            String pkgName = getActivity().getPackageName();
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            Signature[] signs = info.signatures;
            sign = signs[0].toCharsString();
            sign = sign.substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
            sign = "";
        }
        return sign;
    }

    /**
     * 申请读取手机状态权限
     */
    public void requestPermissions() {
        // Once a denial has been recorded by checkPhonePermission, this returns before reaching
        // checkPhonePermission, so loadGameData is not started from this method.
        boolean isDeny = PreferenceUtils.getBoolean2(PERMISSION_DENY_KEY, false);
        if (isDeny) {
            return;
        }
        List<String> permissionList = new ArrayList<>();
        //请求
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AppPrefs.setPhoneStatePermission();
            }
        }
        if (DeviceUtils.isEmptyCollection(permissionList)) {
            checkPhonePermission();
            return;
        }
        String[] permissions = permissionList.toArray(new String[0]);
        // Converting a non-empty list cannot give an empty array, so this branch repeats the
        // collection check above.
        if (DeviceUtils.isEmptyArray(permissions)) {
            checkPhonePermission();
            return;
        }
        permissionDialog = RequestPermissionDialog.create(getActivity(), "用于识别设备,进行信息推送和安全保证功能");
        // The explanatory dialog is shown next to the system request with request code 2000;
        // checkPhonePermission dismisses it.
        permissionDialog.show();
        ActivityCompat.requestPermissions(getActivity(), permissions, 2000);
    }

    public void stopGameLoad() {
        //上报日志
        GameLogUploader.uploadLogs();
    }

    private void stopRetry() {
        // Removes the listener keyed "MainPresenter", which is the same string as TAG used when
        // scheduleRetry adds it.
        TimerUtils.cancelTimer(retryTimer);
        NetChangeManager.getInstance().removeListener("MainPresenter");
    }

    private void scheduleRetry(final String version, final String url) {
        retryPending.set(true);
        getActivity().setLoadingText("重试中");
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastMessenger.show("游戏资源更新失败,正在重试");
        } else {
            ToastMessenger.show("更新失败,请检查网络之后再试");
        }
        // Removing any earlier listener under TAG first keeps a single retry listener, however
        // many failures occur in a row.
        NetChangeManager.getInstance().removeListener(TAG);
        NetChangeManager.getInstance().addListener(TAG, new NetChangeListener() {
            @Override
            public void onConnected(int networkType) {
                // This shares the one-shot flag with the timer. The flag is consumed only on
                // connection types 1 and 2, so after any other connect a later timer tick still
                // retries.
                if (networkType == 1 || networkType == 2) {
                    if (retryPending.getAndSet(false)) {
                        retryDownload(version, url);
                    }
                }
            }

            @Override
            public void onDisconnected() {

            }
        });
        // The timer is created once and reused for every later failure.
        if (retryTimer == null) {
            retryTimer = TimerUtils.create();
        }
        retryTimer.schedule(5L, new TimerUtils.TimerCallback() {

            @Override
            public boolean onTick(int count) {
                // Only counts that are multiples of 5 can retry. For example ticks 5, 10 and 15
                // pass this test and ticks 1 to 4 do not; the flag check still limits it to one
                // retry per failure.
                if (count % 5 == 0 && retryPending.getAndSet(false)) {
                    retryDownload(version, url);
                }
                return false;
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void checkPhonePermission() {
        int phoneState;
        // A denial is stored persistently, so later requestPermissions calls return early. A grant
        // not recorded before is saved and reported to XMLogManager, and the hasState check stops
        // that report from repeating.
        phoneState = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE);
        boolean hasState = AppPrefs.hasPhoneStatePermission();
        if (phoneState == PackageManager.PERMISSION_DENIED) {
            PreferenceUtils.putBoolean2(PERMISSION_DENY_KEY, true);
        }
        if (phoneState == PackageManager.PERMISSION_GRANTED && !hasState) {
            AppPrefs.setPhoneStatePermission();
            XMLogManager.getInstance().onReadPhoneStatePermissionGranted();
        }
        //加载游戏数据
        loadGameData();
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
    }

    public void showAgreement() {
        Navigator.openLoginWithTag(getActivity(), null);
    }

    @Override
    public void onPause() {
        super.onPause();
        lastPauseMillis = System.currentTimeMillis();
    }

    /**
     * 从更新页面返回后继续加载
     */
    @Override
    public void onResume() {
        super.onResume();
        // For example, a pause at t followed by a resume at t + 50 ms does nothing and keeps the
        // flag. A resume at t + 500 ms clears the flag, continues loading and resets the update
        // callback.
        if (resumeCheckPending) {
            if (System.currentTimeMillis() - lastPauseMillis > 100) {
                resumeCheckPending = false;
                retryLoad();
                UpdateHelper.resetCallback();
            }
        }
    }

    @Override
    public void update(Observable observable, Object obj) {
        if (obj != null && obj instanceof EventMessage) {
            EventMessage msg = (EventMessage) obj;
            if (msg == null) {
                return;
            }
            // Type 23 forwards an account event; type 5 reports the invite code and refreshes user
            // info; type 9 finishes the activity only when canFinish allows it; type 24 only
            // reports the invite code. Other types are ignored.
            switch (msg.getType()) {
                case 23:
                    getActivity().onAccountEvent();
                    break;
                case 5:
                    reportInviteCode();
                    getActivity().onUserInfoUpdated();
                    break;
                case 9:
                    if (getActivity().canFinish()) {
                        getActivity().finish();
                    }
                    break;
                case 24:
                    reportInviteCode();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations made in onCreate and listenNetwork, and stopRetry cancels the
        // retry timer and its network listener before the base teardown.
        XMAntiAddictionManager.getInstance().onLogout();
        AppState.getInstance().removeListener(this);
        EventBus.getInstance().deleteObserver(this);
        NetChangeManager.getInstance().removeListener(this);
        stopRetry();
        super.onDestroy();
    }

    public void adjustCutout(Window window) {
        if (window == null) return;
        try {
            // Only on Android P and above. The top safe inset is capped at the status bar height
            // when that height is positive: for example, an inset of 120 with a status bar of 80
            // saves 80. If there are no insets or no cutout, nothing is saved, and exceptions are
            // only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                View decorView = window.getDecorView();
                WindowInsets insets = decorView.getRootWindowInsets();
                if (insets == null) return;
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout == null) return;
                int realCutoutHeight = cutout.getSafeInsetTop();
                int statusBarHeight = SystemBarUtils.getStatusBarHeight(getContext());
                if (statusBarHeight > 0) {
                    realCutoutHeight = Math.min(realCutoutHeight, statusBarHeight);
                }
                AppPrefs.saveCutoutHeight(getActivity(), realCutoutHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 点击效果
    public void showClickEffect(final ViewGroup container, float x, float y) {
        // Adds a new ImageView for each tap, centred on (x, y) by subtracting the cached half
        // size. For example, a 60×40 frame tapped at (200, 300) is placed at a translation of
        // (170, 280).
        final ImageView effectView = new ImageView(container.getContext());
        effectView.setBackgroundResource(R.drawable.anim_click);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // When the background is not an AnimationDrawable or is already running, the view is never
        // added. The delayed removal handles that case because the view then has no parent.
        if (effectView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) effectView.getBackground();
            if (animationDrawable != null && !animationDrawable.isRunning()) {
                if (iconHalfWidth <= 0) {
                    iconHalfWidth = animationDrawable.getFrame(0).getIntrinsicWidth() / 2;
                    iconHalfHeight = animationDrawable.getFrame(0).getIntrinsicHeight() / 2;
                }
                effectView.setTranslationX(x - iconHalfWidth);
                effectView.setTranslationY(y - iconHalfHeight);
                container.addView(effectView, layoutParams);
                animationDrawable.start();
            }
        }
        // After 710 ms the view is removed, but only if it is still a child of the same container.
        ThreadUtil.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (effectView != null && effectView.getParent() != null && effectView.getParent() == container) {
                    container.removeView(effectView);
                }
            }
        }, 710L);
    }

    private void reportInviteCode() {
        // Binding happens only when the user has verified info, a non-blank invite JSON is stored,
        // and it parses to a non-null bean; the bean's invite code and source are then passed to
        // bindInvitation.
        if (!UserSession.getInstance().hasVerifiedInfo()) {
            return;
        }
        String sequence = PreferenceUtils.getString2("KEY_INVITE_JSON", "");
        if (DeviceUtils.isBlankOrNull(sequence)) {
            return;
        }
        InviteCodeBean bean = new Gson().fromJson(sequence, InviteCodeBean.class);
        if (DeviceUtils.isNull(bean)) {
            return;
        }
        ApprenticeInvite.getInstance().bindInvitation(bean.getInviteCode(), bean.getFrom());
    }

    public void handleWakeUp(Intent intent, final boolean isLaunch) {
        //先清空数据
        PreferenceUtils.putString2("KEY_SHARE_INSTALL_JSON", "");
        ShareInstall.getInstance().getWakeUpParams(intent, new AppGetWakeUpListener() {
            @Override
            public void onGetWakeUpFinish(String data) {
                /* data为获取的唤醒参数，非空说明拉起成功*/
                if (DeviceUtils.isBlankString(data)) {
                    return;
                }
                // On launch, the data is saved as JSON with isFirstOpen set to "0". Otherwise it
                // is posted straight away as event type 22.
                if (isLaunch) {
                    Map<String, String> codeJson = new HashMap<>();
                    codeJson.put("shareInstallData", data);
                    codeJson.put("isFirstOpen", "0");
                    PreferenceUtils.putString2("KEY_SHARE_INSTALL_JSON", new Gson().toJson(codeJson));
                } else {
                    EventMessage msg = new EventMessage();
                    msg.setType(22);
                    msg.setData(data);
                    EventBus.getInstance().post(msg);
                }
            }
        });
    }
}
