/*
 * Handles DownloadManager broadcasts. On completion it looks up the file name SystemFileDownloader
 * recorded for the id; if the name ends in .apk, it clears the entry and hands the downloaded
 * file's URI to DownloadManagerUtils.installApk. On a notification click it opens the system
 * downloads list.
 */
package com.lannonex.assassin.module.web.system_download.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lannonex.assassin.module.web.system_download.DownloadManagerUtils;
import com.lannonex.assassin.module.web.system_download.SystemFileDownloader;

import app.util.CommonUtils;
import base.shared.android.app.common.util.text.TextChecks;

/**
 * 安装程序升级包
 */
public class ApkInstallReceiver extends BroadcastReceiver {

    private static void installDownloadedApk(Context ctx, long downloadId) {

        DownloadManager downloader = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        if (CommonUtils.isNullObject(downloader)) {
            return;
        }
        // DownloadManager returns null here when the download did not succeed, so nothing is
        // installed in that case.
        Uri downloadedUri = downloader.getUriForDownloadedFile(downloadId);
        if (!CommonUtils.isNullObject(downloadedUri)) {
            DownloadManagerUtils.installApk(ctx,downloadedUri);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextChecks.isEqual((CharSequence) action, (CharSequence) DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // A missing extra gives -1; only ids recorded by enqueueDownload have a name.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            SystemFileDownloader systemFileDownloader =SystemFileDownloader.getInstance();
            String fileName = systemFileDownloader.getFileName(downloadId);
            if (!CommonUtils.isBlankOrNullText(fileName) && TextChecks.endsWith(fileName,SystemFileDownloader.APK_SUFFIX)) {
                // Forgetting the id first means a repeated broadcast for the same id installs
                // nothing a second time.
                systemFileDownloader.forgetFileName(downloadId);
                installDownloadedApk(context, downloadId);
            }
        } else if (TextChecks.isEqual((CharSequence) action, (CharSequence) DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // Needed because a receiver's context is not an Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
