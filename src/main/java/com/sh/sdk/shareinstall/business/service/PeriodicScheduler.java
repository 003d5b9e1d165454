/*
 * Runs ReportHelper's report on a background Timer thread with the application context and
 * ContextInfo data, starting immediately and repeating every 15 minutes. startPeriodicTask
 * replaces any scheduled task with a new one, so repeated calls leave a single active task on one
 * reused Timer.
 */
package com.sh.sdk.shareinstall.business.service;

import android.content.Context;

import com.sh.sdk.shareinstall.core.AppContextHolder;
import com.sh.sdk.shareinstall.business.util.CheckUtils;
import com.sh.sdk.shareinstall.business.util.ContextInfo;
import com.sh.sdk.shareinstall.business.helper.ReportHelper;

import java.util.Timer;
import java.util.TimerTask;

public class PeriodicScheduler {
    private static PeriodicScheduler instance;
    private TimerTask task;
    private Timer timer;


    public static PeriodicScheduler getInstance() {
        if (instance == null) {
            synchronized (PeriodicScheduler.class) {
                if (instance == null)
                    instance = new PeriodicScheduler();
            }
        }

        return instance;
    }

    public void startPeriodicTask(Context context) {
        Context ctx = context;
        if (CheckUtils.isNull(ctx))
            ctx = AppContextHolder.getInstance().getContext();
        if (CheckUtils.isNull(ctx))
            return;
        final Context appContext = ctx.getApplicationContext();

        // A cancelled TimerTask cannot be scheduled again, so the old one is dropped here and a
        // fresh ReportTask is built below while the Timer itself is kept.
        if (timer != null && task != null) {
            task.cancel();
            task = null;
        }
        if (timer == null)
            timer = new Timer();

        if (task == null)
            task = new ReportTask(appContext);

        // Runs immediately, then every 15 minutes
        timer.schedule(task, 0, 15 * 60 * 1000);
    }

    class ReportTask extends TimerTask {
        private Context appContext;

        public ReportTask(Context appContext) {
            this.appContext = appContext;
        }

        @Override
        public void run() {
            // ContextInfo is gathered again on each run, so every report reflects the state at
            // that moment.
            new ReportHelper().report(appContext, ContextInfo.getInfo(appContext));
        }
    }
}
