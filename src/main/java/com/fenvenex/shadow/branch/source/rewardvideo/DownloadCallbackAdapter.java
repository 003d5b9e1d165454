/*
 * Bridges download events from an xm DownloadCallback into one mediation material. Each callback
 * first stores a new DownloadStatus on the material, then reads the material's listener set and
 * notifies every listener whose RefHolder still yields one. Because the status is written before
 * the set is read, the material's status is updated even when there is no listener set. The set is
 * read again on every event, so listeners registered after the callback was created are notified
 * as well.
 */
package com.fenvenex.shadow.branch.source.rewardvideo;

import com.fenvenex.shadow.base.RefHolder;
import com.fenvenex.shadow.mediation.api.DownloadStatus;
import com.fenvenex.shadow.mediation.api.IDownloadListener;
import com.fenvenex.shadow.mediation.source.BaseSourceMaterial;
import com.fenvenex.xm.callback2.DownloadCallback;

import java.util.HashSet;

/**
 * 下载事件适配器
 *
 */
public class DownloadCallbackAdapter {

    /**
     * Returns a new anonymous callback bound to the given material, which it captures and so keeps
     * reachable while the callback is held. XMFeedMaterial creates at most one of these per
     * instance and hands it to its NativeAd.
     */
    public static DownloadCallback createCallback(final BaseSourceMaterial material) {
        return new DownloadCallback() {
            @Override
            public void onStart() {
                // This event carries no progress value, so 0 is stored with status 1.
                DownloadStatus status = new DownloadStatus(1, 0);
                material.setDownloadStatus(status);

                // The set is read only after the status is stored, so an early return below still
                // leaves the status updated.
                HashSet<RefHolder<IDownloadListener>> materialDownloadListeners = material.getDownloadListeners();
                // A null set means there is no one to notify, so the callback ends after recording
                // the status.
                if (materialDownloadListeners == null) {
                    return;
                }
                // HashSet iteration has no fixed order, so listeners are called in no particular
                // sequence. A listener must not add to or remove from this set during the call, or
                // the iterator throws ConcurrentModificationException.
                for (RefHolder<IDownloadListener> item : materialDownloadListeners) {
                    // get() may yield null for a holder whose listener is gone; such entries are
                    // skipped but stay in the set.
                    IDownloadListener iDownloadListener = item.get();
                    if (iDownloadListener != null) {
                        iDownloadListener.onIdle();
                    }
                }
            }


            @Override
            public void onStartWithCode(int progress) {
                // The downloader's progress is stored with status 2 and forwarded unchanged to
                // each live listener.
                DownloadStatus status = new DownloadStatus(2, progress);
                material.setDownloadStatus(status);
                HashSet<RefHolder<IDownloadListener>> materialDownloadListeners = material.getDownloadListeners();
                if (materialDownloadListeners == null) {
                    return;
                }
                for (RefHolder<IDownloadListener> item : materialDownloadListeners) {
                    IDownloadListener iDownloadListener = item.get();
                    if (iDownloadListener != null) {
                        iDownloadListener.onDownloadActive(progress);
                    }
                }
            }



            @Override
            public void onPauseWithCode(int progress) {
                // The same progress value goes into the stored status and to the listeners, so
                // both report the same figure.
                DownloadStatus status = new DownloadStatus(6, progress);
                material.setDownloadStatus(status);
                HashSet<RefHolder<IDownloadListener>> materialDownloadListeners = material.getDownloadListeners();
                if (materialDownloadListeners == null) {
                    return;
                }
                for (RefHolder<IDownloadListener> item : materialDownloadListeners) {
                    IDownloadListener iDownloadListener = item.get();
                    if (iDownloadListener != null) {
                        iDownloadListener.onDownloadPaused(progress);
                    }
                }
            }

            @Override
            public void onCompleteWithCode(int progress) {
                // Status 5 is stored with the given progress before any listener is called.
                DownloadStatus status = new DownloadStatus(5, progress);
                material.setDownloadStatus(status);
                HashSet<RefHolder<IDownloadListener>> materialDownloadListeners = material.getDownloadListeners();
                if (materialDownloadListeners == null) {
                    return;
                }
                for (RefHolder<IDownloadListener> item : materialDownloadListeners) {
                    IDownloadListener iDownloadListener = item.get();
                    if (iDownloadListener != null) {
                        iDownloadListener.onDownloadFailed(progress);
                    }
                }
            }

            @Override
            public void onPause() {
                // This event and onComplete have no progress argument, so each stores a fixed 100
                // with its own status code.
                DownloadStatus status = new DownloadStatus(3, 100);
                material.setDownloadStatus(status);
                HashSet<RefHolder<IDownloadListener>> materialDownloadListeners = material.getDownloadListeners();
                if (materialDownloadListeners == null) {
                    return;
                }
                for (RefHolder<IDownloadListener> item : materialDownloadListeners) {
                    IDownloadListener iDownloadListener = item.get();
                    if (iDownloadListener != null) {
                        iDownloadListener.onDownloadFinished();
                    }
                }

            }

            @Override
            public void onComplete() {
                // Status 4 is stored with progress 100 before listeners are notified.
                DownloadStatus status = new DownloadStatus(4, 100);
                material.setDownloadStatus(status);
                HashSet<RefHolder<IDownloadListener>> materialDownloadListeners = material.getDownloadListeners();
                if (materialDownloadListeners == null) {
                    return;
                }
                for (RefHolder<IDownloadListener> item : materialDownloadListeners) {
                    IDownloadListener iDownloadListener = item.get();
                    if (iDownloadListener != null) {
                        iDownloadListener.onInstalled();
                    }
                }
            }

        };
    }
}
