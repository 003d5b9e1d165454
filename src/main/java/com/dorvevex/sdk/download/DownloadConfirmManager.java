/*
 * Keeps one pending download task and its confirmation dialog in a process-wide singleton. show3
 * replaces any open dialog with a new one on the top activity. The shared callback reports each
 * dialog event for the current task and forwards it to the task's record. On confirm it also
 * unpauses the task and registers it with AdManager. Confirm and cancel both clear the task field.
 */
package com.dorvevex.sdk.download;

import android.app.Activity;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.report.ReportSender;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;

public class DownloadConfirmManager {

    private static volatile DownloadConfirmManager instance;
    private AbstractDownloadTask task;
    private DownloadConfirmDialog dialog;

    /**
     * Double-checked locking; the volatile field keeps another thread from seeing a half-built
     * instance.
     */
    public static DownloadConfirmManager getInstance() {
        if (instance == null) {
            synchronized (DownloadConfirmManager.class) {
                if (instance == null) {
                    instance = new DownloadConfirmManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every event reads the manager's task field rather than the task given to the dialog, so the
     * field must still be set when the event arrives.
     */
    private final DownloadConfirmCallback callback=new DownloadConfirmCallback() {

        @Override
        public void onShow() {
            ReportSender.dispatchReport(25, task);
            DownloadConfirmCallback record=task.getRecord();
            if (record!=null){
                record.onShow();
            }
        }
        @Override
        public void onConfirm() {
            ReportSender.dispatchReport(26, task);
            DownloadConfirmCallback record=task.getRecord();
            if (record!=null){
                record.onConfirm();
            }
            task.setPaused(false);
            AdManager.getInstance().registerAd(task);
            task=null;
        }
        @Override
        public void onCancel() {
            ReportSender.dispatchReport(27, task);
            DownloadConfirmCallback record=task.getRecord();
            if (record!=null){
                record.onCancel();
            }
            task=null;
        }
    };

    public void show3(AbstractDownloadTask task) {
        if (task == null) {
            return;
        }
        // dismiss() does not go through the dialog's cancel(), so the replaced task gets no
        // onCancel and no cancel report.
        if (dialog != null) {
            dialog.dismiss();
        }
        this.task = task;
        Activity activity = CM.use(IActivityLifecycleObservable.class).topActivity();
        dialog = new DownloadConfirmDialog(activity, this.task,callback);
        dialog.show();
    }
}
