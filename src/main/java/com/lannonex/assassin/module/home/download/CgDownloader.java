/*
 * Downloads a CG file to a given path and hands the local file to a callback. A single app-wide
 * SAVE_CG preference, set after any successful download, decides whether an existing file is
 * reused instead of downloaded again. On failure the partial file is removed and the callback is
 * never called.
 */
package com.lannonex.assassin.module.home.download;

import com.renveza.common.AppGlobals;
import com.renveza.common.download.DownloadListener2;
import com.renveza.common.download.DownloadTask;
import com.renveza.common.util.Logger;
import com.lannonex.assassin.util.AppPrefs;
import com.lannonex.assassin.util.AppUtils;

import java.io.File;

public class CgDownloader {
    public static void download(String url, File file, DownloadCallback callback) {
        // An invalid url or null file returns at once, and the callback is not called.
        if (AppUtils.isInvalidString(url) || AppUtils.isNull(file)) {
            return;
        }
        // SAVE_CG is one flag for all urls, not one per file; for example, after clip A succeeds,
        // a request for clip B whose file exists is served from disk, while a missing B file is
        // still downloaded.
        boolean isSaveCg = AppPrefs.getBoolean(AppGlobals.getContext(), "SAVE_CG", false);
        if (isSaveCg && file != null && file.exists()) {
            if (callback != null) {
                callback.onDone(file);
            }
            return;
        }
        // The anonymous listener captures file and callback, which is why those parameters are
        // used after download returns.
        DownloadTask downloadTask = new DownloadTask(url, file, new DownloadListener2() {
            @Override
            public void onStart() {
                Logger.log("cg:onStart");
            }

            @Override
            public void onProgress(int progress, long size) {
                Logger.log("cg:Progress" + progress + "=======" + size);
            }

            @Override
            public void onSuccess() {
                AppPrefs.putBoolean(AppGlobals.getContext(), "SAVE_CG", true);
                Logger.log("cg:onDone");
                if (callback != null) {
                    callback.onDone(file);
                }
            }

            @Override
            public void onFailure() {
                Logger.log("cg:onFailure");
                // Removing the partial file keeps a later call from treating a broken download as
                // finished.
                if (file.exists()) {
                    file.delete();
                }
            }
        });
        downloadTask.execute();
    }

    public interface DownloadCallback {
        void onDone(File file);
    }
}
