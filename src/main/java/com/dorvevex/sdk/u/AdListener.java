package com.dorvevex.sdk.u;

/**
 * The download listener of an ad (DownloadEventDispatcher tells it each step).
 * Callbacks carry raw int values; no state or code values are defined here.
 */
public interface AdListener {
    void onIdle();

    void onStateChanged(int state);

    void onProgress(int bytes);

    void onDownloadFinished();

    void onFailed(int code);

    void onInstalled();

    /**
     * Paused (or stopped by an error), with the progress reached: shown as failed, to continue.
     */
    default void onPaused(int progress) {
        onFailed(progress);
    }

    default void onDownloading(int progress) {
        onProgress(progress);
    }

    default void onProgressChanged(int progress) {
        onStateChanged(progress);
    }
}
