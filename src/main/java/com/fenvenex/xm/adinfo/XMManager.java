/*
 * Holds the SDK's process-wide state, built once by init: video view supplier, timed video cache,
 * main-thread handler, package tracker, APK path resolver and install interceptor. Building it
 * also initialises the video SDK, registers a receiver for package installs and hooks
 * HBaseLinkTask into the host. Most accessors read through the static instance, so init must run
 * before getInstance or any of them is used. The context, image loading and downloads are handed
 * on to SdkDelegate and DownloadManager2.
 */
package com.fenvenex.xm.adinfo;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.fenvenex.shadow.base.AppTask;
import com.fenvenex.shadow.base.IImageLoader;
import com.fenvenex.shadow.base.IXMVideoView;
import com.fenvenex.shadow.base.IXMVideoViewSupplier;
import com.fenvenex.shadow.base.InstallInterceptor;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.XMConfig;
import com.fenvenex.xm.ad.ApkPathResolver;
import com.fenvenex.xm.callback.Callback2;
import com.fenvenex.xm.callback2.StringConverter;
import com.fenvenex.xm.download.DownloadCache;
import com.fenvenex.xm.download.DownloadManager2;
import com.fenvenex.xm.newvideo.DefaultVideoViewSupplier;
import com.fenvenex.xm.newvideo.VideoSdkInitializer;
import com.fenvenex.xm.request.HBaseLinkTask;
import com.fenvenex.xm.util.TimedCache;

public class XMManager {

    /**
     * Null until init runs. Each call to init replaces it with a new manager, which registers one
     * more package receiver and one more activity listener.
     */
    private static XMManager instance;
    private DownloadCache packageTracker;
    private Handler mainHandler;
    private Context context;
    private IXMVideoViewSupplier videoViewSupplier;
    private TimedCache videoCache;
    private StringConverter apkPathResolver;
    private InstallInterceptor installInterceptor;

    private XMManager(Application application, XMConfig xmConfig) {
        VideoSdkInitializer.init(application);
        // In this class the stored application context is used only to register the package
        // receiver, while getContext returns SdkDelegate's context.
        context = application;
        videoViewSupplier = xmConfig.getXMVideoViewSupplier();
        // A config without a supplier falls back to the default one.
        if (videoViewSupplier == null) {
            videoViewSupplier = new DefaultVideoViewSupplier();
        }
        videoCache = new TimedCache();
        mainHandler = new Handler(Looper.getMainLooper());
        packageTracker = new DownloadCache();
        registerPackageReceiver(context);

        apkPathResolver = new ApkPathResolver();
        installInterceptor = xmConfig.getInstallInterceptor();

        // The link task is registered only in the main process, but its activity callback is
        // registered in every process.
        if (SdkDelegate.getInstance().isMainProcess()) {
            HBaseLinkTask.register();
        }
        SdkDelegate.getInstance().registerListener(HBaseLinkTask.activityCallback);
    }

    public void runOnMainThread(Runnable runnable) {
        // Runs inline when already on the main thread and is posted otherwise, so callers on other
        // threads cannot assume it has run when this returns.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            instance.mainHandler.post(runnable);
        }
    }

    public void runOnMainThreadDelayed(Runnable runnable, long timeMills) {
        // Always posts, even when called from the main thread.
        instance.mainHandler.postDelayed(runnable, timeMills);
    }

    public static XMManager getInstance() {
        return instance;
    }

    public static void init(Application application, XMConfig xmConfig) {
        instance = new XMManager(application, xmConfig);
    }

    public void registerListener(AppTask listener) {
        SdkDelegate.getInstance().registerListener(listener);
    }

    public TimedCache getVideoCache() {
        return instance.videoCache;
    }

    public IXMVideoView getVideoView(Context context) {
        return instance.videoViewSupplier.get(context);
    }

    public void loadImage2(Context context, ImageView imageView, String url) {
        SdkDelegate.getInstance().getImageLoader().loadImage(context, imageView, url);
    }

    public void loadImageRounded2(Context context, ImageView imageView, String url, int radius) {
        SdkDelegate.getInstance().getImageLoader().loadImageRounded(context, imageView, url, radius);
    }

    /**
     * The image loader is always called on the main thread; a call from a background thread is
     * posted.
     */
    public void loadImageAsync(final Context context, final String url, final IImageLoader.Callback callback) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkDelegate.getInstance().getImageLoader().loadImage(context, url, callback);
            }
        });
    }

    public Context getContext() {
        return SdkDelegate.getInstance().getContext();
    }

    public void downloadAd(AdItem ad) {
        DownloadManager2.getInstance().start2(getContext(), ad);
    }

    public DownloadCache getPackageTracker() {
        return instance.packageTracker;
    }

    public InstallInterceptor getInstallInterceptor() {
        return instance.installInterceptor;
    }

    private void registerPackageReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED broadcasts carry a "package:" data URI, and without this scheme the
        // filter would match none of them.
        intentFilter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Uri data = intent.getData();
                if (data != null) {
                    // For "package:com.example.app" the scheme-specific part is "com.example.app",
                    // the package key removed from the tracker.
                    String pkg = data.getSchemeSpecificPart();
                    packageTracker.removeTask(pkg);
                }
            }
        }, intentFilter);
    }

    /**
     * Resolves through ApkPathResolver.convert to a path of version name, URL key and ".apk".
     */
    public String getApkPath(String url) {
        return instance.apkPathResolver.convert(url);
    }

    /**
     * Resolves through ApkPathResolver.revert to the URL key plus ".apk", without the version
     * directory.
     */
    public String getApkFileName(String url) {
        return instance.apkPathResolver.revert(url);
    }

    public IXMVideoViewSupplier getVideoViewSupplier() {
        return instance.videoViewSupplier;
    }

    public void downloadApk(String url, String packageName, Callback2 callback2) {
        DownloadManager2.getInstance().fetch(url, packageName, callback2);
    }

    public String getDownloadedPath(String url) {
        return DownloadManager2.getInstance().getCachedPath(url);
    }


}
