/*
 * Mutable description of one download: source URL, target file path and name, package, byte
 * counts, retry limit, title, icon and a silent flag that the listeners use to skip notifications.
 * Progress is derived lazily from the byte counts and then cached. copy duplicates every field
 * except that cache.
 */
package com.fenvenex.xm.download;

import com.fenvenex.xm.TouchTracker;

public class DownloadTask {
    private String url;
    private TouchTracker config;
    private String filePath;
    private String packageName;
    private long totalBytes;
    private long currentBytes;
    /**
     * Defaults to 3; the listeners treat a change in this value as a new progress event.
     */
    private int maxRetries = 3;
    private String title;
    private String iconUrl;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    private String fileName;

    /**
     * -1 marks progress as not yet computed.
     */
    private int progress = -1;
    private boolean silent;

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public TouchTracker getConfig() {
        return this.config;
    }

    public void setConfig(TouchTracker config) {
        this.config = config;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public String getPackageName() {
        return this.packageName;
    }

    /**
     * Returns this for chaining; it does not reset the cached progress.
     */
    public DownloadTask setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
        return this;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getProgress() {
        // The value is computed only on the first call, so later byte updates do not change it.
        // Example: 2500 of 10000 bytes gives 2500 * 100 / 10000 = 25, and a zero total gives 0.
        if (this.progress == -1) {
            if (this.totalBytes == 0L) {
                this.progress = 0;
            } else {
                // Multiplies as a long before dividing, so large byte counts keep their precision
                // until the result is truncated to int.
                this.progress = (int) (this.currentBytes * 100L / this.totalBytes);
            }
        }

        return this.progress;
    }

    public int getMaxRetries() {
        return this.maxRetries;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public boolean isSilent() {
        return this.silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public DownloadTask copy() {
        // progress is not copied, so the copy recomputes it from the copied byte counts on first
        // use.
        DownloadTask copy = new DownloadTask();
        copy.filePath = this.filePath;
        copy.currentBytes = this.currentBytes;
        copy.totalBytes = this.totalBytes;
        copy.url = this.url;
        copy.maxRetries = this.maxRetries;
        copy.packageName = this.packageName;
        // The copy shares the same TouchTracker object as the original.
        copy.config = this.config;
        copy.title = this.title;
        copy.silent = this.silent;
        copy.iconUrl = this.iconUrl;
        copy.fileName = this.fileName;
        return copy;
    }
}
