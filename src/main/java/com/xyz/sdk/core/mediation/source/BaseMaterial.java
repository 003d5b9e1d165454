/*
 * Provides the shared state and default behavior for an ad material. Most getters read through a
 * request context. The class also keeps click and exposure counters, creation and pick timestamps,
 * weakly held download listeners and a timed hand-back to a material pool. Hooks that differ by
 * platform default to null, false, -1 or no-ops. Interaction callbacks pass through an
 * InteractionListenerProxy that owns this material; its first onAdShow calls
 * postPreExposureRunnable, which runs the hand-back scheduled by recoverPreExposure at once.
 * Expiry is measured from construction on the elapsed-realtime clock, so wall-clock changes do not
 * affect it.
 */
package com.xyz.sdk.core.mediation.source;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;

import com.dorvevex.sdk.ClickInfo;
import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.xyz.sdk.e.common.HashWeakReference;
import com.xyz.sdk.e.mediation.api.AdEventListener;
import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.DownloadStatus;
import com.xyz.sdk.engine.mediation.report.MaterialStateReporter;

import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

public abstract class BaseMaterial implements IInnerMaterial {
    private RequestContext requestContext;
    /**
     * Raised by increaseExposedCount; any value above zero makes isExposed true, and the pool then
     * drops the material.
     */
    private int exposedCount;
    private int clickCount;
    private boolean fromQueue;
    protected boolean videoCompleted;
    private long lastPickedTime;
    private int lowerEcpm;
    protected HashSet<HashWeakReference<DownloadStateListener>> downloadListeners;
    /**
     * One hour in milliseconds (60 × 60 × 1000 = 3,600,000); isExpired compares it with the time
     * since construction.
     */
    private final long expireDuration = 60 * 60 * 1000L;
    /**
     * Defaults to 4 until planLevel(int) overwrites it.
     */
    private int planLevelValue = 4;
    protected DownloadStatus materialListener;
    /**
     * Starts as a fresh ClickInfo, but setXMClickInfo may replace it with any value, including
     * null.
     */
    protected ClickInfo xmClickInfo = new ClickInfo();
    private MaterialStateReporter reportDownloadListener;
    private long createdTime;
    private String uuid;
    private InteractionListenerProxy interactionListenerProxy;
    private com.xyz.sdk.e.mediation.api.MaterialPool preExposureCallback;
    private Handler preExposureHandler;
    /**
     * Hands this material back to the pool saved by recoverPreExposure; it is only posted after
     * that call has stored the handler and pool, since postPreExposureRunnable does nothing while
     * the handler is null.
     */
    Runnable preExposureRunnable = new Runnable() {
        @Override
        public void run() {
            preExposureCallback.offer(BaseMaterial.this);
        }
    };

    public BaseMaterial() {
        // Elapsed realtime keeps counting in deep sleep and ignores clock changes, so the one-hour
        // expiry is real elapsed time.
        this.createdTime = SystemClock.elapsedRealtime();
        this.uuid = UUID.randomUUID().toString();
        // The proxy keeps a reference back to this material so it can report clicks and shows and
        // trigger the pre-exposure hand-back.
        interactionListenerProxy = new InteractionListenerProxy(this);
    }

    @Override
    public String getAdValueParamInfo() {
        // Without a request context an empty string is returned instead of a signature.
        return requestContext != null ? RequestSigner.sign(requestContext) : "";
    }

    @Override
    public Activity getHostActivity() {
        return null;
    }

    @Override
    public boolean shouldRecycleWithActivityLifecycle() {
        return false;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public AbstractDownloadTask getAbsAdvEntity() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParameters() {
        return null;
    }

    @Override
    public String getAppId() {
        // Returns the context's sourceName field, or null when no context is set.
        return requestContext != null ? requestContext.sourceName : null;
    }

    @Override
    public int getClickCount() {
        return this.clickCount;
    }

    @Override
    public String getCoinRange() {
        // Returns the context's appId field, falling back to an empty string rather than null.
        return requestContext != null ? requestContext.appId : "";
    }

    @Override
    public AdEventListener getInteractionListener() {
        return interactionListenerProxy;
    }

    @Override
    public long getLastPickedTime() {
        return this.lastPickedTime;
    }

    @Override
    public int getLowerEcpm() {
        return lowerEcpm;
    }

    @Override
    public String getPosId() {
        // Returns the context's platform field, or null when no context is set.
        return requestContext != null ? requestContext.platform : null;
    }

    @Override
    public RequestContext getRequestContext() {
        return requestContext;
    }

    @Override
    public ClickInfo getXMClickInfo() {
        return xmClickInfo;
    }

    @Override
    public void increaseClickCount() {
        this.clickCount++;
    }

    @Override
    public void increaseExposedCount() {
        this.exposedCount++;
    }

    @Override
    public boolean isAllowRemove() {
        return false;
    }

    @Override
    public boolean isBiddingAd() {
        return requestContext != null ? requestContext.isBiddingAd : false;
    }

    @Override
    public boolean isExpired() {
        // Example: created at 1,000 ms and checked at 3,601,500 ms gives 3,600,500 > 3,600,000, so
        // expired; exactly one hour later is not yet expired because the test is strict.
        return SystemClock.elapsedRealtime() - this.createdTime > this.expireDuration;
    }

    @Override
    public boolean isExposed() {
        return exposedCount > 0;
    }

    @Override
    public boolean isFromQueue() {
        return fromQueue;
    }

    @Override
    public boolean isVideoCompleted() {
        return videoCompleted;
    }

    @Override
    public void onBiddingWin(int price) {
    }

    @Override
    public void onPicked() {
    }

    @Override
    public void notifyAbandon(final int code) {
    }

    @Override
    public void sendLossNotification(int reason) {
    }

    @Override
    public void sendWinNotification(int price, int secondPrice) {
    }

    @Override
    public void postPreExposureRunnable() {
        // Cancels the delayed hand-back and posts it to run at once, so the pool gets the material
        // back right after a show instead of after the delay; before recoverPreExposure has stored
        // a handler nothing happens.
        if (preExposureHandler != null) {
            preExposureHandler.removeCallbacks(preExposureRunnable);
            preExposureHandler.post(preExposureRunnable);
        }
    }

    /**
     * 延迟后把物料放回缓存池
     */
    @Override
    public void recoverPreExposure(Handler handler, long delay, com.xyz.sdk.e.mediation.api.MaterialPool materialPool) {
        // With a zero or negative delay nothing is stored or scheduled, so the runnable never
        // fires. A positive delay is padded by one second: 4000 ms becomes a post after 5000 ms.
        if (delay > 0) {
            this.preExposureHandler = handler;
            this.preExposureCallback = materialPool;
            this.preExposureHandler.postDelayed(preExposureRunnable, delay + 1000);
        }
    }

    @Override
    public void registerDownloadListener(DownloadStateListener listener) {
        if (listener == null) return;

        // The set is created lazily, so getDownloadListeners returns null until the first
        // registration.
        if (downloadListeners == null) {
            downloadListeners = new HashSet<>();
        }
        // Listeners are held weakly, so registering does not keep a listener alive; callers need
        // their own strong reference.
        HashWeakReference<DownloadStateListener> ref = new HashWeakReference<>(listener);
        downloadListeners.add(ref);
    }

    @Override
    public void setInteractionListener(AdEventListener listener) {
        interactionListenerProxy.setListener(listener);
    }

    @Override
    public void setIsFromQueue(boolean flag) {
        this.fromQueue = flag;
    }

    @Override
    public void setReportDownloadListener(MaterialStateReporter listener) {
        this.reportDownloadListener = listener;
    }

    @Override
    public void setRequestContext(RequestContext requestContext) {
        this.requestContext = requestContext;
    }

    @Override
    public void setXMClickInfo(ClickInfo clickInfo) {
        xmClickInfo = clickInfo;
    }

    @Override
    public void unregisterDownloadListener(DownloadStateListener listener) {
        if (listener == null) return;

        if (downloadListeners == null) return;

        // Removal builds a new wrapper, so it finds the registered entry only if HashWeakReference
        // equality matches two wrappers of the same listener.
        HashWeakReference<DownloadStateListener> ref = new HashWeakReference<>(listener);
        downloadListeners.remove(ref);
    }

    @Override
    public void updateLastPickedTime() {
        this.lastPickedTime = SystemClock.elapsedRealtime();
    }

    /**
     * Returns the live set itself, which is null if nothing was ever registered.
     */
    public HashSet<HashWeakReference<DownloadStateListener>> getDownloadListeners() {
        return downloadListeners;
    }

    @Override
    public int planLevel() {
        return this.planLevelValue;
    }

    @Override
    public void planLevel(int level) {
        this.planLevelValue = level;
    }

    public void setMaterialListener(DownloadStatus materialListener) {
        this.materialListener = materialListener;
    }

    public void setLowerEcpm(int lowerEcpm) {
        this.lowerEcpm = lowerEcpm;
    }

    @Override
    public int getAdPlayableType() {
        // -1 is the default when a subclass reports no playable type; MaterialRequester copies
        // this value into the request context's orientation.
        return -1;
    }
}
