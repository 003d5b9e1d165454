/*
 * Callbacks for ad interactions and download task states: click, cancel and install events carry
 * no data, while each download-state event receives its task's DownloadTaskInfo.
 */
package com.dorvevex.sdk.ad;

import com.dorvevex.sdk.download.DownloadTaskInfo;

/**
 * 广告相关触发的事件监听
 */
public interface AdEventListener {

    void onFinished(DownloadTaskInfo info);

    /**
     * 取消广告
     */
    void onCancel();

    void onInstalled();

    void onInstalledWithReport();

    //点击事件
    void onClick();

    void onDownloading(DownloadTaskInfo info);

    void onProgress(DownloadTaskInfo info);

    void onError(DownloadTaskInfo info);

    void onDownloadFinished(DownloadTaskInfo info);

    void onIdle(DownloadTaskInfo info);

    void onPaused(DownloadTaskInfo info);
}
