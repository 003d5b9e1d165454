/*
 * Turns download events into ReportCallback calls made on the main thread. Every event except
 * delete and pause queues a low-priority task on AdManager, and that task posts the callback call
 * to the main thread. A percent change goes to onCode with the percentage, cancel to onStart,
 * start to onFinish, progress to onMessage with the package name, and an error to onFailure.
 */
package com.dorvevex.sdk.download;

import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.callback.ReportCallback;
import com.xyz.sdk.e.thread.ITask;
import com.xyz.sdk.e.thread.Priority;

public class UiDownloadListener implements DownloadTaskListener {

    /**
     * Set by every queued task except the start task, and read only by onPercentChanged to skip
     * repeats.
     */
    private DownloadTaskInfo lastInfo;
    /**
     * May be null; each callback checks it on the main thread, so events are then dropped without
     * error.
     */
    private ReportCallback uiNotifier;

    public UiDownloadListener(ReportCallback callback) {
        uiNotifier = callback;
    }

    @Override
    public void onDelete(DownloadTaskInfo info) {
        // Runs at once on the caller's thread, and the callback is not told.
        DownloadManager.onStart().removeTask(info.getUrl());
    }

    @Override
    public void onPercentChanged(final DownloadTaskInfo info) {
        // An info with the same priority and percent as the last handled one queues nothing, so
        // 60% followed by another 60% at equal priority yields a single onCode(60).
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
                AdManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uiNotifier != null) {
                            // The percentage is cached in the info, so the value sent is the one
                            // from the first call on that object.
                            uiNotifier.onCode(info.getProgressPercent());
                        }
                    }
                });
                // Set after the post, so the skip check sees this info even if the main-thread
                // call has not run yet.
                lastInfo = info;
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
                AdManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uiNotifier != null) {
                            // Cancellation reaches the callback as onStart() with no details.
                            uiNotifier.onStart();
                        }
                    }
                });

                lastInfo = info;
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
                AdManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uiNotifier != null) {
                            // Start reaches the callback as onFinish(). lastInfo is not updated by
                            // this task, so the next percent event is compared with the info from
                            // before the start.
                            uiNotifier.onFinish();
                        }
                    }
                });
            }

            @Override
            public String name() {
                return "download-start-notify";
            }
        };
        AdManager.getInstance().enqueueTask(startTask);
    }

    /**
     * Pause is ignored: no task is queued and lastInfo keeps its value.
     */
    @Override
    public void onPause(DownloadTaskInfo info) {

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
                AdManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uiNotifier != null) {
                            // The package name field may hold a file path, since
                            // SyncDownloadStatusTask stores the apk path there.
                            uiNotifier.onMessage(info.getPackageName());
                        }
                    }
                });
                lastInfo = info;
            }

            @Override
            public String name() {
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
                AdManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uiNotifier != null) {
                            // A null exception sends "unknown"; otherwise the exception's message
                            // is sent, and that message may itself be null.
                            String msg = e == null ? "unknown" : e.getMessage();
                            // Every download error uses the same code 8887, so the message is the
                            // only detail that tells errors apart.
                            uiNotifier.onFailure(8887, msg);
                        }
                    }
                });

                lastInfo = info;
            }

            @Override
            public String name() {
                return "download-exception-notify";
            }
        };
        AdManager.getInstance().enqueueTask(errorTask);
    }

}
