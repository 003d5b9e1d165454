/*
 * Turns download callbacks from the dorvevex SDK into state on one BaseMaterial and into calls on
 * that material's DownloadStateListener set. createDownloadListener returns a fresh AdListener
 * bound to the given material. Every callback first builds a DownloadStatus from a state code and
 * a value and stores it with setMaterialListener. It then walks getDownloadListeners and forwards
 * the event to each listener whose weak reference still resolves. Because the status is stored
 * before the null check on the set, the material's state is updated even when no listeners were
 * ever registered.
 */
package com.xyz.sdk.adapter.dorvevex;

import com.dorvevex.sdk.u.AdListener;

import com.xyz.sdk.e.common.HashWeakReference;
import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.DownloadStatus;
import com.xyz.sdk.core.mediation.source.BaseMaterial;

import java.util.HashSet;

/**
 * hezan下载状态监听
 */

public class DorvevexDownloadListeners {

    /**
     * Each call makes a new listener, so two listeners created for the same material both write
     * its status and both notify the same set.
     */
    public static AdListener createDownloadListener(final BaseMaterial material) {
        return new AdListener() {
            @Override
            public void onIdle() {
                // Idle records state code 1 with value 0. The other callbacks use 2 with the
                // progress, 5 with the progress, 6 with the error code, and 3 or 4 with a fixed
                // 100.
                DownloadStatus downloadStatus = new DownloadStatus(1, 0);
                material.setMaterialListener(downloadStatus);
                // check download listener
                final HashSet<HashWeakReference<DownloadStateListener>> listeners = material.getDownloadListeners();
                // A null set means there is nothing to notify, so the method ends here, after the
                // status has already been stored.
                if (listeners == null) {
                    return;
                }
                for (HashWeakReference<DownloadStateListener> hashWeakListener : listeners) {
                    DownloadStateListener listener = hashWeakListener.get();
                    // Weak references whose listener has been collected are skipped but left in
                    // the set; removing them inside this for-each loop would change the HashSet
                    // while it is being iterated.
                    if (listener == null) {
                        continue;
                    }
                    listener.onIdle();
                }
            }

            @Override
            public void onStateChanged(int progress) {
                // State changes are handled exactly like progress, so listeners receive
                // onDownloadProgress and the stored status uses code 2.
                onProgress(progress);
            }

            @Override
            public void onProgress(int progress) {
                DownloadStatus downloadStatus = new DownloadStatus(2, progress);
                material.setMaterialListener(downloadStatus);
                // check download listener
                final HashSet<HashWeakReference<DownloadStateListener>> listeners = material.getDownloadListeners();
                if (listeners == null) {
                    return;
                }
                for (HashWeakReference<DownloadStateListener> hashWeakListener : listeners) {
                    DownloadStateListener listener = hashWeakListener.get();
                    if (listener == null) {
                        continue;
                    }
                    listener.onDownloadProgress(progress);
                }
            }

            @Override
            public void onPaused(int progress) {
                DownloadStatus downloadStatus = new DownloadStatus(5, progress);
                material.setMaterialListener(downloadStatus);
                // check download listener
                final HashSet<HashWeakReference<DownloadStateListener>> listeners = material.getDownloadListeners();
                if (listeners == null) {
                    return;
                }
                for (HashWeakReference<DownloadStateListener> hashWeakListener : listeners) {
                    DownloadStateListener listener = hashWeakListener.get();
                    if (listener == null) {
                        continue;
                    }
                    listener.onDownloadPaused(progress);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                // The error code takes the place of the progress value, so an error code of -3,
                // for example, is stored as status code 6 with value -3.
                DownloadStatus downloadStatus = new DownloadStatus(6, errorCode);
                material.setMaterialListener(downloadStatus);
                // check download listener
                final HashSet<HashWeakReference<DownloadStateListener>> listeners = material.getDownloadListeners();
                if (listeners == null) {
                    return;
                }
                for (HashWeakReference<DownloadStateListener> hashWeakListener : listeners) {
                    DownloadStateListener listener = hashWeakListener.get();
                    if (listener == null) {
                        continue;
                    }
                    listener.onDownloadFailed(errorCode);
                }
            }

            @Override
            public void onDownloadFinished() {
                // Finishing forces the value to 100, whatever progress was last reported.
                DownloadStatus downloadStatus = new DownloadStatus(3, 100);
                material.setMaterialListener(downloadStatus);
                // check download listener
                final HashSet<HashWeakReference<DownloadStateListener>> listeners = material.getDownloadListeners();
                if (listeners == null) {
                    return;
                }
                for (HashWeakReference<DownloadStateListener> hashWeakListener : listeners) {
                    DownloadStateListener listener = hashWeakListener.get();
                    if (listener == null) {
                        continue;
                    }
                    listener.onDownloadFinished();
                }
            }

            @Override
            public void onInstalled() {
                DownloadStatus downloadStatus = new DownloadStatus(4, 100);
                material.setMaterialListener(downloadStatus);
                // check download listener
                final HashSet<HashWeakReference<DownloadStateListener>> listeners = material.getDownloadListeners();
                if (listeners == null) {
                    return;
                }
                for (HashWeakReference<DownloadStateListener> hashWeakListener : listeners) {
                    DownloadStateListener listener = hashWeakListener.get();
                    if (listener == null) {
                        continue;
                    }
                    listener.onInstalled();
                }
            }
        };
    }
}
