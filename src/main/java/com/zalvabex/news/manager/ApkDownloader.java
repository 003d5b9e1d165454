/*
 * Downloads promoted app packages through the system DownloadManager and links each download id
 * back to the ad item that started it. download registers a completion receiver the first time,
 * pings the item's install tracking URLs, enqueues the file and records the id in pendingApps.
 * When onDownloadComplete is called with a recorded id, it pings the completion tracking URLs and
 * drops the entry. The singleton keeps the receiver and the map across calls.
 */
package com.zalvabex.news.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.zalvabex.news.api.NewsFetcher;
import com.zalvabex.news.bean.NewsItem;
import com.zalvabex.news.util.Logger;
import com.zalvabex.news.util.ObjectUtils;
import com.zalvabex.news.receiver.DownLoadCompleteReceiver;

import java.util.HashMap;
import java.util.Map;

/**
 * APK 下载器
 * 处理 APP 推广类广告的下载逻辑
 */
public class ApkDownloader {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static ApkDownloader instance;
    /** 下载队列: downloadId -> NewsItem */
    private Map<Long, NewsItem> pendingApps = new HashMap<>();
    /**
     * Null means no receiver is registered. download registers one when this is null, and
     * unregister clears it, so the next download registers again.
     */
    private DownLoadCompleteReceiver receiver;

    private ApkDownloader() {}

    public static ApkDownloader getInstance() {
        if (instance == null) {
            synchronized (ApkDownloader.class) {
                if (instance == null) {
                    instance = new ApkDownloader();
                }
            }
        }
        return instance;
    }

    /** 反注册广播接收器 */
    public void unregister(Context context) {
        // A null context or no registered receiver makes this a no-op, so a second call does
        // nothing.
        if (ObjectUtils.isNull(context) || ObjectUtils.isNull(receiver)) return;
        context.unregisterReceiver(receiver);
        receiver = null;
    }

    /**
     * 开始下载 APK
     * 流程：注册广播接收器 -> 上报下载开始 -> 使用系统DownloadManager下载
     */
    public void download(Context context, String fileName, String downloadUrl, NewsItem newsItem) {
        // The URL is logged before validation. An empty URL or null item returns before any
        // receiver is registered.
        Logger.log("downLoadFile>>" + downloadUrl);
        if (ObjectUtils.isEmpty(downloadUrl) || ObjectUtils.isNull(newsItem)) return;

        // 注册广播接收器（仅注册一次）
        if (receiver == null) {
            // The receiver is registered on the Context of the first download call, and later
            // calls reuse it.
            IntentFilter filter = new IntentFilter();
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            receiver = new DownLoadCompleteReceiver();
            context.registerReceiver(receiver, filter);
        }

        // Install tracking is pinged before enqueueing, so it is sent even if enqueueing then
        // throws. Any exception inside the try is only logged, and the item is not recorded.
        try {
            // 上报下载开始
            NewsFetcher.reportInstall(context, newsItem);

            Toast.makeText(context, "正在下载", Toast.LENGTH_SHORT).show();

            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            request.allowScanningByMediaScanner();
            // Downloads may use Wi-Fi or mobile data but not roaming. The system notification
            // appears only when the download completes.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
            request.setVisibleInDownloadsUi(true);
            request.setAllowedOverRoaming(false);

            // 下载到外部存储
            request.setDestinationInExternalFilesDir(
                    context, Environment.DIRECTORY_DOWNLOADS,
                    System.currentTimeMillis() + ".apk");

            // enqueue returns the id that DownloadManager uses to identify this download. Mapping
            // that id to the item lets onDownloadComplete find the ad later. The file is saved in
            // the app's external Downloads directory as "<current millis>.apk".
            long downloadId = downloadManager.enqueue(request);
            pendingApps.put(downloadId, newsItem);
        } catch (Exception e) {
            com.sh.sdk.shareinstall.business.util.Logger.log(e.getMessage());
        }
    }

    /** 下载完成回调 */
    public void onDownloadComplete(Context context, long downloadId) {
        // Ids that were never recorded are ignored. Removing the entry means a repeated call for
        // the same id reports completion only once.
        if (pendingApps.containsKey(downloadId)) {
            NewsItem newsItem = pendingApps.get(downloadId);
            // 上报下载完成
            if (newsItem != null) {
                NewsFetcher.reportComplete(context, newsItem);
            }
            pendingApps.remove(downloadId);
        }
    }
}
