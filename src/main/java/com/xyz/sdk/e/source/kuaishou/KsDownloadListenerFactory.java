/*
 * Builds the download callback given to the ad SDK for a native material. Each SDK download event
 * becomes a DownloadStatus stored on the material, followed by a call on every still-reachable
 * DownloadStateListener the material holds. Progress sets the material's downloading flag, and
 * finish or failure clears it; click handling in KsNativeMaterial reads that flag. Listeners are
 * held through weak references, so collected ones are skipped. The first progress update also
 * shows a one-time message through the shared EventReporter.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.content.Context;
import android.widget.Toast;

import com.kwad.sdk.api.KsAppDownloadListener;
import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.e.common.HashWeakReference;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.DownloadStatus;
import com.xyz.sdk.core.mediation.source.BaseMaterial;
import com.xyz.sdk.engine.utils.EventReporter;

import java.util.HashSet;

@SuppressWarnings("WeakerAccess")
public class KsDownloadListenerFactory {

    /**
     * Resolved once when the class loads and shared by every listener built here.
     */
    private static EventReporter toaster;

    static {
        toaster = CM.use(EventReporter.class);
    }

    /**
     * Creates a fresh listener on each call. The material must be a KsNativeMaterial, or the
     * progress, finish and failure callbacks throw ClassCastException at the cast.
     */
    public static KsAppDownloadListener createDownloadListener(final BaseMaterial material) {
        KsAppDownloadListener listener = new KsAppDownloadListener() {
            // Belongs to this one listener, so the start message appears on its first progress
            // update and not on every later one.
            boolean toastShown = false;

            @Override
            public void onProgressUpdate(int progress) {
                if (!toastShown) {
                    toastShown = true;
                    // The message uses the shared context held by CoreShadow, since this callback
                    // receives no context of its own.
                    Context context = CoreShadow.getInstance().getContext();
                    toaster.reportEvent(context, "开始下载", Toast.LENGTH_SHORT);
                }

                ((KsNativeMaterial) material).downloading = true;
                // Clamps values above range, so a report of 120 is stored and passed on as 100.
                // Negative values pass through unchanged.
                if (progress > 100) {
                    progress = 100;
                }

                // Progress events record status code 2 with the clamped value on the material
                // before any listener is called.
                DownloadStatus status = new DownloadStatus(2, progress);
                material.setMaterialListener(status);
                HashSet<HashWeakReference<DownloadStateListener>> listeners = material.getDownloadListeners();
                // With no listener set, only the stored status changes.
                if (listeners == null) {
                    return;
                }
                // A reference whose listener has been collected returns null and is skipped. The
                // set itself is not pruned here.
                for (HashWeakReference<DownloadStateListener> wmListener : listeners) {
                    DownloadStateListener downloadStateListener = wmListener.get();
                    if (downloadStateListener != null) {
                        downloadStateListener.onDownloadPaused(progress);
                    }
                }
            }

            @Override
            public void onDownloadFailed() {
                ((KsNativeMaterial) material).downloading = false;
                // Failure records code 5 with progress reset to 0, then reports 0 to each live
                // listener.
                DownloadStatus status = new DownloadStatus(5, 0);
                material.setMaterialListener(status);
                HashSet<HashWeakReference<DownloadStateListener>> listeners = material.getDownloadListeners();
                if (listeners == null) {
                    return;
                }
                for (HashWeakReference<DownloadStateListener> wmListener : listeners) {
                    DownloadStateListener downloadStateListener = wmListener.get();
                    if (downloadStateListener != null) {
                        downloadStateListener.onDownloadProgress(0);
                    }
                }
            }

            @Override
            public void onIdle() {
                // Idle records code 1 with zero progress and leaves the downloading flag
                // unchanged.
                DownloadStatus status = new DownloadStatus(1, 0);
                material.setMaterialListener(status);
                HashSet<HashWeakReference<DownloadStateListener>> listeners = material.getDownloadListeners();
                if (listeners == null) {
                    return;
                }
                for (HashWeakReference<DownloadStateListener> wmListener : listeners) {
                    DownloadStateListener downloadStateListener = wmListener.get();
                    if (downloadStateListener != null) {
                        downloadStateListener.onIdle();
                    }
                }
            }

            @Override
            public void onDownloadFinished() {
                ((KsNativeMaterial) material).downloading = false;
                // Finish records code 3 at full progress after clearing the downloading flag.
                DownloadStatus status = new DownloadStatus(3, 100);
                material.setMaterialListener(status);
                HashSet<HashWeakReference<DownloadStateListener>> listeners = material.getDownloadListeners();
                if (listeners == null) {
                    return;
                }
                for (HashWeakReference<DownloadStateListener> wmListener : listeners) {
                    DownloadStateListener downloadStateListener = wmListener.get();
                    if (downloadStateListener != null) {
                        downloadStateListener.onDownloadFinished();
                    }
                }
            }

            @Override
            public void onInstalled() {
                // Installation records code 4 at full progress and leaves the downloading flag
                // unchanged.
                DownloadStatus status = new DownloadStatus(4, 100);
                material.setMaterialListener(status);
                HashSet<HashWeakReference<DownloadStateListener>> listeners = material.getDownloadListeners();
                if (listeners == null) {
                    return;
                }
                for (HashWeakReference<DownloadStateListener> wmListener : listeners) {
                    DownloadStateListener downloadStateListener = wmListener.get();
                    if (downloadStateListener != null) {
                        downloadStateListener.onInstalled();
                    }
                }
            }

            // The start event has no handler; the first progress update is what sets the flag and
            // shows the message.
            @Override
            public void onDownloadStarted() {

            }
        };
        return listener;
    }
}
