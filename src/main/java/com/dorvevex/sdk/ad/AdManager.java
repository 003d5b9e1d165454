/*
 * Process-wide singleton that connects the ad code to Android. initialize builds it, storing the
 * application context, a cache manager, a main-looper Handler and a RecentTaskCache fed by an
 * install broadcast receiver. It also creates an ApkPathResolver and starts TimeOutReporter. Many
 * instance methods read through the static instance, so initialize must run before them, and
 * getInstance returns null until then. Downloads and log sends go to DownloadManager, images to
 * IImageLoader, and queued work to ITaskQueue.
 */
package com.dorvevex.sdk.ad;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dorvevex.sdk.AdParams;
import com.dorvevex.sdk.u.ApkPathProvider;
import com.dorvevex.sdk.impl.ApkPathResolver;
import com.dorvevex.sdk.v.AppContext;
import com.dorvevex.sdk.cache.CacheManager;
import com.dorvevex.sdk.callback.ReportCallback;
import com.dorvevex.sdk.download.DownloadManager;
import com.dorvevex.sdk.download.RecentTaskCache;
import com.dorvevex.sdk.report.TimeOutReporter;
import com.dorvevex.sdk.request.HbaseLinkTask;
import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.common.IImageLoader;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.thread.ITask;
import com.xyz.sdk.e.thread.ITaskQueue;

public class AdManager {

    private static AdManager instance;
    private Context appContext;
    private CacheManager cacheManager;
    private Handler mainHandler;
    private RecentTaskCache packageReceiverHandler;
    private ApkPathProvider dataStore;

    private ITaskQueue taskQueue = CM.use(ITaskQueue.class);
    /**
     * Resolved once when the class is loaded, ahead of initialize.
     */
    private static IActivityLifecycleObservable appStateObservable = CM.use(IActivityLifecycleObservable.class);

    public static AdManager getInstance() {
        return instance;
    }

    private AdManager(Application application, AdParams adParams) {
        AppContext.setContext(application);
        appContext = application;
        cacheManager = new CacheManager();
        mainHandler = new Handler(Looper.getMainLooper());
        packageReceiverHandler = new RecentTaskCache();
        registerPackageReceiver(appContext);
        dataStore = new ApkPathResolver();
        TimeOutReporter.init();
    }

    public CacheManager getCacheManager() {
        return instance.cacheManager;
    }

    public RecentTaskCache getPackageReceiverHandler() {
        return instance.packageReceiverHandler;
    }

    /**
     * Runs r inline when already on the main thread, so the caller sees it finish before
     * returning; from other threads r is posted and runs later.
     */
    public void runOnMainThread(Runnable r) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            instance.mainHandler.post(r);
        } else {
            r.run();
        }
    }

    public String resolveUrl(String url) {
        return DownloadManager.onStart().getDownloadedFile(url);
    }

    public void runDelayed(Runnable r, long delay) {
        // Always posts, even when called from the main thread.
        instance.mainHandler.postDelayed(r, delay);
    }

    /**
     * Calling this again builds a new manager, which registers another package receiver and adds
     * the app-state callback a second time. HbaseLinkTask.register runs here only if the app is
     * already in the foreground.
     */
    public static void initialize(Application app, AdParams params) {
        instance = new AdManager(app, params);
        if (appStateObservable.isAppForeground()) {
            HbaseLinkTask.register();
        }
        appStateObservable.addAppStateCallback(HbaseLinkTask.appStateCallback);
    }

    public void enqueueTask(ITask t) {
        taskQueue.enqueue(t);
    }

    public void loadImage(Context context, ImageView imageView, String url) {
        // Passes 0 for the last three arguments; loadImageWithCorner differs only by passing its
        // placeholder id last.
        CM.use(IImageLoader.class).loadImage(context, imageView, url, 0, 0, 0);
    }

    public void loadImageWithCorner(Context context, ImageView imageView, String url, int placeholderResId) {
        CM.use(IImageLoader.class).loadImage(context, imageView, url, 0, 0, placeholderResId);
    }

    public void loadImageAsync(final Context context, final String url, final IImageLoader.Callback callback) {
        // The loader call is always made on the main thread, either inline or posted.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CM.use(IImageLoader.class).loadImage(context, url, callback);
            }
        });
    }

    public Context getAppContext() {
        // Returns the CoreShadow context, not the appContext field set in the constructor.
        return CoreShadow.getInstance().getContext();
    }

    public void registerAd(AbstractDownloadTask ad) {
        DownloadManager.onStart().startDownload(getAppContext(), ad);
    }

    //注册应用安装广播
    private void registerPackageReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match no package events.
        filter.addDataScheme("package");
        // Registration failures are swallowed, and the recent task cache then gets no install
        // updates.
        try {
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Uri data = intent.getData(); //广播中取出包名
                    if (data != null) {
                        // The scheme-specific part of the package: URI is the installed package
                        // name, which is then removed from the recent task cache.
                        String packageName = data.getSchemeSpecificPart();
                        AdManager.this.packageReceiverHandler.removeFromCache(context, packageName);
                    }
                }
            }, filter);
        } catch (Exception e) {
        }
    }

    /**
     * 根据apk包名拿到已经安装的apk的文件名称
     *
     * @param context     context
     * @param packageName 包名
     * @return 文件名称
     */
    public String resolveAppName(Context context, String packageName) {
        // Returns what the ApkPathResolver's getApkPath gives for the argument; AdInfo.getAppName
        // passes a download URL here.
        return instance.dataStore.getApkPath(context, packageName);
    }

    public String lookupConfig(String key) {
        // Answered by the ApkPathResolver through getApkFileName.
        return instance.dataStore.getApkFileName(key);
    }

    public void sendLog(String url, String params, ReportCallback callback) {
        DownloadManager.onStart().fetchFile(url, params, callback);
    }
}
