package com.my.sdk.core.http.callback;

/**
 * 下载回调, called on the main thread.
 */
public abstract class DownloadCallback {

    public abstract void onStart();

    public abstract void onCancel();

    /** the server answered with an error status */
    public abstract void onFailure(String message);

    /** the download broke off */
    public abstract void onError(Exception e);

    public abstract void onSuccess();
}
