/*
 * A started service that turns intents into download task commands. The action picks pause or
 * continue, and the EXTRA_RAW_URL extra names the task passed to DownloadManager. Install and
 * delete actions are matched but trigger no call.
 */
package com.dorvevex.sdk.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dorvevex.sdk.download.DownloadManager;

/**
 * Description: 处理下载任务的暂停、继续等操作
 */
public class AppDownloadHandlerService extends Service {

    public static final String ACTION_PAUSE = "com.xm.dsp.AppDownloadPause";
    public static final String ACTION_CONTINUE = "com.xm.dsp.AppDownloadContinue";
    public static final String ACTION_INSTALL = "com.xm.dsp.AppDownloadInstall";
    public static final String ACTION_DELETE = "com.xm.dsp.AppDownloadDelete";

    public static final String EXTRA_RAW_URL = "extra_raw_url";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is driven only by start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Null intents are ignored.
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_PAUSE.equals(action)) {
                // The extra may be absent, in which case null is passed to the manager as is.
                String rawUrl = intent.getStringExtra(EXTRA_RAW_URL);
                DownloadManager.onStart().pauseTask(rawUrl);
            } else if (ACTION_CONTINUE.equals(action)) {
                String rawUrl = intent.getStringExtra(EXTRA_RAW_URL);
                DownloadManager.onStart().startTask(rawUrl);
            } else if (ACTION_INSTALL.equals(action)) {

            } else if (ACTION_DELETE.equals(action)) {
                // 暂不处理
            }
        }
        // START_NOT_STICKY: if the process is killed, the service is not restarted unless new
        // intents are pending.
        return START_NOT_STICKY;
    }
}
