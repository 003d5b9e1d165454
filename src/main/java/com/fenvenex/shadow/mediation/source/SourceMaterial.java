/*
 * Adds to NativeAdInfo what the pools and renderers need to manage a loaded material: style
 * support, expiry, retain and last-used state for pooling, source identity, event dispatch, show
 * and click counters, download listeners and an optional host Activity.
 */
package com.fenvenex.shadow.mediation.source;

import android.app.Activity;

import com.fenvenex.shadow.mediation.api.AdEventListener;
import com.fenvenex.shadow.mediation.api.IDownloadListener;
import com.fenvenex.shadow.mediation.api.NativeAdInfo;
import com.fenvenex.shadow.mediation.report.DownloadStateListener;

public interface SourceMaterial extends NativeAdInfo {

    /**
     * Style codes checked by implementations are 1, 2, 4, 8 and, for embedded materials, 32.
     */
    boolean supportsStyle(int style);

    /**
     * 素材的类型
     */
    int getMaterialType();

    // lifecycle
    boolean isExpired();

    // reference
    void retain();

    /**
     * MaterialPool skips a retained head in hasMaterial and prefers retained entries when
     * evicting.
     */
    boolean isRetained();

    // used time
    void markUsed();

    /**
     * Compared with elapsedRealtime in MaterialPool's 100 ms guard.
     */
    long getLastUsedTime();

    String getSourceId2();

    String getSourceName();

    AdEventListener getEventDispatcher();

    void setInteractionListener(AdEventListener interactionListener);

    void setShowCount(int showCount);

    boolean isDownload();

    void setExposed(boolean exposed);

    void setLoadRequest(AdSlotInfo loadRequest);

    void registerDownloadListener(IDownloadListener listener);

    void unregisterDownloadListener(IDownloadListener listener);

    void setPlatformInfo(DownloadStateListener platformInfo);

    /**
     * When true, ActivityMaterialPool requires getActivity to be non-null and alive.
     */
    boolean isActivityRequired();

    Activity getActivity();

}
