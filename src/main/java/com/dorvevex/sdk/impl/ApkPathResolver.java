/*
 * Builds the storage location of a downloaded APK for an id: the file name is the id passed
 * through ViewUtils.md5 plus ".apk", and the full path joins the cache's external directory and
 * that name with a slash.
 */
package com.dorvevex.sdk.impl;

import android.content.Context;

import com.dorvevex.sdk.u.ApkPathProvider;
import com.dorvevex.sdk.util.ViewUtils;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.engine.utils.FileCache;

public class ApkPathResolver implements ApkPathProvider {
  private FileCache storage = CM.use(FileCache.class);

  @Override
  public String getApkPath(Context context, String id) {
    String fileName = ViewUtils.md5(id) + ".apk";
    return storage.getExternalDir(context) + "/" + fileName;
  }

  @Override
  public String getApkFileName(String id) {
    return ViewUtils.md5(id) + ".apk";
  }

}
