/*
 * Callback contract for download start, integer progress, cancellation and finish events.
 */
package com.fenvenex.xm.download;

public interface DownloadCallback {
    void onStart();

    void onProgress(int progress);

    void onCancel();

    void onFinish();
}
