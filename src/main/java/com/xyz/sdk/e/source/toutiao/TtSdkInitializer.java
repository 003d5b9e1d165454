/*
 * Initializes the ad SDK once, with a fixed configuration built from the given app id and name,
 * and exposes the SDK manager.
 */
package com.xyz.sdk.e.source.toutiao;

import android.content.Context;

import com.bykv.vk.openvk.TTVfConfig;
import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.TTVfSdk;

public class TtSdkInitializer {
  private static boolean initialized;

  public static TTVfManager getManager() {
    return TTVfSdk.getVfManager();
  }

  private static void initSdk(Context context, String appId, String appName) {
    // Only the first call initializes the SDK; later calls are ignored, even if they pass a
    // different appId or appName.
    if (!initialized) {
      TTVfSdk.init(context, buildConfig(context, appId, appName));
      initialized = true;
    }
  }

  public static void init(Context context, String appId, String appName) {
    initSdk(context, appId, appName);
  }

  private static TTVfConfig buildConfig(Context context, String appId, String appName) {
    // The fixed options turn on the texture view, allow notifications and showing pages over the
    // lock screen, and turn off debug and multi-process support.
    return new TTVfConfig.Builder()
        .appId(appId)
        .useTextureView(true)
        .appName(appName)
        .titleBarTheme(0)
        .allowShowNotify(true)
        .allowShowPageWhenScreenLock(true)
        .debug(false)
        .directDownloadNetworkType()
        .supportMultiProcess(false)
        .build();
  }

}
