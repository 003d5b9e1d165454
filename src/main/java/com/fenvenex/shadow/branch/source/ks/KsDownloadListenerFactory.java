/*
 * Builds the SDK download listener that mirrors one material's download progress into the
 * mediation layer. Each callback first stores a new DownloadStatus on the material, then walks the
 * material's listener set and notifies each reference that still yields a listener. The progress,
 * finish and fail callbacks also set the downloading flag on the material, so the material passed
 * in must be a KsNativeMaterial. The started flag lives in the returned listener, so the toast
 * shows once per listener instance.
 */
package com.fenvenex.shadow.branch.source.ks;

import android.widget.Toast;

import com.kwad.sdk.api.KsAppDownloadListener;
import com.fenvenex.shadow.base.ListenerRef;
import com.fenvenex.shadow.base.ShadowHost;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.mediation.api.DownloadStatus;
import com.fenvenex.shadow.mediation.api.IDownloadListener;
import com.fenvenex.shadow.mediation.source.BaseSourceMaterial;

import java.util.HashSet;

public class KsDownloadListenerFactory {

    public static KsAppDownloadListener createListener(final BaseSourceMaterial material) {
        return new KsAppDownloadListener() {
            // Set on the first progress callback so the toast is shown only once for this
            // listener, however many progress updates follow.
            boolean started = false;

            @Override
            public void a() {
                // Status code 1 with progress 0 is stored before notifying, so code reading the
                // material's status sees it even when no listeners are registered.
                DownloadStatus ds = new DownloadStatus(1, 0);
                material.setDownloadStatus(ds);
                HashSet<ListenerRef<IDownloadListener>> list = material.getDownloadListeners();
                // A null set means nothing is registered; the status stored above is still kept.
                if (list == null) {
                    return;
                }
                for (ListenerRef<IDownloadListener> dl : list) {
                    IDownloadListener d = dl.get();
                    // References whose get() returns null are skipped, not removed.
                    if (d != null) {
                        d.onIdle();
                    }
                }
            }

            @Override
            public void a(int i) {
                if (!started) {
                    started = true;
                    ShadowHost host = SdkDelegate.getInstance();
                    // The toast goes through the host using the host's own context, not the
                    // material's.
                    host.showToast(host.getContext(), "开始下载", Toast.LENGTH_SHORT);
                }

                ((KsNativeMaterial) material).downloading = true;
                // Progress above 100 is clamped, so 130 becomes 100; values below 0 pass through
                // unchanged.
                if (i > 100) {
                    i = 100;
                }
                // Status code 2 carries the clamped percentage, and the same value goes to
                // onDownloadActive.
                DownloadStatus ds = new DownloadStatus(2, i);
                material.setDownloadStatus(ds);
                HashSet<ListenerRef<IDownloadListener>> list = material.getDownloadListeners();
                if (list == null) {
                    return;
                }
                for (ListenerRef<IDownloadListener> dl : list) {
                    IDownloadListener d = dl.get();
                    if (d != null) {
                        d.onDownloadActive(i);
                    }
                }
            }

            @Override
            public void b() {
                ((KsNativeMaterial) material).downloading = false;
                // Finishing clears the downloading flag and records code 3 at full progress.
                DownloadStatus ds = new DownloadStatus(3, 100);
                material.setDownloadStatus(ds);
                HashSet<ListenerRef<IDownloadListener>> list = material.getDownloadListeners();
                if (list == null) {
                    return;
                }
                for (ListenerRef<IDownloadListener> dl : list) {
                    IDownloadListener d = dl.get();
                    if (d != null) {
                        d.onDownloadFinished();
                    }
                }
            }

            @Override
            public void c() {
                ((KsNativeMaterial) material).downloading = false;
                // Failure also clears the flag and resets progress to 0, and listeners get failure
                // code 0 rather than any SDK code.
                DownloadStatus ds = new DownloadStatus(5, 0);
                material.setDownloadStatus(ds);
                HashSet<ListenerRef<IDownloadListener>> list = material.getDownloadListeners();
                if (list == null) {
                    return;
                }
                for (ListenerRef<IDownloadListener> dl : list) {
                    IDownloadListener d = dl.get();
                    if (d != null) {
                        d.onDownloadFailed(0);
                    }
                }
            }

            @Override
            public void d() {
                // Code 4 at progress 100; the downloading flag is left as it is.
                DownloadStatus ds = new DownloadStatus(4, 100);
                material.setDownloadStatus(ds);
                HashSet<ListenerRef<IDownloadListener>> list = material.getDownloadListeners();
                if (list == null) {
                    return;
                }
                for (ListenerRef<IDownloadListener> dl : list) {
                    IDownloadListener d = dl.get();
                    if (d != null) {
                        d.onInstalled();
                    }
                }
            }
        };
    }

}
