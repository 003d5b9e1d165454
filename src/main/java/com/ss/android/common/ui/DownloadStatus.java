/*
 * Snapshot of one download, filled from a DownloadInfo by update(). Snapshots are compared by id,
 * status, total size and file path, so changes in progress alone do not make two of them differ.
 */
package com.ss.android.common.ui;

import android.text.TextUtils;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.Arrays;

/**
 * 下载状态
 */
public class DownloadStatus {

    //下载ID
    public long downloadId = -1;
    //下载状态
    public int status = -1;
    //总进度
    public long totalSize = -1;
    //当前进度
    public long currentSize = -1;
    //错误码
    public int errorCode = 0;
    //文件路径
    public String filePath;
    //是否已下载完成
    public boolean finished;

    /**
     * 更新状态
     */
    public void update(DownloadInfo di) {
        // A null info leaves all previous values unchanged.
        if (di == null) {
            return;
        }
        this.downloadId = di.Y();
        this.status = di.C0();
        this.currentSize = di.A();
        this.totalSize = di.N0();
        this.filePath = di.F0();
        BaseException ex = di.P();
        // Reset to 0 when the info carries no exception, so an earlier error code does not remain
        // after a later update.
        if (ex != null) {
            errorCode = ex.getErrorCode();
        }else {
            errorCode = 0;
        }
        finished = di.H1();
    }

    @Override
    public boolean equals(Object obj) {
        // currentSize, errorCode and finished are left out, so two snapshots that differ only in
        // current size are equal.
        if (obj instanceof DownloadStatus && obj != null) {
            DownloadStatus ds = (DownloadStatus)obj;
            boolean eqId = downloadId == ds.downloadId;
            boolean eqStatus = status == ds.status;
            boolean eqProgress = totalSize == ds.totalSize;
            // Null and empty paths count as the same, e.g. null and "" compare equal.
            boolean eqFile = TextUtils.isEmpty(filePath) && TextUtils.isEmpty(ds.filePath) ||
            !TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(ds.filePath) && filePath.equals(ds.filePath);
            return eqId && eqStatus && eqProgress && eqFile;
        }
        // Reached for null or any object that is not a DownloadStatus; Object.equals returns false
        // for both.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes the same four values that equals compares, boxed into an array.
        return Arrays.hashCode(new Object[]{downloadId, status, totalSize, filePath});
    }
}
