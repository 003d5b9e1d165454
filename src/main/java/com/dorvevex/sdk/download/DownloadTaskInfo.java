/*
 * Carries the state of one download task between the download code, its listeners and the
 * notification. The completion percentage is derived lazily from the byte counts. copy() gives a
 * shallow duplicate whose percentage is computed again.
 */
package com.dorvevex.sdk.download;

import com.dorvevex.sdk.ClickInfo;

public class DownloadTaskInfo {
    private String url;
    private ClickInfo listener;
    private String packageName;
    private String filePath;
    private long totalBytes;
    private long downloadedBytes;
    private String appName;
    private String iconUrl;
    private String fileName;
    /**
     * Defaults to 3. SyncDownloadStatusTask sets 2 for an apk file already on disk, and the
     * listeners compare this value when skipping repeated percent events.
     */
    private int priority = 3;
    private boolean needConfirm;

    /**
     * -1 marks the percentage as not yet computed.
     */
    private int progressPercent = -1;

    public void setListener(ClickInfo listener) {
        this.listener = listener;
    }

    public ClickInfo getListener() {
        return listener;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getProgressPercent() {
        // The percentage is computed on the first call and then cached; the byte setters don't
        // reset it. Example: 512 of 2048 bytes gives 51200 / 2048 = 25. A total of 0 gives 0
        // instead of dividing by zero.
        if (progressPercent == -1) {
            if (totalBytes == 0) {
                progressPercent = 0;
            } else {
                // Multiplying before dividing keeps whole-percent precision in long arithmetic.
                // The result is truncated, so 999 of 1000 bytes gives 99.
                progressPercent = (int) (downloadedBytes * 100 / totalBytes);
            }
        }
        return progressPercent;
    }

    public String getUrl() {
        return url;
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public int getPriority() {
        return priority;
    }

    public String getFileName() {
        return fileName;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Fields are copied by reference, so the listener is shared. progressPercent stays at -1, so
     * the copy derives its percentage from its own bytes.
     */
    public DownloadTaskInfo copy() {
        DownloadTaskInfo copy = new DownloadTaskInfo();
        copy.url = url;
        copy.listener = listener;
        copy.packageName = packageName;
        copy.filePath = filePath;
        copy.totalBytes = totalBytes;
        copy.downloadedBytes = downloadedBytes;
        copy.appName = appName;
        copy.iconUrl = iconUrl;
        copy.fileName = fileName;
        copy.priority = priority;
        copy.needConfirm = needConfirm;
        return copy;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Returns this so calls can be chained.
     */
    public DownloadTaskInfo setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
        return this;
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }
}
