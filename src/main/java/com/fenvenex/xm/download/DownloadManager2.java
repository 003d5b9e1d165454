package com.fenvenex.xm.download;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.ItemRef;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.base.ShadowHost;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.adinfo.XMManager;
import com.fenvenex.xm.callback.Callback2;
import com.fenvenex.xm.util.CommonUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * APK 下载管理
 */
public class DownloadManager2 {
    public final Map<String, DownloadCallback> tasks = new ConcurrentHashMap<>();
    public final Map<String, HashSet<ItemRef<AdItem>>> listeners = new ConcurrentHashMap<>();
    public final Set<String> savedPaths = new HashSet<>();

    private Context context = XMManager.getInstance().getContext();

    private final ShadowHost toaster = SdkDelegate.getInstance();

    private DownloadManager2() {

    }

    public static DownloadManager2 getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 启动下载
     */
    public void start2(Context context, final AdItem adItem) {
        final String url = adItem.getDownloadUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        HashSet<ItemRef<AdItem>> downloadListeners = listeners.get(url);
        if (downloadListeners == null) {
            downloadListeners = new HashSet<>();
            listeners.put(url, downloadListeners);
        }
        downloadListeners.add(new ItemRef<>(adItem));

        savedPaths.add(adItem.getPackageName());

        /*
         * 1. 处理下载中的任务
         */
        if (handleRunning(context, adItem)) {
            return;
        }

        /*
         * 2. 处理已经安装的应用
         */
        if (handleInstalled(context, adItem)) {
            return;
        }

        /*
         * 3. 处理已经下载好的文件，直接触发安装操作
         */
        if (handleExisting(context, adItem)) {
            return;
        }

        /*
         * 4. 开始下载任务
         */
        toaster.showToast(context, R.string.xm_start_download, Toast.LENGTH_SHORT);
        startTask(adItem);

    }

    /**
     * 处理下载中的任务
     *
     * @return 是否需要终止后续处理
     */
    public boolean handleRunning(Context context, AdItem adItem) {
        String url = adItem.getDownloadUrl();
        DownloadCallback downloadCallback = tasks.get(url);
        if (downloadCallback != null) {
            if (adItem.getClickAction() == 1) {
                adItem.setClickAction(0);
                toaster.showToast(context, R.string.xm_start_download, Toast.LENGTH_SHORT);
                downloadCallback.onProgress(0);
            } else {
                toaster.showToast(context, R.string.xm_app_downloading_please_wait, Toast.LENGTH_SHORT);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 处理已经安装的应用
     *
     * @return 是否需要终止后续处理
     */
    public boolean handleInstalled(Context context, AdItem adItem) {
        String pkg = adItem.getApkName();
        String appName = adItem.getExtraInfo();
        if (CommonUtils.isAppInstalled(context, pkg)) {
            if (TextUtils.isEmpty(appName)) {
                appName = CommonUtils.getAppName(context, pkg);
                adItem.setExtraInfo(appName);
            }
            if (TextUtils.isEmpty(appName)) {
                appName = "该软件";
            }
            toaster.showTextToast(context, appName + "已经安装，正在跳转到 APP...", Toast.LENGTH_SHORT);
            toaster.launchApp(context, pkg);
            adItem.reportOpen();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 处理已经下载好的文件，直接触发安装操作
     *
     * @return 是否需要终止后续处理
     */
    public boolean handleExisting(Context context, AdItem adItem) {
        String path = adItem.getPackageName();
        File apk = new File(path);
        if (apk.exists()) {
            String packageName = CommonUtils.getApkPackageName(context, path);
            if (!TextUtils.isEmpty(packageName)) {
                adItem.setApkName(packageName);
            }
            toaster.installApk(context, path);
            adItem.reportInstallStart();
            return true;
        } else {
            return false;
        }
    }

    private void startTask(AdItem adItem) {
        String url = adItem.getDownloadUrl();

        DownloadListener2 downloadListener = new DownloadListenerDispatcher(listeners.get(url));

        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setUrl(url);
        downloadTask.setMaxRetries(adItem.getClickPosition());
        downloadTask.setFilePath(adItem.getPackageName());
        downloadTask.setFileName(adItem.getTitle());
        final DownloadCallback callback = new DownloadTask2(context, downloadTask, downloadListener);
        tasks.put(url, callback);

        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        }).start();
    }

    public void cancel(String url) {
        DownloadCallback downloadCallback = tasks.get(url);
        if (downloadCallback != null) {
            downloadCallback.onFinish();
        }
    }

    public void fetch(final String url, String iconUrl, final Callback2 callback) {
        if (toaster.isEmpty(url)) {
            toaster.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(8879, "empty url");
                    }
                }
            });
            return;
        }

        DownloadCallback downloadCallback = tasks.get(url);
        if (downloadCallback != null) {
            toaster.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(8880, "downloading");
                    }
                }
            });
            return;
        }

        final String path = XMManager.getInstance().getApkPath(url);
        File apk = new File(path);
        if (apk.exists()) {
            toaster.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(path);
                    }
                }
            });
            return;
        }

        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setUrl(url);
        downloadTask.setFilePath(path);
        downloadTask.setIconUrl(iconUrl);

        DownloadListener2 downloadListener = new DownloadListenerNotifier(callback);
        final DownloadCallback downloadTask2 = new DownloadTask2(context, downloadTask, downloadListener);
        tasks.put(url, downloadTask2);
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadTask2.onStart();
            }
        }).start();
    }

    /**
     * 已缓存的任务
     * 外部无需去查询文件的状态
     */
    public String getCachedPath(String url) {
        String path = XMManager.getInstance().getApkPath(url);
        File apk = new File(path);
        if (apk.exists()) {
            return path;
        }
        return null;
    }

    public boolean isRunning(String url) {
        DownloadCallback downloadCallback = tasks.get(url);
        return downloadCallback != null;
    }

    public void remove(String downloadUrl) {
        tasks.remove(downloadUrl);
        listeners.remove(downloadUrl);
        savedPaths.remove(XMManager.getInstance().getApkPath(downloadUrl));
    }

    /**
     * 预加载下载文件
     */
    public void startPreload(Context context, final AdItem adItem) {
        final String url = adItem.getDownloadUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        HashSet<ItemRef<AdItem>> downloadListeners = listeners.get(url);
        if (downloadListeners == null) {
            downloadListeners = new HashSet<>();
            listeners.put(url, downloadListeners);
        }
        downloadListeners.add(new ItemRef<>(adItem));

        savedPaths.add(adItem.getPackageName());

        /*
         * 1. 处理下载中的任务
         */
        if (tasks.get(url) != null) {
            return;
        }

        adItem.setClickAction(1);
        DownloadListener2 downloadListener = new DownloadListenerDispatcher(listeners.get(url));
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setUrl(url);
        downloadTask.setMaxRetries(adItem.getClickPosition());
        downloadTask.setFilePath(adItem.getPackageName());
        downloadTask.setFileName(adItem.getTitle());
        downloadTask.setSilent(true);
        final DownloadCallback callback = new DownloadTask2(context, downloadTask, downloadListener);
        tasks.put(url, callback);

        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        }).start();
    }

    private static class SingletonHolder {
        private static DownloadManager2 instance = new DownloadManager2();
    }
}
