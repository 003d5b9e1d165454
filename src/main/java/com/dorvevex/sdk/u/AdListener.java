package com.dorvevex.sdk.u;

/**
 * Callbacks carry raw int values; no state or code values are defined here.
 */
public interface AdListener {
    void onIdle();

    void onStateChanged(int state);

    void onProgress(int bytes);

    void onDownloadFinished();

    void onFailed(int code);

    void onInstalled();
}
