/*
 * Contract for a bar that shows a material's source text and follows download progress, both as a
 * listener and through explicit status updates.
 */
package com.fenvenex.shadow.mediation.display.api;

import com.fenvenex.shadow.mediation.api.DownloadStatus;
import com.fenvenex.shadow.mediation.api.IDownloadListener;

public interface IInfoBar extends IDownloadListener {
    void setSource(String materialSource);

    void updateDownloadStatus(DownloadStatus status);
}
