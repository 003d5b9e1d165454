/*
 * Stand-in for Walle's channel reader (com.meituan.android.walle; not served by a registry). Walle
 * reads a channel that the packaging step wrote into the APK's signing block; the app here runs
 * from no packaged APK, so there is no channel to read and the answer is null (callers then use
 * their default channel).
 */
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static ChannelInfo getChannelInfo(Context context) {
        return null;
    }
}
