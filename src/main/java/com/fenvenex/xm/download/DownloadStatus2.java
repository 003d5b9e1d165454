/*
 * Integer status constants: zero for pending, one for active.
 */
package com.fenvenex.xm.download;

public interface DownloadStatus2 {
    int STATUS_PENDING = 0;
    int STATUS_ACTIVE = 1;
}
