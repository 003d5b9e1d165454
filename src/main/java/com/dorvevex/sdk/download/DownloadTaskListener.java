package com.dorvevex.sdk.download;

/**
 * An interface which re-represent the download status
 */
public interface DownloadTaskListener {
    /**
     * start download a file
     *
     */
    public void onStart(DownloadTaskInfo info);

    /**
     * when download is on progress
     *
     */
    public void onProgress(DownloadTaskInfo info);

    /**
     * cancel download a file
     *
     */
    public void onCancel(DownloadTaskInfo info);

    /**
     * when download occur an error
     */
    public void onError(DownloadTaskInfo info, DownloadException e);

    /**
     * Signals that the task for info's URL should be removed.
     */
    public void onDelete(DownloadTaskInfo info);

    /**
     * pause download a file
     *
     */
    void onPause(DownloadTaskInfo info);

    /**
     * Fired when the integer progress percent may have changed; implementations drop duplicate
     * values.
     */
    void onPercentChanged(DownloadTaskInfo info);
}
