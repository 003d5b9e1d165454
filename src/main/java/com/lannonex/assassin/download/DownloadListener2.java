/*
 * Receives a download's expected total size, its running byte count, the finished file or a
 * failure.
 */
package com.lannonex.assassin.download;

import java.io.File;

public interface DownloadListener2 {

    void onComplete(File file);

    void onResume(long downloadedSize);

    void onFail();

    void onProgress(long downloadedSize);
}
