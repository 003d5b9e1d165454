/*
 * Low-priority background task that reconciles an ad item's download state: it reports an
 * installed app, restores an already downloaded file, or signals a fresh start.
 */
package com.fenvenex.xm.download;

import android.content.Context;

import com.fenvenex.shadow.base.AppTask;
import com.fenvenex.shadow.base.Priority;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.util.CommonUtils;

import java.io.File;

public class SyncDownloadStatusTask implements AppTask {
    private Context context;
    private AdItem task;

    public SyncDownloadStatusTask(Context context, AdItem task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public void run() {
        if (this.task == null) {
            return;
        }

        // Any exception ends the run without reporting it.
        try {
            String packageName = this.task.getApkName();
            //if already installed then return
            if (CommonUtils.isAppInstalled(this.context, packageName)) {
                this.task.onAppInstalled();
            } else {
                // The value from getPackageName is used here as a file path and checked on disk.
                String filePath = task.getPackageName();
                //if the downloaded file already exists
                if (new File(filePath).exists()) {
                    DownloadTask downloadTask = new DownloadTask();
                    // The restored task carries only the file path and a retry limit of 2; its
                    // byte counts stay zero.
                    downloadTask.setMaxRetries(2);
                    downloadTask.setFilePath(filePath);
                    this.task.restoreDownloaded(downloadTask);
                } else {
                    this.task.notifyStart();
                }

            }
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public Priority getPriority() {
        return Priority.LOW;
    }

    @Override
    public String getName() {
        return "sync_download_status";
    }
}
