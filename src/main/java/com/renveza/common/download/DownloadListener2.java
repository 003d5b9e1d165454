/*
 * No-op callbacks for download start, progress, success and failure.
 */
package com.renveza.common.download;

public class DownloadListener2 {
  public void onSuccess() {

  }

  public void onProgress(int i, long speed) {

  }

  public void onFailure() {

  }

  public void onStart() {}
}
