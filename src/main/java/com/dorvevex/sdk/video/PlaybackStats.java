/*
 * Gathers buffering figures for one playback (total buffered milliseconds and number of buffering
 * starts) and records the network type.
 */
package com.dorvevex.sdk.video;

import com.dorvevex.sdk.util.CacheUtils;

/**
 * 缓冲信息统计
 * Buffering Information Statistics
 *
 */

public class PlaybackStats {

    public long bufferTime = 0;
    public int bufferCount = 0;
    public String networkType = null;

    public void addBufferTime(long delta) {
        bufferTime += delta;
    }

    synchronized public void increaseBufferCount() {
        bufferCount += 1;
    }

    /**
     * 网络类型获取
     * Network type acquisition
     */
    public String resolveNetworkType() {
        // Non-mobile connections store "1" and mobile ones "2"; the value is both kept in
        // networkType and returned.
        if (!CacheUtils.isMobile()) {
            networkType = "1";
        } else {
            networkType = "2";
        }
        return networkType;
    }

}
