/*
 * Builds the SDK download listener for a material. Each SDK download event becomes a
 * DownloadStatus stored on the material and a call to every registered DownloadStateListener.
 * Every callback follows the same steps: compute a percentage when byte counts are given, record
 * the status with a state code, then notify the material's listener set. Listeners are held
 * through HashWeakReference, so collected ones are skipped rather than removed.
 */
package com.xyz.sdk.e.source.toutiao;

import com.bykv.vk.openvk.TTAppDownloadListener;
import com.xyz.sdk.e.common.HashWeakReference;
import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.DownloadStatus;
import com.xyz.sdk.core.mediation.source.BaseMaterial;

import java.util.HashSet;

public class DownloadListenerFactory {

  /**
   * Returns a new listener on each call; the materials in this package create one lazily and keep
   * it.
   */
  public static TTAppDownloadListener createDownloadListener(final BaseMaterial material) {
    return new TTAppDownloadListener() {

      @Override
      public void onDownloadPaused(long totalBytes, long currBytes, final String fileName, final String appName) {
        // Progress as a whole percent, computed in long arithmetic before the cast. A total of
        // zero or less gives 0 instead of dividing by zero. Example: a total of 2000 bytes with
        // 500 current gives 100*500/2000 = 25.
        int percent = totalBytes <= 0? 0: (int) (100*currBytes/totalBytes);
        // Clamps reports where the current count exceeds the total; 2100 of 2000 bytes would
        // otherwise give 105.
        if (percent > 100) {
          percent = 100;
        }
        // Paused events are stored with state code 6 and the clamped percent.
        DownloadStatus downloadStatus = new DownloadStatus(6, percent);
        material.setMaterialListener(downloadStatus);
        final HashSet<HashWeakReference<DownloadStateListener>> downloadListeners = material.getDownloadListeners();
        // With no listener set, only the stored status changes.
        if (downloadListeners == null) {
          return;
        }
        final int finalPercent = percent;
        for (HashWeakReference<DownloadStateListener> listener : downloadListeners) {
          DownloadStateListener downloadStateListener = listener.get();
          // Entries whose listener has been garbage collected are skipped, and the set itself is
          // left unchanged.
          if (downloadStateListener == null) {
            continue;
          }
          downloadStateListener.onDownloadPaused(finalPercent);
        }
      }

      @Override
      public void onDownloadFinished(long totalBytes, final String fileName, final String appName) {
        // Finished always records 100 percent under state code 3, whatever totalBytes is.
        DownloadStatus downloadStatus = new DownloadStatus(3, 100);
        material.setMaterialListener(downloadStatus);
        final HashSet<HashWeakReference<DownloadStateListener>> downloadListeners = material.getDownloadListeners();
        if (downloadListeners == null) {
          return;
        }
        for (HashWeakReference<DownloadStateListener> listener : downloadListeners) {
          DownloadStateListener downloadStateListener = listener.get();
          if (downloadStateListener == null) {
            continue;
          }
          downloadStateListener.onDownloadFinished();
        }
      }

      @Override
      public void onDownloadFailed(long totalBytes, long currBytes, final String fileName, final String appName) {
        int percent = totalBytes <= 0? 0: (int) (100*currBytes/totalBytes);
        if(percent > 100) {
          percent = 100;
        }
        // Failure is stored with code 5, and listeners receive the percent reached through
        // onDownloadProgress, the same call that active downloads use.
        DownloadStatus downloadStatus = new DownloadStatus(5, percent);
        material.setMaterialListener(downloadStatus);
        final HashSet<HashWeakReference<DownloadStateListener>> downloadListeners = material.getDownloadListeners();
        if (downloadListeners == null) {
          return;
        }
        final int finalPercent = percent;
        for (HashWeakReference<DownloadStateListener> listener : downloadListeners) {
          DownloadStateListener downloadStateListener = listener.get();
          if (downloadStateListener == null) {
            continue;
          }
          downloadStateListener.onDownloadProgress(finalPercent);
        }
      }

      @Override
      public void onInstalled(final String fileName, final String appName) {
        // Installation records code 4 at 100 percent.
        DownloadStatus downloadStatus = new DownloadStatus(4, 100);
        material.setMaterialListener(downloadStatus);
        final HashSet<HashWeakReference<DownloadStateListener>> downloadListeners = material.getDownloadListeners();
        if (downloadListeners == null) {
          return;
        }
        for (HashWeakReference<DownloadStateListener> listener : downloadListeners) {
          DownloadStateListener downloadStateListener = listener.get();
          if (downloadStateListener == null) {
            continue;
          }
          downloadStateListener.onInstalled();
        }
      }

      @Override
      public void onIdle() {
        // Idle resets the stored progress to 0 under code 1.
        DownloadStatus downloadStatus = new DownloadStatus(1, 0);
        material.setMaterialListener(downloadStatus);
        final HashSet<HashWeakReference<DownloadStateListener>> downloadListeners = material.getDownloadListeners();
        if (downloadListeners == null) {
          return;
        }
        for (HashWeakReference<DownloadStateListener> listener : downloadListeners) {
          DownloadStateListener downloadStateListener = listener.get();
          if (downloadStateListener == null) {
            continue;
          }
          downloadStateListener.onIdle();
        }
      }

      @Override
      public void onDownloadActive(long totalBytes, long currBytes, final String fileName, final String appName) {
        int percent = totalBytes <= 0? 0: (int) (100*currBytes/totalBytes);
        if (percent > 100) {
          percent = 100;
        }
        // Active progress uses code 2, and listeners receive each percent update.
        DownloadStatus downloadActiveStatus = new DownloadStatus(2, percent);
        material.setMaterialListener(downloadActiveStatus);
        final HashSet<HashWeakReference<DownloadStateListener>> downloadListeners = material.getDownloadListeners();
        if (downloadListeners == null) {
          return;
        }
        final int finalPercent = percent;
        for (HashWeakReference<DownloadStateListener> listener : downloadListeners) {
          DownloadStateListener downloadStateListener = listener.get();
          if (downloadStateListener == null) {
            continue;
          }
          downloadStateListener.onDownloadProgress(finalPercent);
        }

      }
    };
  }

}
