/*
 * Declares callbacks for download-ad reporting triggers, which take no arguments, and for each
 * download and install stage, which receive the DownloadTask involved.
 */
package com.fenvenex.xm.adinfo;

import com.fenvenex.xm.download.DownloadTask;

public interface DownloadEventListener {
    //========== 下载类广告回执 ==========//

    void onStartTracking();

    void onClickTracking();

    void onInViewTracking();

    void onDownloadTracking();

    //========== 下载流程回调 ==========//

    void onDownloadStart(DownloadTask downloadTask);

    void onDownloadPause(DownloadTask downloadTask);

    void onDownloadCancel(DownloadTask downloadTask);

    void onDownloadFinish(DownloadTask downloadTask);

    void onInstallStart(DownloadTask downloadTask);

    void onInstallFinish(DownloadTask downloadTask);
}
