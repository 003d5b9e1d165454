/*
 * Relays download lifecycle events to the download notification and to every AdItem reachable
 * through a shared set of ReferenceHolder entries. Each handled event except onPending and
 * onFinish builds a low-priority AppTask and hands it to XMManager.registerListener. When that
 * task runs, it posts a notification update to the main thread unless the task is silent, records
 * the task as lastTask, and then forwards it to each item whose holder still yields one. onFinish
 * instead drops the task's URL from DownloadManager2, and onProgress skips events that repeat the
 * last progress seen.
 */
package com.fenvenex.xm.download;

import com.fenvenex.shadow.base.AppTask;
import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.ReferenceHolder;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.adinfo.XMManager;
import com.fenvenex.xm.download.notification.DownloadNotifier;

import java.util.HashSet;
import java.util.Iterator;

public class DownloadListenerDispatcher implements DownloadListener2 {
    /**
     * Assigned inside each AppTask's run, so it holds the task of the last AppTask that has run
     * rather than the last call received; onProgress compares incoming tasks against it.
     */
    private DownloadTask lastTask;

    /**
     * Stored as given by the constructor, not copied; may be null, in which case each run stops
     * after the notification and the lastTask update.
     */
    private HashSet<ReferenceHolder<AdItem>> listeners;

    public DownloadListenerDispatcher(HashSet<ReferenceHolder<AdItem>> listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onStart(final DownloadTask task) {
        // Notification and listener work is wrapped in an AppTask rather than done inline, and the
        // notification itself is posted to the main thread from inside that task.
        AppTask appTask = new AppTask() {
            @Override
            public void run() {
                // Silent tasks get no notification but still update lastTask and still reach the
                // listeners.
                if (!task.isSilent()) {
                    XMManager.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Start is the only event that calls showNotification; every other
                            // event refreshes the notification through onDownloadUpdate.
                            DownloadNotifier.getInstance().showNotification(task);
                        }
                    });
                }

                lastTask = task;
                if (listeners == null) {
                    return;
                }
                // Iterates the shared set directly; holders whose get() returns null are skipped,
                // not removed.
                Iterator iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    ReferenceHolder<AdItem> ref = (ReferenceHolder) iterator.next();
                    AdItem notice = ref.get();
                    if (notice != null) {
                        notice.onDownloadStart(task);
                    }
                }
            }

            @Override
            public String getName() {
                return "download-start-notify";
            }

            @Override
            public Priority getPriority() {
                return Priority.LOW;
            }
        };
        // Hands the task to XMManager together with its name and LOW priority; this method does
        // not run it itself.
        XMManager.getInstance().registerListener(appTask);

    }

    /**
     * Pending events produce no notification, no listener call and no lastTask change.
     */
    @Override
    public void onPending(final DownloadTask task) {
    }

    @Override
    public void onError(final DownloadTask task, final DownloadException exception) {
        AppTask appTask = new AppTask() {
            @Override
            public void run() {
                if (!task.isSilent()) {
                    XMManager.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            DownloadNotifier.getInstance().onDownloadUpdate(task);
                        }
                    });
                }

                lastTask = task;
                if (listeners == null) {
                    return;
                }

                Iterator iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    ReferenceHolder<AdItem> ref = (ReferenceHolder) iterator.next();
                    AdItem notice = ref.get();
                    if (notice != null) {
                        // Items get only the task; the exception passed to onError is not
                        // forwarded to them.
                        notice.onDownloadError(task);
                    }
                }
            }

            @Override
            public String getName() {
                return "download-exception-notify";
            }

            @Override
            public Priority getPriority() {
                return Priority.LOW;
            }
        };
        XMManager.getInstance().registerListener(appTask);
    }

    @Override
    public void onFinish(final DownloadTask task) {
        // Finish only drops the URL's entry from DownloadManager2; it posts no notification, calls
        // no AdItem and leaves lastTask unchanged.
        DownloadManager2.getInstance().remove(task.getUrl());
    }

    @Override
    public void onProgress(final DownloadTask task) {
        // Filters duplicate progress: work is queued only when nothing has run yet or the retry
        // count or percentage differs from lastTask. Example: with lastTask at 40% and 3 retries,
        // an incoming 40% with 3 retries is dropped, while 41% is queued. Because getProgress
        // caches its first result, each compared task must already hold its byte counts when first
        // asked.
        if (this.lastTask == null || this.lastTask.getMaxRetries() != task.getMaxRetries() || this.lastTask.getProgress() != task.getProgress()) {
            AppTask appTask = new AppTask() {
                @Override
                public void run() {
                    if (!task.isSilent()) {
                        XMManager.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                DownloadNotifier.getInstance().onDownloadUpdate(task);
                            }
                        });
                    }

                    lastTask = task;
                    if (listeners == null) {
                        return;
                    }

                    Iterator iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        ReferenceHolder<AdItem> ref = (ReferenceHolder) iterator.next();
                        AdItem notice = ref.get();
                        if (notice != null) {
                            notice.onDownloadProgress(task);
                        }
                    }
                }

                @Override
                public String getName() {
                    return "download-progress-notify";
                }

                @Override
                public Priority getPriority() {
                    return Priority.LOW;
                }
            };
            XMManager.getInstance().registerListener(appTask);
        }
    }

    @Override
    public void onProgressChanged(final DownloadTask task) {
        AppTask appTask = new AppTask() {
            @Override
            public void run() {
                if (!task.isSilent()) {
                    XMManager.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            DownloadNotifier.getInstance().onDownloadUpdate(task);
                        }
                    });
                }

                lastTask = task;
                if (listeners == null) {
                    return;
                }

                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ReferenceHolder<AdItem> ref = (ReferenceHolder) iterator.next();
                    AdItem notice = ref.get();
                    if (notice != null) {
                        // Progress-changed events reach the items as onDownloadComplete, not as
                        // progress.
                        notice.onDownloadComplete(task);
                    }
                }
            }

            @Override
            public String getName() {
                // Reuses the same task name as the onProgress task.
                return "download-progress-notify";
            }

            @Override
            public Priority getPriority() {
                return Priority.LOW;
            }
        };
        XMManager.getInstance().registerListener(appTask);
    }

    @Override
    public void onCancel(final DownloadTask task) {
        AppTask appTask = new AppTask() {
            @Override
            public void run() {
                if (!task.isSilent()) {
                    XMManager.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            DownloadNotifier.getInstance().onDownloadUpdate(task);
                        }
                    });
                }

                lastTask = task;
                if (listeners == null) {
                    return;
                }
                Iterator iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    ReferenceHolder<AdItem> ref = (ReferenceHolder) iterator.next();
                    AdItem notice = ref.get();
                    if (notice != null) {
                        // Cancellation refreshes the notification through onDownloadUpdate like
                        // error and progress, then reaches items as onDownloadCancel.
                        notice.onDownloadCancel(task);
                    }
                }
            }

            @Override
            public String getName() {
                return "download-cancel-notify";
            }

            @Override
            public Priority getPriority() {
                return Priority.LOW;
            }
        };
        XMManager.getInstance().registerListener(appTask);
    }
}
