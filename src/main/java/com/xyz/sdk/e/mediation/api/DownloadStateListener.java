/*
 * Callbacks that follow a download from idle through progress, pause, failure and finish to
 * install, with progress passed as an int.
 */
package com.xyz.sdk.e.mediation.api;

public interface DownloadStateListener {

    void onIdle();

    void onDownloadProgress(int progress);

    void onDownloadPaused(int progress);

    void onDownloadFailed(int progress);

    void onDownloadFinished();

    void onInstalled();
}
