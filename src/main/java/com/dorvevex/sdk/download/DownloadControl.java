package com.dorvevex.sdk.download;

/**
 * An interface which re-represent the download status
 */
public interface DownloadControl {

    /**
     * start download a file
     *
     */
    public void onStart();

    /**
     * when download is on progress
     *
     */
    public void onProgress(int percent);

    /**
     * when download was finished
     *
     */
    public void onFinish();

    /**
     * cancel download a file
     *
     */
    public void cancel();

}
