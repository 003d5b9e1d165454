/*
 * Declares what the mediation layer needs from a raw ad material beyond IMaterial and IReportSpec.
 * This covers bidding (win, loss and abandon notices, the lower eCPM and the ECPM level) and the
 * request context with the supplier app and slot ids. It also covers pick time and plan level,
 * expiry and exposure counts, download listeners, and pre-exposure posting and recovery.
 */
package com.xyz.sdk.core.mediation.source;

import android.app.Activity;
import android.os.Handler;

import com.dorvevex.sdk.ClickInfo;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.e.mediation.api.IReportSpec;
import com.xyz.sdk.e.mediation.api.MaterialPool;
import com.xyz.sdk.engine.mediation.report.MaterialStateReporter;

/**
 * 原始广告物料抽象
 */
public interface IInnerMaterial extends IReportSpec, IMaterial {

    int getAdPlayableType();

    boolean isBiddingAd();

    void onBiddingWin(int sec);

    void sendWinNotification(int stage, int secondPrice);

    void sendLossNotification(int adnId);

    int getLowerEcpm();

    public void setXMClickInfo(ClickInfo info);

    public ClickInfo getXMClickInfo();

    void setRequestContext(RequestContext context);

    public boolean isAllowRemove();

    /**
     * 供应方ID
     */
    String getAppId();

    /**
     * 供应方广告位ID
     */
    String getPosId();

    /**
     * 获取展示宿主Activity
     */
    Activity getHostActivity();

    /**
     * getLastPickedTime returns the time that updateLastPickedTime last stored, so the two are
     * meant to be used as a pair.
     */
    long getLastPickedTime();

    void updateLastPickedTime();

    /**
     * planLevel is overloaded: the int argument form stores a level and the no-argument form reads
     * it back.
     */
    void planLevel(int level);

    int planLevel();

    void notifyAbandon(int adnId);

    AdEventListener getInteractionListener();

    void setInteractionListener(AdEventListener listener);

    int getMaterialType();

    boolean isDownload();

    boolean isExpired();

    void onPicked();

    /**
     * 是否与Activity生命周期同步回收广告
     */
    boolean shouldRecycleWithActivityLifecycle();

    boolean isExposed();

    void increaseExposedCount();


    void registerDownloadListener(DownloadStateListener l);

    void unregisterDownloadListener(DownloadStateListener l);

    void setReportDownloadListener(MaterialStateReporter callback);

    void postPreExposureRunnable();

    void recoverPreExposure(Handler ircHandler, long sseId, MaterialPool materialPool);

    /**
     * 标记物料是否来自队列
     */
    void setIsFromQueue(boolean isFromQueue);

    public String getECPMLevel();

}
