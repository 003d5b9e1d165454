package com.dorvevex.sdk.callback;

/**
 * Callback of a file fetch (DownloadManager.fetchFile) and of the raw ad request (AdFacade).
 * UiDownloadListener calls it on the main thread: onFinish when the download starts, onCode with
 * the progress percent, onStart when it is cancelled, onMessage with the finished file's path and
 * onFailure on an error.
 */
public interface ReportCallback {
    void onStart();

    void onFinish();

    void onCode(int code);

    void onMessage(String message);

    void onFailure(int code, String message);
}
