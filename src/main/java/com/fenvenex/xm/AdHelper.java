package com.fenvenex.xm;

import com.fenvenex.xm.adinfo.XMManager;
import com.fenvenex.xm.callback.Callback2;

/**
 * Ad helper.
 */
public class AdHelper {

  /**
   * 加载广告
   */
  public static void loadAd(String cacheKey, String url ,Callback2 callback) {
    // The cache key identifies the download; progress and the result path arrive on the callback.
    XMManager.getInstance().downloadApk(cacheKey, url, callback);
  }

  /**
   * Returns the downloaded file path for the url, not a setting.
   */
  public static String getSetting(String url) {
    return XMManager.getInstance().getDownloadedPath(url);
  }
}
