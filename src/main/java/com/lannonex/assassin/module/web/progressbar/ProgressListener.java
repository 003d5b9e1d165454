package com.lannonex.assassin.module.web.progressbar;

/**
 * Reports progress together with its maximum, so the receiver can work out the fraction.
 */
public interface ProgressListener {

    /**
     * 通知进度变化
     *
     * @param progress 当前进度
     * @param max      总进度
     */
    void onProgress(int progress, int max);
}
