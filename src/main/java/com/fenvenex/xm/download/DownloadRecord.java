/*
 * Persisted snapshot of one download's URL, byte counts, file path and save time, ordered newest
 * first by timestamp.
 */
package com.fenvenex.xm.download;

public class DownloadRecord implements Comparable {
    private long totalBytes;
    private long currentBytes;
    /**
     * DownloadRecordStore sets this on save and on load; it is public so the store can write it
     * directly.
     */
    public long timestamp;
    private String rawUrl;

    public void setPath(String path) {
        this.path = path;
    }

    private String path;

    @Override
    public int compareTo(Object o) {
        // Delegates to compareTimestamp, so the argument must be a DownloadRecord.
        return this.compareTimestamp((DownloadRecord) o);
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public long getTotalBytes() {
        return this.totalBytes;
    }

    public long getCurrentBytes() {
        return this.currentBytes;
    }

    public String getRawUrl() {
        return this.rawUrl;
    }

    public void setRawUrl(String rawUrl) {
        this.rawUrl = rawUrl;
    }

    public String getPath() {
        return this.path;
    }

    /**
     * Reverses the natural order so that sorting puts the newest first: for timestamps 200 and
     * 100, the record with 200 returns -1 and sorts ahead.
     */
    public int compareTimestamp(DownloadRecord o) {
        if (this.timestamp == o.timestamp) {
            return 0;
        } else {
            return this.timestamp > o.timestamp ? -1 : 1;
        }
    }
}
