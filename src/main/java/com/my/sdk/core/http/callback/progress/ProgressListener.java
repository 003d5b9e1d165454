package com.my.sdk.core.http.callback.progress;

/**
 * 下载进度: percent done, bytes loaded, bytes in all (-1 when the server names no length).
 */
public interface ProgressListener {

    void onProgress(int current, long loaded, long total);
}
