/*
 * Stand-in for Walle's channel info (com.meituan.android.walle, the channel reader; not served by a
 * registry): the channel written into a packaged APK.
 */
package com.meituan.android.walle;

public class ChannelInfo {
    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
