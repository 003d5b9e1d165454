/*
 * Downloads files through the system DownloadManager. download() first asks for the storage
 * permission group and, once it is granted, calls startDownload. startDownload checks that the
 * download service is enabled, prompting the user otherwise, before enqueueDownload builds and
 * queues the request. Each queued id is mapped to its guessed file name, which ApkInstallReceiver
 * later reads with getFileName and clears with forgetFileName.
 */
package com.lannonex.assassin.module.web.system_download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.webkit.URLUtil;

import com.renveza.common.toast.ToastMessenger;
import com.lannonex.assassin.R;
import com.lannonex.assassin.permission.AutoGrantPermissionHandler;
import com.preface.permission.easypermission.runtime.Permission;

import app.util.CommonUtils;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 使用系统下载器下载文件
 */
public class SystemFileDownloader {

    /**
     * Compared with the remembered file name by ApkInstallReceiver to decide whether to install.
     */
    public static final CharSequence APK_SUFFIX=".apk";

    private static SystemFileDownloader instance;

    private SystemFileDownloader() {
    }

    /**
     * Created on the first call and returned after that, so callers share one file-name map.
     */
    public static SystemFileDownloader getInstance() {
        if (instance == null) {
            instance = new SystemFileDownloader();
        }
        return instance;
    }

    /**
     * Returns -1 without queuing anything when the config, its context or its URL is missing;
     * otherwise returns the id from DownloadManager.enqueue.
     */
    private long enqueueDownload(SystemFileDownloadConfig downloadConfig) {
        if (CommonUtils.isNullObject(downloadConfig) ||
                CommonUtils.isNullObject(downloadConfig.getContext()) ||
                CommonUtils.isBlankOrNullText(downloadConfig.getUrl())) {
            return -1;
        } else {
            Context context = downloadConfig.getContext();
            // With no Content-Disposition or MIME type, the name comes from the URL alone; for
            // example, a path ending in /files/app.apk gives app.apk. This name is both the saved
            // file name and the value later checked for the .apk suffix.
            String fileName = URLUtil.guessFileName(downloadConfig.getUrl(), null, null);

            ToastMessenger.showText("开始下载 " + fileName);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadConfig.getUrl()));
            request.setAllowedNetworkTypes(downloadConfig.getNetworkTypes());
            request.setAllowedOverRoaming(downloadConfig.isAllowedOverRoaming());

            request.setAllowedNetworkTypes(downloadConfig.getNetworkTypes());
            if (downloadConfig.isScanMedia()) {
                request.allowScanningByMediaScanner();
            }

            // Keeps the notification shown during the download and after it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(downloadConfig.isVisibleInDownloadsUi());

            //设置文件保存的路径和文件名，保存在app的私有目录
            request.setDestinationInExternalFilesDir(downloadConfig.getContext(), Environment.DIRECTORY_DOWNLOADS, fileName);
            String title = downloadConfig.getTitle();
            if (!CommonUtils.isBlankOrNullText(title)) {
                request.setTitle(title);
            }
            String description = downloadConfig.getDescription();
            if (!CommonUtils.isBlankOrNullText(description)) {
                request.setDescription(description);
            }
            // 获取DownloadManager 实例, 并将上一部完成初始化的DownloadManager.Request 对象入队. enqueue() 会直接返回, 下载任务会在系统中排队并被执行.
            long downloadId = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            // Recorded after enqueue because the id is known only then; the receiver needs this
            // entry to find the name.
            rememberFileName(downloadId, fileName);
            return downloadId;
        }
    }

    /**
     * Does nothing when the context or config is null. On denial only a toast is shown and nothing
     * is queued.
     */
    public void download(final Context context, final SystemFileDownloadConfig config) {

        if (!CommonUtils.isNullObject(context) && !CommonUtils.isNullObject(config)) {
            com.preface.permission.easypermission.EasyPermission.with(context).runtime().permission(Permission.Group.STORAGE)
                    .rationale(new AutoGrantPermissionHandler())
                    .onGranted(new com.preface.permission.easypermission.Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            startDownload(config);
                        }
                    })
                    .onDenied(new com.preface.permission.easypermission.Action<List<String>>() {
                        @Override
                        public void onAction(@NonNull List<String> permissions) {
                            ToastMessenger.showTextRes(R.string.permission_download_storage);
                        }
                    }).start();

        }

    }

    /**
     * Can be called directly to skip the permission request. Exceptions from the service check or
     * the enqueue are caught and printed, and the download id is discarded.
     */
    public void startDownload(SystemFileDownloadConfig config){
        if (!CommonUtils.isNullObject(config) && !CommonUtils.isNullObject(config.getContext())) {
            try {
                if (!DownloadManagerUtils.isDownloadManagerEnabled(config.getContext())) {
                    ToastMessenger.showText("下载服务不可用,请您启用");
                    DownloadManagerUtils.promptEnableDownloadManager(config.getContext());
                } else {
                    enqueueDownload(config);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Insertion-ordered map from download id to file name; an entry stays until forgetFileName
     * removes it.
     */
    private LinkedHashMap<Long, String> pendingFileNames = new LinkedHashMap<Long, String>();


    private void rememberFileName(long downloadId, String filename) {
        if (pendingFileNames == null) {
            pendingFileNames = new LinkedHashMap<Long, String>();
        }
        pendingFileNames.put(downloadId, filename);
    }

    public void forgetFileName(long downloadId) {
        if (pendingFileNames == null) {
            pendingFileNames = new LinkedHashMap<Long, String>();
        }
        pendingFileNames.remove(downloadId);
    }

    /**
     * Returns null for an id that was never recorded or has already been forgotten.
     */
    public String getFileName(long downloadId) {
        if (pendingFileNames == null) {
            pendingFileNames = new LinkedHashMap<Long, String>();
        }
        return pendingFileNames.get(downloadId);
    }
}
