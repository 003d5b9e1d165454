/*
 * Maps a download URL to an APK file name and device path.
 */
package com.dorvevex.sdk.u;

import android.content.Context;

public interface ApkPathProvider {

    String getApkFileName(String url);


    String getApkPath(Context context, String url);
}
