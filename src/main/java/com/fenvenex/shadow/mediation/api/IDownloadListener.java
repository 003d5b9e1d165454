/*
 * Receives app download state changes, with an int progress value for the active, paused and
 * failed states.
 */
package com.fenvenex.shadow.mediation.api;

public interface IDownloadListener {
    void onIdle();

    void onDownloadActive(int progress);

    void onDownloadPaused(int progress);

    void onDownloadFailed(int progress);

    void onDownloadFinished();

    void onInstalled();
}
