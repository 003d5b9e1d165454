/*
 * Per-task download lifecycle callbacks; every method receives the DownloadTask, and onError also
 * receives a DownloadException.
 */
package com.fenvenex.xm.download;

public interface DownloadListener2 {
    void onStart(DownloadTask task);

    void onError(DownloadTask task, DownloadException exception);

    void onProgress(DownloadTask task);

    void onProgressChanged(DownloadTask task);

    void onFinish(DownloadTask task);

    void onPending(DownloadTask task);

    void onCancel(DownloadTask task);
}
