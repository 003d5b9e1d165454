/*
 * Fans download events out to the notification and to every live AbstractDownloadTask held by weak
 * reference. Each event except delete is wrapped in a low-priority task queued on AdManager. When
 * that task runs, it posts a notification change to the main thread unless the info needs
 * confirmation, stores the info as lastInfo, and then calls the matching method on each task.
 * onDelete instead removes the task at once through DownloadManager.
 */
package com.dorvevex.sdk.download;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.download.notify.DownloadNotifier;
import com.xyz.sdk.e.common.HashWeakReference;
import com.xyz.sdk.e.thread.ITask;
import com.xyz.sdk.e.thread.Priority;

import java.util.HashSet;
import java.util.Iterator;

public class ListenerBroadcaster implements DownloadTaskListener {

    /**
     * Written only by the queued tasks, and read by onPercentChanged to skip repeated percentages.
     */
    private DownloadTaskInfo lastInfo;
    /**
     * The set is kept as given, so changes made later by its owner are seen by tasks that run
     * afterwards; null means no tasks are told.
     */
    private HashSet<HashWeakReference<AbstractDownloadTask>> listeners;

    public ListenerBroadcaster(HashSet<HashWeakReference<AbstractDownloadTask>> listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onDelete(DownloadTaskInfo info) {
        // Runs on the caller's thread, with no queued task, no notification change and no task
        // callbacks.
        DownloadManager.onStart().removeTask(info.getUrl());
    }

    @Override
    public void onPercentChanged(final DownloadTaskInfo info) {
        // Skips the event when the last handled info has the same priority and percent. Example:
        // after 40% at priority 3, another 40% at priority 3 is dropped, while 41% or priority 2
        // is queued. Because lastInfo is set only when a task runs, two calls made before the
        // first task runs are both queued.
        if (lastInfo != null && lastInfo.getPriority() == info.getPriority()
                && lastInfo.getProgressPercent() == info.getProgressPercent()) {
            return;
        }

        ITask progressTask = new ITask() {
            @Override
            public Priority priority() {
                return Priority.LOW;
            }

            @Override
            public void run() {
                // Infos that need confirmation leave the notification alone, but the tasks are
                // still told.
                if (!info.isNeedConfirm()) {
                    AdManager.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            DownloadNotifier.getInstance().updateProgress(info);
                        }
                    });
                }
                // Stored before the null check, so the skip check moves on even when no tasks are
                // registered.
                lastInfo = info;
                if (listeners == null) {
                    return;
                }
                Iterator<HashWeakReference<AbstractDownloadTask>> iter = listeners.iterator();
                while (iter.hasNext()) {
                    HashWeakReference<AbstractDownloadTask> e = iter.next();
                    // Collected references yield null and are skipped; they stay in the set.
                    AbstractDownloadTask t = e.get();
                    if (t != null) {
                        t.onDownloading(info);
                    }
                }
            }

            @Override
            public String name() {
                return "download-progress-notify";
            }
        };
        AdManager.getInstance().enqueueTask(progressTask);

    }

    @Override
    public void onCancel(final DownloadTaskInfo info) {

        ITask cancelTask = new ITask() {
            @Override
            public Priority priority() {
                return Priority.LOW;
            }

            @Override
            public void run() {
                if (!info.isNeedConfirm()) {
                    AdManager.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            DownloadNotifier.getInstance().updateProgress(info);
                        }
                    });
                }

                // Every event stores its info here, so a percent event that matches a cancelled,
                // paused or failed info is also skipped.
                lastInfo = info;
                if (listeners == null) {
                    return;
                }
                Iterator<HashWeakReference<AbstractDownloadTask>> iter = listeners.iterator();
                while (iter.hasNext()) {
                    HashWeakReference<AbstractDownloadTask> e = iter.next();
                    AbstractDownloadTask t = e.get();
                    if (t != null) {
                        // Tasks get onCancel() without the info.
                        t.onCancel();
                    }
                }
            }

            @Override
            public String name() {
                return "download-cancel-notify";
            }
        };
        AdManager.getInstance().enqueueTask(cancelTask);

    }

    @Override
    public void onStart(DownloadTaskInfo info) {
        ITask startTask = new ITask() {
            @Override
            public Priority priority() {
                return Priority.LOW;
            }

            @Override
            public void run() {
                if (!info.isNeedConfirm()) {
                    AdManager.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Start is the only event that calls showNotification; tasks are told
                            // through onIdle.
                            DownloadNotifier.getInstance().showNotification(info);
                        }
                    });
                }

                lastInfo = info;

                if (listeners == null) {
                    return;
                }
                Iterator<HashWeakReference<AbstractDownloadTask>> iter = listeners.iterator();
                while (iter.hasNext()) {
                    HashWeakReference<AbstractDownloadTask> e = iter.next();
                    AbstractDownloadTask t = e.get();
                    if (t != null) {
                        t.onIdle(info);
                    }
                }
            }

            @Override
            public String name() {
                return "download-start-notify";
            }
        };
        AdManager.getInstance().enqueueTask(startTask);
    }

    @Override
    public void onPause(DownloadTaskInfo info) {
        ITask pauseTask = new ITask() {
            @Override
            public Priority priority() {
                return Priority.LOW;
            }

            @Override
            public void run() {
                if (!info.isNeedConfirm()) {
                    AdManager.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Pause calls refreshNotification with true rather than
                            // updateProgress.
                            DownloadNotifier.getInstance().refreshNotification(info,true);
                        }
                    });
                }
                lastInfo = info;
                if (listeners == null) {
                    return;
                }
                Iterator<HashWeakReference<AbstractDownloadTask>> iter = listeners.iterator();
                while (iter.hasNext()) {
                    HashWeakReference<AbstractDownloadTask> e = iter.next();
                    AbstractDownloadTask t = e.get();
                    if (t != null) {
                        t.onPaused(info);
                    }
                }
            }

            @Override
            public String name() {
                return "download-pause-notify";
            }
        };
        AdManager.getInstance().enqueueTask(pauseTask);
    }

    @Override
    public void onProgress(final DownloadTaskInfo info) {
        ITask progressTask = new ITask() {
            @Override
            public Priority priority() {
                return Priority.LOW;
            }

            @Override
            public void run() {
                if (!info.isNeedConfirm()) {
                    AdManager.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            DownloadNotifier.getInstance().updateProgress(info);
                        }
                    });
                }

                lastInfo = info;
                if (listeners == null) {
                    return;
                }
                Iterator<HashWeakReference<AbstractDownloadTask>> iter = listeners.iterator();
                while (iter.hasNext()) {
                    HashWeakReference<AbstractDownloadTask> e = iter.next();
                    AbstractDownloadTask t = e.get();
                    if (t != null) {
                        // Progress events reach tasks as onFinished, while percentage steps reach
                        // them as onDownloading through onPercentChanged.
                        t.onFinished(info);
                    }
                }
            }

            @Override
            public String name() {
                // Shares its task name with the percent-change task, so the name alone doesn't
                // tell the two apart.
                return "download-progress-notify";
            }
        };
        AdManager.getInstance().enqueueTask(progressTask);
    }

    @Override
    public void onError(final DownloadTaskInfo info, final DownloadException e) {
        ITask errorTask = new ITask() {
            @Override
            public Priority priority() {
                return Priority.LOW;
            }

            @Override
            public void run() {
                if (!info.isNeedConfirm()) {
                    AdManager.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            DownloadNotifier.getInstance().updateProgress(info);
                        }
                    });
                }

                lastInfo = info;
                if (listeners == null) {
                    return;
                }
                Iterator<HashWeakReference<AbstractDownloadTask>> iter = listeners.iterator();
                while (iter.hasNext()) {
                    HashWeakReference<AbstractDownloadTask> el = iter.next();
                    AbstractDownloadTask t = el.get();
                    if (t != null) {
                        // The exception is not passed on; the notification and the tasks receive
                        // only the info.
                        t.onError(info);
                    }
                }
            }

            @Override
            public String name() {
                return "download-exception-notify";
            }
        };
        AdManager.getInstance().enqueueTask(errorTask);
    }

}
