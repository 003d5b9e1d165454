/*
 * Reads the packaging channel from the APK through Walle, the version name from the package info,
 * and holds a process-wide debug flag set from outside.
 */
package com.lannonex.assassin.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

import app.util.AppUtils;
import app.util.text.TextChecks;

public class AppInfo {

    private static boolean debugMode;

    public static String getChannel(Context context) {
        String fallback = "default";
        // "default" is returned for a null context, for missing channel info, and for an empty
        // channel, so callers never receive null or empty.
        if (context == null) return fallback;

        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context);
        String channel = channelInfo != null ?  channelInfo.getChannel() : fallback;
        if (!TextChecks.isEmpty(channel)) return channel;
        return fallback;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = AppUtils.getPackageInfo(context);
        // An empty string stands in when the package info cannot be read.
        return (info != null) ? info.versionName : "";
    }

    public static boolean getDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        AppInfo.debugMode = debugMode;
    }
}
