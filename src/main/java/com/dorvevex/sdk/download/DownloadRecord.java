/*
 * Holds the progress of one download, meaning its URL, byte counts and file path, with a timestamp
 * that orders records when DownloadRecordStore trims them.
 */
package com.dorvevex.sdk.download;

public class DownloadRecord implements Comparable<DownloadRecord> {

    private String rawUrl;

    private long totalBytes;

    private long currentBytes;

    private String path;

    /**
     * Public so DownloadRecordStore can stamp it on put and restore it on load.
     */
    public long timestamp;

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public String getRawUrl() {
        return rawUrl;
    }


    public long getTotalBytes() {
        return totalBytes;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRawUrl(String rawUrl) {
        this.rawUrl = rawUrl;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int compareTo(DownloadRecord another) {
        //时间由近到远
        if (this.timestamp == another.timestamp) {
            return 0;
        }
        // Larger timestamps sort first. With 200 and 100, the record at 200 compares as -1 and
        // comes first.
        return this.timestamp > another.timestamp ? -1 : 1;

    }
}
