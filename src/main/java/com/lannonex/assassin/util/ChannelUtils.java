/*
 * Reads the distribution channel name stored in the installed package, falling back to "default",
 * and reads the app's versionName. It also holds a static initialized flag that callers set and
 * read.
 */
package com.lannonex.assassin.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.gx.easttv.core.common.utils.PackageUtils;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

/**
 * 应用渠道相关的工具类
 */

public class ChannelUtils {

    /**
     * Only stored and returned here; this class never sets it itself.
     */
    private static boolean initialized;

    /**
     * 获取渠道名称。
     *
     * @param context 上下文。
     * @return 渠道名称。
     */
    public static String getChannelName(Context context) {
        if (context == null) {
            return "default";
        }
        ChannelInfo walleChannelInfo = WalleChannelReader.getChannelInfo(context);
        String channelName;
        if (walleChannelInfo != null) {
            channelName = walleChannelInfo.getChannel();
        } else {
            channelName = "default";
        }
        // Missing channel info and an empty channel both map to "default", so callers such as
        // AppQid always get a usable id.
        return StringUtils.isEmpty((CharSequence) channelName) ? "default" : channelName;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean initialized) {
        ChannelUtils.initialized = initialized;
    }

    /**
     * 获取应用的versionName
     *
     * @return versionName 或者 空字符串(获取失败)
     */
    public static String getVersionName(Context context) {
        PackageInfo packageInfo = PackageUtils.getPackageInfo(context);
        if (packageInfo != null) {
            // versionName is whatever the package declares and may itself be null; only a missing
            // PackageInfo yields the empty string.
            return packageInfo.versionName;
        }
        return "";
    }
}
