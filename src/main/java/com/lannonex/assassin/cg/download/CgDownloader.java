/*
 * Downloads a cg file by writing to a sibling temp file named "<target>.1" and renaming it to the
 * target only after success. Because of this, the target path only appears once a download has
 * completed. An existing target is returned at once through the callback. An existing temp file
 * makes the call return without starting a download or calling back. On failure the temp file is
 * deleted and the callback is not called.
 */
package com.lannonex.assassin.cg.download;

import com.renveza.common.download.DownloadListener2;
import com.renveza.common.download.DownloadTask;
import com.renveza.common.util.LogUtil;
import com.lannonex.assassin.util.DeviceUtils;

import java.io.File;

public class CgDownloader {

    /**
     * 下载cg到指定文件,先写入临时文件,完成后再重命名
     */
    public static void downloadToFile(String url, final File file, final DownloadCallback callback) {
        if (DeviceUtils.isBlankOrNull(url) || DeviceUtils.isNull(file))
            return;
        if (file != null && file.exists()) {
            if (callback != null) {
                callback.onComplete(file);
            }
            return;
        }
        // The parent directory is created first so the download task has somewhere to write the
        // temp file.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        final File tmpFile = new File(file.getAbsolutePath() + ".1");
        // A temp file that is already present means another download into it has not finished or
        // been cleaned up, so this call returns without a callback.
        if (tmpFile.exists()) {
            return;
        }
        new DownloadTask(url, tmpFile, new DownloadListener2() {

            @Override
            public void onProgress(int progress, long total) {
                LogUtil.debug("cg:Progress" + progress + "=======" + total);
            }

            @Override
            public void onFailure() {
                LogUtil.debug("cg:onFailure");
                tmpFile.delete();
            }

            @Override
            public void onStart() {
                LogUtil.debug("cg:onStart");
            }

            @Override
            public void onSuccess() {
                // The callback receives the final path, not the temp path.
                tmpFile.renameTo(file);
                LogUtil.debug("cg:onDone");
                if (callback != null) {
                    callback.onComplete(file);
                }
            }
        }).execute();
    }

    public static interface DownloadCallback {

        void onComplete(File path);
    }
}
