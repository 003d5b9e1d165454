/*
 * Declares the UI hooks a download flow calls: opening a URI, building a download dialog, and
 * reacting to a download event.
 */
package app.download.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import app.download.sdk.api.base.model.Config;
import app.download.sdk.api.base.model.DownloadEvent;
import app.download.sdk.api.base.model.DownloadItem;
import app.download.sdk.api.base.model.DownloadTask;

public interface DialogHandler {
    /**
     * Takes the DownloadTask as item and the DownloadItem as taskInfo, so arguments must be
     * matched by type, not by name.
     */
    boolean handleUri(Context context, Uri uri, DownloadTask item, DownloadItem taskInfo, Config downloadConfig);

    /**
     * 构建下载弹窗
     */
    Dialog createDialog(Context context, String title, boolean cancel, DownloadTask item,
                        DownloadItem taskInfo, Config itemInfo, DownloadEvent event, int dialogId);

    /**
     * 处理下载事件
     */
    boolean handleDownloadEvent(Context context, long downloadId, String urlTag, DownloadEvent info, int mode);
}
