/*
 * Adapts download lifecycle events to a single Callback2. Each handled event builds a low-priority
 * AppTask and hands it to XMManager.registerListener; when the task runs, it posts the matching
 * Callback2 call to the main thread and checks for a null listener there. Start maps to onStart,
 * progress to onProgress with the percentage, error to onError, progress-changed to onSuccess with
 * the file path, and cancel to onFinish. onFinish only removes the URL from DownloadManager2, and
 * onPending does nothing.
 */
package com.fenvenex.xm.download;

import com.fenvenex.shadow.base.AppTask;
import com.fenvenex.shadow.base.Priority;
import com.fenvenex.xm.adinfo.XMManager;
import com.fenvenex.xm.callback.Callback2;

public class DownloadListenerNotifier implements DownloadListener2 {

    /**
     * Assigned in each AppTask's run after the main-thread post is requested, and onProgress
     * compares against it to drop repeats; onStart never updates it.
     */
    private DownloadTask lastTask;
    /**
     * May be null; each posted runnable checks it before calling, so events are then dropped
     * without error.
     */
    private Callback2 listener;

    public DownloadListenerNotifier(Callback2 listener) {
        this.listener = listener;
    }

    @Override
    public void onStart(final DownloadTask task) {
        AppTask appTask = new AppTask() {
            @Override
            public void run() {
                XMManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onStart();
                        }

                    }
                });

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
        XMManager.getInstance().registerListener(appTask);
    }

    @Override
    public void onPending(final DownloadTask task) {
    }

    @Override
    public void onError(final DownloadTask task, final DownloadException exception) {
        AppTask appTask = new AppTask() {
            @Override
            public void run() {
                XMManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // A null exception is reported as the text unknown; otherwise its
                            // message is passed as is, and that message may itself be null.
                            String message = exception == null ? "unknown" : exception.getMessage();
                            // Every download error reaches the callback with the same fixed code
                            // 8887.
                            listener.onError(8887, message);
                        }

                    }
                });
                // Assigned outside the posted runnable, so it can change before the callback has
                // fired.
                lastTask = task;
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
        // Finish is not forwarded to the callback; only cancellation reaches listener.onFinish.
        DownloadManager2.getInstance().remove(task.getUrl());
    }

    @Override
    public void onProgress(final DownloadTask task) {
        // Same duplicate filter as the dispatcher: work is queued only for the first event or when
        // the retry count or percentage changes. Example: with lastTask at 75%, another report at
        // 75% with the same retry count is skipped.
        if (this.lastTask == null || this.lastTask.getMaxRetries() != task.getMaxRetries() || this.lastTask.getProgress() != task.getProgress()) {
            AppTask appTask = new AppTask() {
                @Override
                public void run() {
                    XMManager.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                // Receives the cached percentage from getProgress, which is 0 when
                                // the total size is 0.
                                listener.onProgress(task.getProgress());
                            }

                        }
                    });
                    lastTask = task;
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
                XMManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // A progress-changed event is delivered as success and carries the
                            // task's file path.
                            listener.onSuccess(task.getFilePath());
                        }

                    }
                });
                lastTask = task;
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

    @Override
    public void onCancel(final DownloadTask task) {
        AppTask appTask = new AppTask() {
            @Override
            public void run() {
                XMManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // Cancellation is reported through onFinish; the callback receives no
                            // separate cancel call.
                            listener.onFinish();
                        }

                    }
                });
                lastTask = task;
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
