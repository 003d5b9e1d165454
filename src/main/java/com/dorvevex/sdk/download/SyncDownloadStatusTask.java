/*
 * A queued low-priority task that brings one download task in line with the device. It marks the
 * task installed when its package is present. It gives the task a ready info when the apk file
 * already exists, and otherwise starts the download. Any exception ends the run silently.
 */
package com.dorvevex.sdk.download;

import android.content.Context;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.util.ViewUtils;
import com.xyz.sdk.e.thread.ITask;
import com.xyz.sdk.e.thread.Priority;

import java.io.File;

public class SyncDownloadStatusTask implements ITask {

    private Context context;
    private AbstractDownloadTask task;

    public SyncDownloadStatusTask(Context context, AbstractDownloadTask task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public Priority priority() {
        return Priority.LOW;
    }

    @Override
    public void run() {
        if (task == null) {
            return;
        }
        try {
            // The task's file name is used as the package name for the install check.
            String packageName = task.getFileName();
            if (ViewUtils.isInstalled(context, packageName)) {
                task.markInstalled();
            } else {
                String savePath = task.getApkPath();
                File saveFile = new File(savePath);
                if (saveFile.exists()) {
                    DownloadTaskInfo info = new DownloadTaskInfo();
                    // Priority 2, with the apk path stored in the package name field, describes
                    // the file already on disk. No byte counts are set, so its percentage reads 0.
                    info.setPriority(2);
                    info.setPackageName(savePath);
                    task.setTaskInfo(info);
                } else {
                    task.start();
                }
            }
        } catch (Exception ignores) {

        }
    }

    @Override
    public String name() {
        return "sync_download_status";
    }
}
