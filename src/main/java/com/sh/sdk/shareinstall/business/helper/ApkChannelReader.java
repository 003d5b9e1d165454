/*
 * Locates the running app's installed APK through its ApplicationInfo and hands that file to
 * ChannelInfoReader, returning whatever channel info the reader yields. A missing path ends the
 * lookup early with null rather than an exception.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.business.helper.reader.ChannelInfoReader;
import com.sh.sdk.shareinstall.business.helper.reader.ChannelInfo;

import java.io.File;

public final class ApkChannelReader {

    @Nullable
    public static ChannelInfo readChannelInfo(@NonNull Context context) {
        String sourcePath = getApkSourceDir(context);
        // An empty or null source path means there is no file to read, so the caller gets null;
        // this includes a path left null because the exception below was swallowed.
        if (TextUtils.isEmpty(sourcePath)) {
            return null;
        }
        File apkFile = new File(sourcePath);
        ChannelInfo channelInfo = ChannelInfoReader.readChannelInfo(apkFile);
        return channelInfo;
    }

    @Nullable
    private static String getApkSourceDir(@NonNull Context context) {
        String sourcePath = null;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (null == appInfo) {
                return null;
            }
            sourcePath = appInfo.sourceDir;
        } catch (Throwable e) {
        }
        return sourcePath;
    }
}
