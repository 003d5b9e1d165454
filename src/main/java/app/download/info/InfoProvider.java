/*
 * Declares read access to one download's state without implementing it: app identity and save
 * path, its Config, DownloadItem and DownloadTask models, size, pause, error, status and resume
 * values, segments, and network, header, source and extra data as JSONObject.
 */
package app.download.info;

import app.download.sdk.api.base.model.Config;
import app.download.sdk.api.base.model.DownloadItem;
import app.download.sdk.api.base.model.DownloadTask;

import java.util.List;

import org.json.JSONObject;

public interface InfoProvider {
    /**
     * App名称
     */
    String getAppName();

    /**
     * 包名
     */
    String getPackageName();

    /**
     * 版本名称
     */
    String getVersionName();

    /**
     * 保存路径
     */
    String getSavePath();

    Config getItemInfo();

    /**
     * 下载信息
     */
    DownloadItem getTaskInfo();

    long getDownloadedSize();

    boolean isResumable();

    boolean isPaused();

    int getErrorCode();

    boolean isWifiOnly();

    int getStatusCode();

    long getTotalSize();

    String getMimeType();

    String getEtag();

    /**
     * 获取分段
     */
    List<String> getSegments();

    /**
     * 下载网络
     */
    JSONObject getNetworkInfo();

    /**
     * Headers come back here as a JSONObject, while TaskInfo exposes its headers as a Map<String,
     * String>.
     */
    JSONObject getHeaders();

    JSONObject getSourceConfig();

    int getMode();

    /**
     * 额外信息
     */
    JSONObject getExtraJson();

    Object getTag();

    DownloadTask getDialogHandler();
}
