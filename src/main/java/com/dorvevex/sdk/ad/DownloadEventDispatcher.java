/*
 * Turns the lifecycle events of an AbstractDownloadTask into numbered ReportSender reports and
 * listener callbacks. Most notify methods send their report first, then resolve the task's primary
 * and secondary listeners and post each non-null one to the main thread through AdManager. In the
 * methods that check getMode, a value of 1 still lets the report go out but skips the callbacks.
 * launchDownload decides what a click does: it reports, checks whether the app is installed, and
 * then resumes, launches, registers or opens the landing page.
 */
package com.dorvevex.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.dorvevex.sdk.activity.XMLandingActivity;
import com.dorvevex.sdk.download.DownloadManager;
import com.dorvevex.sdk.download.DownloadTaskInfo;
import com.dorvevex.sdk.u.AdListener;
import com.dorvevex.sdk.report.ReportSender;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.engine.utils.AppInstallChecker;
import com.xyz.sdk.engine.utils.ContextChecker;
import com.xyz.sdk.engine.utils.IHandlerUtils;
import com.xyz.sdk.engine.utils.IStringUtils;
import com.xyz.sdk.engine.utils.PreferenceStore;

/**
 * 任务事件分发器
 */
public class DownloadEventDispatcher {



    /**
     * Resolved from CM once, at class load. launchDownload uses it to check whether the advertised
     * package is installed.
     */
    private static AppInstallChecker logUtils = CM.use(AppInstallChecker.class);
    private static PreferenceStore statsUtils=CM.use(PreferenceStore.class);
    /**
     * Tells whether the host app is in the foreground and since when, for the delayed check after
     * a click on an installed app.
     */
    private static IActivityLifecycleObservable lifecycleObservable=CM.use(IActivityLifecycleObservable.class);


    /**
     * 开始
     */
    public static void launchDownload(final AbstractDownloadTask callback, boolean silentInstallEnabled) {


        // Report 3 goes out on every call, before any check, so it is sent even when the app turns
        // out to be installed.
        ReportSender.dispatchReport(3,callback);



        DownloadManager manager = DownloadManager.onStart();


        Context context = AdManager.getInstance().getAppContext();


        // getPackageName returns the task's getApkName, so the installed check uses that value.
        String appId = callback.getPackageName();

        if (logUtils.isInstalled(context, appId)) {

            ReportSender.dispatchReport(9,callback);



            IHandlerUtils handlerUtils = CM.use(IHandlerUtils.class);
            // After 5000 ms, report 24 is sent if the host app is in the foreground and has been
            // for at least 5000 ms; otherwise report 23 is sent. For example, coming back to the
            // foreground 2000 ms before the check gives 23.
            handlerUtils.mainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (lifecycleObservable.isAppForeground() && SystemClock.elapsedRealtime() - lifecycleObservable.appForegroundTs() >= 5000) {
                        ReportSender.dispatchReport(24, callback);

                    } else
                        ReportSender.dispatchReport(23, callback);

                }
            }, 5000);
            // An installed app ends the method here; no download or landing page follows.
            return;
        }else {

            ReportSender.dispatchReport(22,callback);

        }

        boolean isAd = callback instanceof AdInfo;
        // isCompleted forwards to hasDownloadUrl on the task.
        boolean finished = (callback.isCompleted());
        // True when the download URL passes the http URL check. It only matters in the third
        // branch below.
        boolean enabled = CM.use(IStringUtils.class).isHttpUrl(callback.getDownloadUrl());

        // For AdInfo tasks, a true result from resumeDownload or launchIfInstalled ends the call.
        // Otherwise control falls through to the branches below.
        if (isAd && finished) {// 广告已下载
            if (manager.resumeDownload(context, callback)) {
                return;
            }

            if (manager.launchIfInstalled(context, callback)) {
                return;
            }
            
        }

        // The first matching branch wins. An AdInfo task with a download URL that is not openable
        // is registered when silentInstallEnabled is true, even if its URL is http. With
        // silentInstallEnabled false and an http URL, it opens the landing page. A non-AdInfo task
        // with a download URL that is not openable is registered. Any task without a download URL
        // opens the landing page.
        boolean openable = callback.isOpenable();
        if (finished && openable) {// 下载完成，启动App
            // getFileName also forwards to getApkName.
            CM.use(ContextChecker.class).isAllowed(context, callback.getFileName());
        } else if (isAd && finished && silentInstallEnabled) {
            AdManager.getInstance().registerAd(callback);
        } else if (isAd && finished && enabled) {// 广告已下载
            openLandingPage(context, callback);
        } else if (finished) {
            AdManager.getInstance().registerAd(callback);
        } else {// 开始未完成,转落地页
            openLandingPage(context, callback);
        }
    }

    public static void openLandingPage(Context context, AbstractDownloadTask callback) {


        try {
            Intent intent = new Intent(context, XMLandingActivity.class);
            // Starting an activity from a non-Activity context, such as the application context
            // that launchDownload passes, needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // The task is handed to the landing activity only after startActivity returns. If
            // startActivity throws, the exception is swallowed and no task is set.
            XMLandingActivity.setPendingAd(callback);
        } catch (Exception ignore) {
        }

    }


    public static void notifyInstalledWithReport(final AbstractDownloadTask task) {

        // Each listener is read once into a final local, so the posted runnable keeps it strongly
        // referenced until it runs, even if the weak reference clears in the meantime.
        final AdListener primaryListener = task.getPrimaryListener();
        if (primaryListener != null) {
            AdManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    primaryListener.onInstalled();
                }
            });
        }
        final AdListener secondaryListener = task.getSecondaryListener();
        if (secondaryListener != null) {
            AdManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    secondaryListener.onInstalled();
                }
            });
        }


        // Report 7 is sent after both callbacks are posted. notifyInstalled below does the same
        // without this report.
        ReportSender.dispatchReport(7,task);

    }

    public static void notifyInstalled(final AbstractDownloadTask task) {


        final AdListener primaryListener = task.getPrimaryListener();
        if (primaryListener != null) {
            AdManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    primaryListener.onInstalled();
                }
            });
        }
        final AdListener secondaryListener = task.getSecondaryListener();
        if (secondaryListener != null) {
            AdManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    secondaryListener.onInstalled();
                }
            });
        }

    }

    public static void reportOnce(AbstractDownloadTask task) {
        // tryClaim makes the whole method one-shot per task: the second and later calls send
        // nothing.
        if (!task.tryClaim())
            return;
        // Only non-AdInfo tasks get report 1; every claimed task gets report 2.
        if (!(task instanceof AdInfo))
            ReportSender.dispatchReport(1, task);
        ReportSender.dispatchReport(2, task);
    }

    public static void reportCancel(AbstractDownloadTask task) {

        ReportSender.dispatchReport(6, task);

    }

    /**
     * Sends onIdle to both listeners with no report and no getMode check, unlike notifyIdle.
     */
    public static void notifyWaiting(AbstractDownloadTask task) {


        final AdListener primaryListener = task.getPrimaryListener();
        if (primaryListener != null) {
            AdManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    primaryListener.onIdle();
                }
            });
        }
        final AdListener secondaryListener = task.getSecondaryListener();
        if (secondaryListener != null) {
            AdManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    secondaryListener.onIdle();
                }
            });
        }

    }

    public static void notifyIdle(final AbstractDownloadTask task, final DownloadTaskInfo value) {


        // Report 4 is sent even when getMode is 1; only the callbacks are skipped.
        ReportSender.dispatchReport(4, task);

        if (task.getMode() == 1)
            return;
        final AdListener primaryListener = task.getPrimaryListener();
        if (primaryListener != null) {
            AdManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    primaryListener.onIdle();
                }
            });
        }

        final AdListener secondaryListener = task.getSecondaryListener();
        if (secondaryListener != null) {
            AdManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    secondaryListener.onIdle();
                }

            });
        }

    }

    public static void notifyPaused(final AbstractDownloadTask task, final DownloadTaskInfo value) {


        ReportSender.dispatchReport(18, task);


        /**
         * 进度回调
         */
        if (task.getMode() == 1)
            return;
        final AdListener primaryListener = task.getPrimaryListener();
        if (primaryListener != null) {
            AdManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // getProgressPercent is read when the runnable runs on the main thread, not
                    // when it is posted, so it shows the info's value at that later moment.
                    primaryListener.onPaused(value.getProgressPercent());
                }
            });
        }
        final AdListener secondaryListener = task.getSecondaryListener();
        if (secondaryListener != null) {
            AdManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    secondaryListener.onPaused(value.getProgressPercent());
                }
            });
        }

    }

    public static void notifyClick(AbstractDownloadTask task) {

        ReportSender.dispatchReport(8,task);

    }

    public static void notifyError(final AbstractDownloadTask task, final DownloadTaskInfo info) {
        // Report 11 marks the error, but the listeners are told through onPaused with the current
        // percent. There is no separate error callback here.
        ReportSender.dispatchReport(11,task);
        /**
         * 进度回调
         */
        if (task.getMode() == 1)
            return;
        final AdListener primaryListener = task.getPrimaryListener();
        if (primaryListener != null) {
            AdManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    primaryListener.onPaused(info.getProgressPercent());
                }
            });
        }
        final AdListener secondaryListener = task.getSecondaryListener();
        if (secondaryListener != null) {
            AdManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    secondaryListener.onPaused(info.getProgressPercent());
                }
            });
        }

    }

    /**
     * Sends no report, only the onProgressChanged callbacks, and skips those when getMode is 1.
     */
    public static void notifyProgressChanged(final AbstractDownloadTask task, final DownloadTaskInfo value) {

        /**
         * 进度回调
         */
        if (task.getMode() == 1)
            return;
        final AdListener primaryListener = task.getPrimaryListener();
        if (primaryListener != null) {
            AdManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    primaryListener.onProgressChanged(value.getProgressPercent());
                }
            });
        }
        final AdListener secondaryListener = task.getSecondaryListener();
        if (secondaryListener != null) {
            AdManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    secondaryListener.onProgressChanged(value.getProgressPercent());
                }
            });
        }

    }


    /**
     * The percent is mapped to a step: 0 to 9 percent gives step 0 and 95 to 99 gives step 9, so
     * report 10 goes out at most ten times per task. 100 percent gives step 10, which
     * tryReportStep rejects. The listener callbacks are sent on every call unless getMode is 1.
     */
    public static void notifyDownloading(final AbstractDownloadTask task, final DownloadTaskInfo value) {

        // each tenth of the progress is reported only once
        if (task.tryReportStep(value.getProgressPercent() / 10))
            ReportSender.dispatchReport(10,task);

        /**
         * 进度回调
         */
        if (task.getMode() == 1)
            return;
        final AdListener primaryListener = task.getPrimaryListener();
        if (primaryListener != null) {
            AdManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    primaryListener.onDownloading(value.getProgressPercent());
                }
            });
        }
        final AdListener secondaryListener = task.getSecondaryListener();
        if (secondaryListener != null) {
            AdManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    secondaryListener.onDownloading(value.getProgressPercent());
                }
            });
        }

    }

    public static void notifyFinished(final AbstractDownloadTask callback, final DownloadTaskInfo value) {

        // Report 5 and the package-receiver cache entry come before the getMode check, so they
        // happen in mode 1 too. The stored APK path and handleDownloadFinished below are skipped
        // in that mode.
        ReportSender.dispatchReport(5,callback);


        AdManager.getInstance().getPackageReceiverHandler().addToCache(callback);
        if (callback.getMode() == 1)
            return;
        final AdListener primaryListener = callback.getPrimaryListener();
        if (primaryListener != null) {
            AdManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    primaryListener.onDownloadFinished();
                }
            });
        }



        // Stores the getApkPath value, which forwards to getAppName, in the preference store. This
        // happens after posting the primary callback and before the task's own
        // handleDownloadFinished.
        statsUtils.putKey(AdManager.getInstance().getAppContext(), callback.getApkPath());

        callback.handleDownloadFinished();

        final AdListener secondaryListener = callback.getSecondaryListener();
        if (secondaryListener != null) {
            AdManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    secondaryListener.onDownloadFinished();
                }
            });
        }

    }

    /**
     * Sends only the onDownloadFinished callbacks: no report, no cache entry and no getMode check.
     */
    public static void notifyDownloadFinished(AbstractDownloadTask task) {
        final AdListener primaryListener = task.getPrimaryListener();
        if (primaryListener != null) {
            AdManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    primaryListener.onDownloadFinished();
                }
            });
        }
        final AdListener secondaryListener = task.getSecondaryListener();
        if (secondaryListener != null) {
            AdManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    secondaryListener.onDownloadFinished();
                }
            });
        }

    }
}
