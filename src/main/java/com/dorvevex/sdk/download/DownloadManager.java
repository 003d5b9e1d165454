/*
 * Keeps one shared registry of download controls keyed by download URL. Alongside it are the ad
 * tasks waiting on each URL and the set of local paths those tasks target. startDownload first
 * tries to resume a control that is waiting for confirmation, then to open an already installed
 * app, and only then pauses a running control or starts one. enqueueDownload starts a control that
 * needs confirmation, and fetchFile downloads a plain file for a callback. Every new or restarted
 * control runs DownloadControl.onFinish on a fresh thread, and its listener reaches the tasks
 * registered for the URL through weak references.
 */
package com.dorvevex.sdk.download;

import android.content.Context;
import android.text.TextUtils;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.callback.ReportCallback;
import com.dorvevex.sdk.util.ViewUtils;
import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.ads.ICoreShadow;
import com.xyz.sdk.e.common.HashWeakReference;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.engine.utils.EventReporter;
import com.xyz.sdk.engine.utils.IHandlerUtils;
import com.xyz.sdk.engine.utils.IStringUtils;
import com.xyz.sdk.engine.utils.PreferenceStore;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下載管理類
 */
public class DownloadManager {

    /**
     * One control per URL. hasTask, fetchFile and enqueueDownload treat the mere presence of an
     * entry as "already downloading". Entries leave the map only through removeTask, so a finished
     * or failed control still counts until then.
     */
    public final Map<String, DownloadControl> tasks = new ConcurrentHashMap<String, DownloadControl>();

    /**
     * Every task that has asked for a URL. Being a set, a second request by the same task object
     * is stored once.
     */
    public final Map<String, HashSet<AbstractDownloadTask>> pendingRequests = new ConcurrentHashMap<String, HashSet<AbstractDownloadTask>>();

    /**
     * Destination paths of requested downloads. DownloadTask.isInUse reads this so that
     * trimOldFiles never deletes a file some task still points to.
     */
    public final Set<String> filePaths = new HashSet<>();

    private EventReporter eventReporter = CM.use(EventReporter.class);

    private IStringUtils stringUtils = CM.use(IStringUtils.class);

    private PreferenceStore installer = CM.use(PreferenceStore.class);

    private IHandlerUtils handler = CM.use(IHandlerUtils.class);

    private Context context;

    private final ICoreShadow coreShadow;

    /**
     * Returns the single instance through the holder class: the JVM initializes Holder on first
     * access, so the constructor runs once per process.
     */
    public static DownloadManager onStart() {
        return Holder.INSTANCE;
    }

    /**
     * The application context is captured once here, so every control created later gets whatever
     * AdManager returned at first access.
     */
    private DownloadManager() {
        context = AdManager.getInstance().getAppContext();
        this.coreShadow = CoreShadow.getInstance();
    }

    /**
     * 判斷是否在下載隊列中
     *
     * @param url 下載url, 下載任務唯一ID
     * @return true -- 存在下載
     * false -- 無下載任務
     */
    public boolean hasTask(String url) {
        // Only checks that a control is registered; it says nothing about whether that control is
        // running, paused or done.
        return tasks.get(url) != null;
    }

    /**
     * 從本地彈出安裝
     *
     * @param context 上下文
     * @param task  下載任務信息
     * @return true -- 本地存在文件, 執行安裝
     * false -- 本地不存在文件
     */
    public boolean installFromFile(Context context, AbstractDownloadTask task) {
        // Succeeds only when the downloaded file is already at the task's download path. Nothing
        // here checks whether the file is complete.
        String downloadPath = task.getDownloadPath();
        File file = new File(downloadPath);
        if (file.exists()) {
            String appName = ViewUtils.getApkLabel(context, downloadPath);
            // The label read from the APK replaces the task's name only when it is non-empty, so a
            // known name is never blanked.
            if (!TextUtils.isEmpty(appName)) {
                task.setApkAppName(appName);
            }
            installer.installApk(context, downloadPath);
            task.onInstallStart();
            return true;
        }
        return false;
    }

    /**
     * 若應用已安裝, 啟動應用
     *
     * @param context 上下文
     * @param task  下載任務信息
     * @return true -- 應用已安裝, 啟動應用
     * false -- 未安裝
     */
    public boolean launchIfInstalled(Context context, AbstractDownloadTask task) {
        // getFileName is used as the package name both for the install check and for launching.
        String packageName = task.getFileName();
        String name = task.getAppName();
        if (ViewUtils.isInstalled(context, packageName)) {
            // Fills in a missing name from the installed app. If that lookup also yields nothing,
            // the toast falls back to the generic text "this software".
            if (TextUtils.isEmpty(name)) {
                String appName = ViewUtils.getAppName(context, packageName);
                name = appName;
                task.setAppName(appName);
            }
            eventReporter.reportEvent(context, (TextUtils.isEmpty(name) ? "该软件" : name) + "已经安装，正在跳转到 APP...", 0);
            installer.launchApp(context, packageName);
            task.onAppOpened();
            return true;
        }
        return false;
    }

    /**
     * 繼續等待中的下載
     *
     * @param context 上下文
     * @param task  下載任務信息
     * @return true -- 繼續下載
     * false -- 不繼續下載
     */
    public boolean resumeDownload(Context context, AbstractDownloadTask task) {
        // Only a control already registered under the task's URL can be resumed; without one this
        // returns false and startDownload moves on.
        String url = task.getDownloadUrl();
        DownloadTask downloadTask = (DownloadTask) tasks.get(url);
        if (downloadTask != null) {
            switch (task.getConfirmState()) {
                // Confirm state 1 is what enqueueDownload sets. Clearing it and calling
                // onProgress(0) sets needConfirm to false on the existing control. No new thread
                // starts here, and returning true stops startDownload.
                case 1:
                    task.setConfirmState(0);
                    eventReporter.reportCounts(context, R.string.xm_start_download, 0);
                    downloadTask.onProgress(0);
                    return true;

                // Any other confirm state with a live control only shows a please-wait toast. It
                // returns false, so startDownload goes on to its install and pause checks.
                default:
                    eventReporter.reportCounts(context, R.string.xm_app_downloading_please_wait, 0);
                    break;
            }
        }
        return false;
    }




    /**
     * 獲取下載的文件
     *
     * @param url 下載url, 下載任務唯一ID
     * @return 下載的文件, null--無下載文件
     */
    public String getDownloadedFile(String url) {
        // The path comes from AdManager.resolveAppName rather than from a task. DownloadTask
        // writes to that path plus ".download" and renames the file only after every byte has
        // arrived, so an existing file here is a finished download.
        String filePath = AdManager.getInstance().resolveAppName(coreShadow.getContext(), url);
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        } else {
            return filePath;
        }
    }

    /**
     * 啟動下載
     *
     * @param context 上下文
     * @param task  下載任務信息
     */
    public void startDownload(Context context, final AbstractDownloadTask task) {
        final String url = task.getDownloadUrl();
        // An empty URL is ignored without any callback or toast.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The task is registered before the resume and launch checks, so it stays in
        // pendingRequests and filePaths whichever branch returns.
        HashSet<AbstractDownloadTask> pendingRequestsList = pendingRequests.get(url);
        if (pendingRequestsList == null) {
            pendingRequestsList = new HashSet<>();
            pendingRequests.put(url, pendingRequestsList);
        }
        pendingRequestsList.add(task);
        filePaths.add(task.getDownloadPath());

        // 若已存在, 繼續下載
        if (resumeDownload(context, task)) {
            return;
        }

        // 判斷應用是否已安裝
        if (launchIfInstalled(context, task)) {
            return;
        }

        // A second start on a running control acts as a toggle and pauses it. A registered but
        // idle control (paused, done or failed) is restarted through startDownloadTask.
        DownloadTask downloadTask = (DownloadTask) tasks.get(url);
        if (downloadTask != null && downloadTask.running.get()) {
            eventReporter.reportCounts(context, R.string.xm_start_pause, 0);
            pauseTask(url);
        } else {
            startDownloadTask(task);
        }
    }


    /**
     * Same registration as startDownload. If a control already exists for the URL, the task is
     * only added as a subscriber, and no confirm state or thread is touched.
     */
    public void enqueueDownload(Context context, final AbstractDownloadTask task) {
        final String url = task.getDownloadUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HashSet<AbstractDownloadTask> pendingRequestsList = pendingRequests.get(url);
        if (pendingRequestsList == null) {
            pendingRequestsList = new HashSet<>();
            pendingRequests.put(url, pendingRequestsList);
        }
        pendingRequestsList.add(task);
        filePaths.add(task.getDownloadPath());
        if (tasks.get(url) != null) {
            return;
        }

        // Marks the task as waiting for confirmation; resumeDownload later looks for this value 1.
        task.setConfirmState(1);
        HashSet<AbstractDownloadTask> requests = pendingRequests.get(url);
        if (requests == null) {
            return;
        }

        // The listener gets a snapshot of weak references to the tasks registered so far. Tasks
        // added to pendingRequests afterwards are not in this broadcaster.
        HashSet<HashWeakReference<AbstractDownloadTask>> requestsList =
                new HashSet<HashWeakReference<AbstractDownloadTask>>();
        for (AbstractDownloadTask request : requests) {
            requestsList.add(new HashWeakReference<AbstractDownloadTask>(request));
        }

        ListenerBroadcaster uiListener = new ListenerBroadcaster(requestsList);

        final DownloadTaskInfo downloadRequest = new DownloadTaskInfo();
        downloadRequest.setUrl(url);
        downloadRequest.setListener(task.getClickInfo());
        downloadRequest.setPackageName(task.getDownloadPath());
        downloadRequest.setFileName(task.getDownloadName());
        downloadRequest.setNeedConfirm(true);

        final DownloadControl control = new DownloadTask(context, downloadRequest, uiListener);
        tasks.put(url, control);
        // onFinish does blocking network and file I/O, so it runs on its own thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                control.onFinish();
            }

        }).start();
    }

    /**
     * 刪除下載任務
     *
     * @param url 下載任務唯一ID
     */
    public void removeTask(String url) {
        // filePaths is cleared using the path resolveAppName gives for the URL. That removes the
        // stored entry only when it equals the task's download path added earlier.
        tasks.remove(url);
        pendingRequests.remove(url);
        filePaths.remove(AdManager.getInstance().resolveAppName(coreShadow.getContext(), url));
    }

    /**
     * 開啟下載任務
     *
     * @param url 下載任務唯一ID
     */
    public void startTask(String url) {
        // Restarts an existing control on a new thread. If the control is still running, its
        // onFinish returns at once, because running is already set.
        final DownloadControl control = (DownloadControl) tasks.get(url);
        if (control != null) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    control.onFinish();
                }

            }).start();
        }
    }

    /**
     * 暫停下載
     *
     * @param url 下載任務唯一ID
     */
    public void pauseTask(String url) {
        // onStart on a DownloadTask only raises its paused flag. The download thread stops at its
        // next check, at most one 4096-byte read later, and reports onPause.
        DownloadControl control = (DownloadControl) tasks.get(url);
        if (control != null) {
            control.onStart();
        }
    }

    /**
     * 開始下載
     *
     * @param request 下載任務信息
     */
    private void startDownloadTask(final AbstractDownloadTask request) {
        // Returns without a callback when nothing has been registered for the URL.
        final String url = request.getDownloadUrl();
        HashSet<AbstractDownloadTask> requests = pendingRequests.get(url);
        if (requests == null) {
            return;
        }

        // A failed task opens the confirm dialog through show3 instead of downloading again.
        if (request.isFailed()) {
            DownloadConfirmManager.getInstance().show3(request);
            return;
        }

        HashSet<HashWeakReference<AbstractDownloadTask>> requestsList =
                new HashSet<HashWeakReference<AbstractDownloadTask>>();
        for (AbstractDownloadTask item : requests) {
            requestsList.add(new HashWeakReference<AbstractDownloadTask>(item));
        }

        DownloadControl control = null;
        // An existing control is reused with the listener it was built with, so the weak-reference
        // set built above only matters when a new control is created.
        if (tasks.containsKey(url)) {
            control = (DownloadControl) tasks.get(url);
        } else {
            ListenerBroadcaster uiListener = new ListenerBroadcaster(requestsList);
            DownloadTaskInfo downloadRequest = new DownloadTaskInfo();
            downloadRequest.setUrl(url);
            downloadRequest.setListener(request.getClickInfo());
            downloadRequest.setPackageName(request.getDownloadPath());
            downloadRequest.setFileName(request.getDownloadName());
            control = new DownloadTask(context, downloadRequest, uiListener);
            tasks.put(url, control);
        }

        eventReporter.reportCounts(context, R.string.xm_start_download, 0);
        final DownloadControl downloadControl = control;
        new Thread(new Runnable() {

            @Override
            public void run() {
                downloadControl.onFinish();
            }

        }).start();
    }

    /**
     * 取消下載
     *
     * @param url 下載任務唯一ID
     */
    public void cancelTask(String url) {
        DownloadControl control = (DownloadControl) tasks.get(url);
        if (control != null) {
            control.cancel();
        }
    }


    /**
     * fetch file
     *
     * @param url      downloadUrl
     * @param refer    refer
     * @param callback callback
     */
    public void fetchFile(String url, String refer, final ReportCallback callback) {
        // Every outcome is delivered on the main handler, and a null callback is allowed. Code
        // 8879 means an empty URL, and code 8880 means a control is already registered for the
        // URL.
        if (stringUtils.isEmpty(url)) {
            handler.mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure(8879, "empty url");
                    }
                }
            });
            return;
        }

        if (tasks.get(url) != null) {
            handler.mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure(8880, "downloading");
                    }
                }
            });
            return;
        }

        final String filePath = AdManager.getInstance().resolveAppName(coreShadow.getContext(), url);
        File file = new File(filePath);
        // An existing file at the resolved path is reported through onMessage and no download
        // starts.
        if (file.exists()) {
            handler.mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onMessage(filePath);
                    }
                }
            });
            return;
        }
        DownloadTaskInfo downloadRequest = new DownloadTaskInfo();
        downloadRequest.setUrl(url);
        // The resolved path becomes the destination. The refer value is stored as the icon URL,
        // which DownloadTask overwrites with the cache path once the download completes.
        downloadRequest.setPackageName(filePath);
        downloadRequest.setIconUrl(refer);

        DownloadTaskListener listener = new UiDownloadListener(callback);
        final DownloadControl control = new DownloadTask(context, downloadRequest, listener);
        tasks.put(url, control);
        new Thread(new Runnable() {

            @Override
            public void run() {
                control.onFinish();
            }

        }).start();
    }

    /**
     * Holds the single instance that onStart returns.
     */
    private static class Holder {

        private static DownloadManager INSTANCE = new DownloadManager();
    }

}
