/*
 * Checked exception carrying only a message to describe a failed download.
 */
package com.fenvenex.xm.download;

public class DownloadException extends Exception {
    public DownloadException(String msg) {
        super(msg);
    }
}
