/*
 * Drives the splash screen launch flow. Once permissions are handled, onPermissionsGranted calls
 * start, which asks the server for version info; the answer leads to a resource download and
 * unzip, an app update dialog, or straight to navigateNext. navigateNext opens the main page when
 * a session exists or a user fetch succeeds, and the login page otherwise. A failed download is
 * retried by a network-change listener and a timer, and the shared retryPending flag makes sure
 * that only one of them starts the new download. onDestroy tears down the timer, the listener, the
 * update callback and the event bus observer.
 */
package com.lannonex.assassin.module.splash.presenter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.renveza.common.base.ActivityFragmentBase;
import com.renveza.common.event.EventBus;
import com.renveza.common.event.bean.BusEvent;
import com.renveza.common.toast.ToastUtils;
import com.lannonex.assassin.ui.ThrottledClickListener;
import com.lannonex.assassin.common.dialog.LoadingDialog2;
import com.lannonex.assassin.common.net.ResultCallback;
import com.lannonex.assassin.session.UserSession;
import com.lannonex.assassin.net.config.ConfigApi;
import com.lannonex.assassin.manager.netchange.NetChangeListener;
import com.lannonex.assassin.manager.netchange.NetChangeManager;
import com.lannonex.assassin.manager.netchange.NetworkUtils;
import com.lannonex.assassin.gamelog.upload.GameLogUploader;
import com.lannonex.assassin.login.LoginManager;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.download.DownloadListener2;
import com.lannonex.assassin.download.DownloadManager;
import com.lannonex.assassin.module.resdownload.helper.ResManager;
import com.lannonex.assassin.module.resdownload.helper.VersionChecker;
import com.lannonex.assassin.antiaddiction.RealNameService;
import com.lannonex.assassin.module.resdownload.bean.VersionBean;
import com.lannonex.assassin.module.splash.dialog.OpenPermissionsDialog;
import com.lannonex.assassin.module.splash.dialog.ReConnectDialog;
import com.lannonex.assassin.module.splash.ui.SplashActivity;
import com.lannonex.assassin.update.UpdateHelper;
import com.lannonex.assassin.util.AppUtils;
import com.lannonex.assassin.util.Navigator;
import com.lannonex.assassin.util.PercentUtils;
import com.lannonex.assassin.util.TimerUtils;
import com.lannonex.assassin.util.StringUtils;
import com.xm.xmlog.XMLogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashPresenter extends ActivityFragmentBase<SplashActivity> implements Observer {

    public static final String TAG = "SplashPresenter";
    private OpenPermissionsDialog permissionsDialog;
    private ReConnectDialog reConnectDialog;
    /**
     * Holds the byte length reported by the download's onResume and is used as the divisor for
     * progress; it starts at 1, not 0, so the divisor is non-zero before onResume sets the real
     * length.
     */
    long totalSize = 1;
    /**
     * Created on the first failed download and reused for later retries; stopDownload cancels it.
     */
    private TimerUtils timer;
    private Handler handler;
    /**
     * Set true by each failed download and claimed with getAndSet(false) by whichever retry
     * trigger fires first, the network listener or a timer tick, so one failure starts one new
     * download, not two.
     */
    private AtomicBoolean retryPending = new AtomicBoolean(true);
    private long startTime;// 记录启动时开始时间

    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Records the launch time and then begins the chain at the version check.
     */
    public void start() {
        this.startTime = System.currentTimeMillis();
        checkVersion();
    }

    /**
     * Set when the user confirms an app update and cleared when the flow moves on; while it is
     * true, the next qualifying onResume continues to navigateNext.
     */
    private boolean pendingResume;
    private long pauseTime; // 记录暂停时间戳

    @Override
    public void onResume() {
        super.onResume();
        // 距离上次暂停超过 100 毫秒才继续启动流程
        if (pendingResume
                && (System.currentTimeMillis() - pauseTime) > 100) {
            // Clearing the flag before navigating keeps a later resume from navigating twice; a
            // resume only 50 ms after a pause leaves the flag set, so a later resume can still
            // proceed.
            pendingResume = false;
            navigateNext();
            UpdateHelper.resetCallback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stamped on every pause so onResume can measure how long the activity was away.
        pauseTime = System.currentTimeMillis();
    }

    /**---------------------------- 启动流程 --------------------------**/
    private void checkVersion() {
        // The loading dialog is dismissed in both callbacks, so it never stays on top of the
        // reconnect dialog or the next step.
        LoadingDialog2.show2(getActivity());
        RealNameService.getInstance().checkVersion(new ResultCallback<VersionBean>() {
            @Override
            public void onSuccess(VersionBean entity) {
                LoadingDialog2.dismiss();
                handleVersion(entity);
            }

            @Override
            public void onError(String code, String message) {
                LoadingDialog2.dismiss();
                // The reconnect dialog is built once and reused; its button runs checkVersion
                // again, and a fresh error shows the same dialog again.
                if (reConnectDialog == null) {
                    reConnectDialog = new ReConnectDialog(getActivity());
                    reConnectDialog.initWindow();
                    reConnectDialog.setOnReconnectClickListener(new ThrottledClickListener() {
                        @Override
                        public void onThrottledClick(View view) {
                            checkVersion();
                        }
                    });
                }
                reConnectDialog.show();
            }
        });
    }

    private void handleVersion(VersionBean version) {
        // With no version info there is nothing to update, so the flow goes straight to
        // navigation.
        if (AppUtils.isNull(version)) {
            navigateNext();
            return;
        }
        if (StringUtils.equals(version.getType(), "1")) {
            // 游戏资源更新
            downloadResources(version.getVersion_no(), version.getDownload_url());
        } else if (StringUtils.equals(version.getType(), "2")) {
            // 程序更新
            showManualUpdate(version);
        }
    }

    private boolean hasStoragePermission() {
        return ActivityCompat.checkSelfPermission(
                getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED;
    }

    private void showManualUpdate(VersionBean version) {
        // 程序更新
        UpdateHelper.checkAndUpdate(getActivity(), version, new UpdateHelper.UpdateCallback() {
            @Override
            public void onCancel() {
                // Declining the update clears the resume flag, continues the launch at once, then
                // drops the update callback.
                pendingResume = false;
                navigateNext();
                UpdateHelper.resetCallback();
            }

            @Override
            public void onConfirm() {
                // Confirming only sets the flag; the launch continues in onResume once the
                // activity returns more than 100 ms after its last pause.
                pendingResume = true;
            }
        });
    }

    /**---------------------------- 资源更新 --------------------------**/
    private void downloadResources(final String versionId, final String url) {
        // An invalid url returns before any progress is shown.
        if (AppUtils.isInvalidString(url)) {
            return;
        }
        getHost().showLoadProgress("");

        // The version id and url are captured by the listener, so every retry repeats the same
        // request.
        DownloadManager.getInstance().download(getActivity(), url, versionId, new DownloadListener2() {
            @Override
            public void onResume(long len) {
                getHost().showLoadProgress("0.0%");
                // Stores the length that onProgress divides into; onProgress passes progress times
                // 100 with this length and 2 to PercentUtils.format and appends a percent sign.
                totalSize = len;
            }

            @Override
            public void onComplete(File file) {
                // Cancels the retry timer and network listener before unzipping, so an armed retry
                // cannot start a second download of a finished package.
                stopDownload();
                // 解压资源包
                unzipResources(file);
            }

            @Override
            public void onProgress(long progress) {
                getHost().showLoadProgress(PercentUtils.format(progress * 100f, totalSize, 2) + "%");
            }

            @Override
            public void onFail() {
                retryDownload(versionId, url);
            }
        });
    }

    private void retryDownload(final String versionId, final String url) {
        // Arms a single retry; the first callback to see the flag still true clears it and
        // downloads again.
        retryPending.set(true);
        getHost().showLoadProgress("重试中");
        // Only the toast text depends on network availability; the retry setup below runs either
        // way.
        if (NetworkUtils.isNetworkAvailable(getHost())) {
            ToastUtils.show("游戏资源更新失败,正在重试");
        } else {
            ToastUtils.show("更新失败,请检查网络之后再试");
        }
        // Removing by TAG before adding keeps a single listener registered, even after several
        // failures.
        NetChangeManager.getInstance().removeListener(TAG);
        NetChangeManager.getInstance().addListener(TAG, new NetChangeListener() {
            @Override
            public void onConnected(int netType) {
                // 有网络就重试
                if ((netType == 1 || netType == 2)
                        && retryPending.getAndSet(false)) {
                    downloadResources(versionId, url);
                }
            }

            @Override
            public void onDisconnected() {

            }
        });
        // 定时重试
        if (timer == null) {
            timer = TimerUtils.create();
        }
        // onTick downloads again when count is a multiple of 5, for example at 5, 10 and 15, and
        // only if no other trigger has already claimed the retry.
        timer.schedule(5, new TimerUtils.TimerCallback() {
            @Override
            public boolean onTick(int count) {
                if (count % 5 == 0) {
                    if (retryPending.getAndSet(false)) {
                        downloadResources(versionId, url);
                    }
                }
                return false;
            }

            @Override
            public void onFinish() {
            }
        });

    }

    private void stopDownload() {
        // Runs on download completion and in onDestroy, removing both retry triggers so no retry
        // fires afterwards.
        TimerUtils.cancelTimer(timer);
        NetChangeManager.getInstance().removeListener(TAG);
    }

    private void unzipResources(File file) {
        getHost().showLoadProgress("解压中");
        // On success the stored resource version in ResManager is cleared and the launch
        // continues; on failure preloadResources is called on the file and a toast is shown, with
        // no navigation from here.
        VersionChecker.downloadVersionFile(getHost(), file, new VersionChecker.UpdateCallback() {
            @Override
            public void onSuccess() {
                ResManager.getInstance().clearVersion();
                navigateNext();
            }

            @Override
            public void onFailure() {
                VersionChecker.preloadResources(file);
                ToastUtils.show("游戏资源解压失败,请退出重试");
            }
        });
    }

    private void finishSplash() {
        // 关闭启动页
        exitSplashPage();
    }

    private void exitSplashPage() {
        // Dismisses any loading dialog, opens the main page, then finishes the splash activity so
        // it is removed from the back stack.
        LoadingDialog2.dismiss();

        // 打开首页
        Navigator.openMain(getHost());
        getHost().finish();
    }

    /** 决定是显示首页,还是登录页 */
    public void navigateNext() {
        // A logged-in session goes straight to the main page; otherwise fetchUser is tried, and
        // only its error leads to the login page.
        if (UserSession.getInstance().isLoggedIn()) {
            finishSplash();
        } else {
            LoginManager.getInstance().fetchUser(new LoginManager.LoginCallback<User>() {
                @Override
                public void onSuccess2(User t) {
                    finishSplash();
                }

                @Override
                public void onError(String msg) {
                    LoadingDialog2.dismiss();
                    navigateToLogin();
                }
            });
        }
    }

    /**
     * 显示登录页
     */
    public void navigateToLogin() {
        Navigator.openLoginWithTag(getHost(), null);
    }

    @Override
    public void onCreate(@NonNull SplashActivity host, Bundle savedInstanceState) {
        super.onCreate(host, savedInstanceState);
        // Registers for the bus events handled in update; onDestroy removes the registration.
        EventBus.getInstance().addObserver(this);
        // Both config requests are fired with null callbacks, so the launch flow neither uses
        // their results nor waits for them.
        ConfigApi.getInstance().fetchServerTime(null);
        ConfigApi.getInstance().fetchControlSettings((ResultCallback) null);
    }

    @Override
    public void onDestroy() {
        // Tears down the retry timer, network listener, update callback and bus observer, so none
        // of them call back into a destroyed activity.
        stopDownload();
        // 清除程序更新回调
        UpdateHelper.resetCallback();
        EventBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Bus notifications whose argument is not a BusEvent are ignored.
        if (!(arg instanceof BusEvent)) {
            return;
        }
        BusEvent event = (BusEvent) arg;
        switch (event.getCode()) {
            // Code 5 leaves the splash for the main page, code 9 finishes the activity without
            // opening anything, and all other codes are ignored.
            case 5:
                finishSplash();
                break;
            case 9:
                getHost().finish();
                break;
        }
    }

    public void initModules() {
        GameLogUploader.uploadLogs();
    }

    public void requestPermissions() {
        List<String> permissions = new ArrayList<>();
        // Only permissions not yet granted are collected, so a repeat request asks just for the
        // missing ones.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // When all five are already granted, the flow starts at once without a system dialog.
        if (AppUtils.isEmpty(permissions)) {
            onPermissionsGranted();
            return;
        }
        String[] array = permissions.toArray(new String[]{});
        if (AppUtils.isEmpty(array)) {
            onPermissionsGranted();
            return;
        }
        // Asks the system for the missing permissions with request code 2000; start is not called
        // on this path.
        ActivityCompat.requestPermissions(getActivity(), array, 2000);
    }


    public void onPermissionsGranted() {
        // start runs whether or not phone-state access was granted; the log manager is told only
        // when it was.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // 获取到读取电话状态的权限
            XMLogManager.getInstance().onReadPhoneStatePermissionGranted();
        }
        start();
    }
}
