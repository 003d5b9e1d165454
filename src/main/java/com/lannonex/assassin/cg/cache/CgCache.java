/*
 * Downloads a cg file from a URL into a caller-chosen file and hands that file to a LoadCallback
 * once it is usable. The app-wide boolean preference "SAVE_CG" decides whether an existing file is
 * reused or downloaded again. A successful download sets that preference to true. A failed
 * download removes whatever was written.
 */
package com.lannonex.assassin.cg.cache;

import com.renveza.common.AppContext;
import com.renveza.common.download.DownloadListener2;
import com.renveza.common.download.DownloadTask;
import com.renveza.common.util.LogUtil;
import com.lannonex.assassin.util.DeviceUtils;
import com.lannonex.assassin.util.SharedPrefs;

import java.io.File;

public class CgCache {

    /**
     * cg下载到指定文件,已下载过且文件存在时直接回调
     */
    public static void loadCg(String url, final File cache, final LoadCallback callback) {
        if (DeviceUtils.isBlankOrNull(url) || DeviceUtils.isNull(cache))
            return;
        // The flag is a single app-wide value rather than one per file, so after any one
        // successful download, any existing cache file is reported ready without checking its URL.
        if (SharedPrefs.getAppBoolean(AppContext.getContext(), "SAVE_CG", false)
                && cache != null && cache.exists()) {
            if (callback != null) {
                callback.onReady(cache);
            }
            return;
        }
        new DownloadTask(url, cache, new DownloadListener2() {

            @Override
            public void onProgress(int progress, long total) {
                LogUtil.debug("cg:Progress" + progress + "=======" + total);
            }

            @Override
            public void onFailure() {
                LogUtil.debug("cg:onFailure");
                // Deleting the partial file keeps a broken download from passing the exists()
                // check later; the callback is not called on failure, so callers get no signal.
                if (cache.exists()) {
                    cache.delete();
                }
            }

            @Override
            public void onStart() {
                LogUtil.debug("cg:onStart");
            }

            @Override
            public void onSuccess() {
                SharedPrefs.putAppBoolean(AppContext.getContext(), "SAVE_CG", true);
                LogUtil.debug("cg:onDone");
                if (callback != null) {
                    callback.onReady(cache);
                }
            }
        }).execute();
    }

    public interface LoadCallback {
        void onReady(File cache);
    }
}
