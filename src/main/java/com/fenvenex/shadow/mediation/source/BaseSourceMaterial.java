/*
 * Holds the bookkeeping every concrete material shares: a creation timestamp for a 30-minute
 * expiry, a retain count and a last-used time that MaterialPool reads to decide eviction and
 * availability. It also keeps show and click counters, the slot request the material came from,
 * the download listeners and status, and the event dispatcher that reports shows and clicks before
 * forwarding them. Subclasses supply the ad content and the image list; the defaults here say no
 * Activity is needed and there are no extras.
 */
package com.fenvenex.shadow.mediation.source;

import android.app.Activity;
import android.os.SystemClock;

import com.fenvenex.shadow.base.ListenerHolder;
import com.fenvenex.shadow.mediation.api.AdEventListener;
import com.fenvenex.shadow.mediation.api.DownloadStatus;
import com.fenvenex.shadow.mediation.api.IDownloadListener;
import com.fenvenex.shadow.mediation.report.DownloadStateListener;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class BaseSourceMaterial implements SourceMaterial {

    // 下载事件报告器
    private DownloadStateListener platformInfo;
    /**
     * Created lazily by the first registerDownloadListener call, so it stays null until then.
     */
    protected HashSet<ListenerHolder<IDownloadListener>> downloadListeners;
    // 下载状态
    protected DownloadStatus downloadStatus;

    // 作用域，主要用于缓存池回收使用
    private int refCount;
    /**
     * Stays 0 until markUsed is first called, which makes a fresh material pass MaterialPool's 100
     * ms recent-use check.
     */
    private long lastUsedTime;

    private int clickCount;
    private int showCount;
    private boolean exposed;
    /**
     * 1000 * 30 * 60 = 1,800,000 ms, that is 30 minutes.
     */
    private final long expiryMillis = 1000 * 30 * 60; // 素材过期时长
    private long createdTime;
    private String requestId; // 唯一标识一次广告素材
    private String cacheKey;
    private String slotTag;
    private MaterialEventDispatcher eventDispatcher;
    private AdSlotInfo loadParams; // 广告请求的slot

    public BaseSourceMaterial() {
        // elapsedRealtime is monotonic since boot, so changing the wall clock cannot shorten or
        // extend the expiry.
        createdTime = SystemClock.elapsedRealtime();
        requestId = UUID.randomUUID().toString();
        // Each material owns one dispatcher, so its once-only show report covers this material
        // alone.
        eventDispatcher = new MaterialEventDispatcher(this);
    }

    @Override
    public boolean isExpired() {
        long now = SystemClock.elapsedRealtime();

        // The comparison is strict: a material created at 0 is still valid at exactly 1,800,000 ms
        // and expired at 1,800,001 ms.
        return (now - createdTime) > expiryMillis;
    }

    @Override
    public void retain() {
        // No method decrements refCount, so after the first retain isRetained stays true;
        // MaterialPool then prefers it for eviction and hasMaterial reports the pool as
        // unavailable while it is at the head.
        refCount++;
    }

    @Override
    public boolean isRetained() {
        return refCount > 0;
    }

    @Override
    public void markUsed() {
        this.lastUsedTime = SystemClock.elapsedRealtime();
    }

    @Override
    public long getLastUsedTime() {
        return this.lastUsedTime;
    }

    @Override
    public String getSourceId2() {
        // Null until setLoadRequest supplies the slot.
        return loadParams != null ? loadParams.sourceId : null;
    }

    @Override
    public String getSourceName() {
        return loadParams != null ? loadParams.sourceName : null;
    }

    @Override
    public AdEventListener getEventDispatcher() {
        return eventDispatcher;
    }

    @Override
    public void setInteractionListener(AdEventListener interactionListener) {
        // The dispatcher stays the same object; only its downstream listener is swapped, and null
        // is accepted as no listener.
        eventDispatcher.setListener(interactionListener);
    }

    @Override
    public int getPriority() {
        // Returns the value last given to setShowCount, not a count this class keeps itself.
        return showCount;
    }

    @Override
    public int getAdCount() {
        // Returns clickCount, which only recordClick increases.
        return clickCount;
    }

    @Override
    public void recordClick() {
        clickCount++;
    }

    @Override
    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    @Override
    public boolean isDirectDownload() {
        // Returns the flag set by setExposed.
        return exposed;
    }

    @Override
    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }

    @Override
    public AdSlotInfo getAdSlot() {
        return loadParams;
    }

    @Override
    public void setLoadRequest(AdSlotInfo loadParams) {
        this.loadParams = loadParams;
    }

    /**
     * Same rule as EmbeddedMaterial, minus style 32. A null image list yields false for styles 1, 2
     * and 4.
     */
    @Override
    public boolean supportsStyle(int style) {
        // Any style other than 1, 2, 4 or 8 yields false. Example with two images: styles 1 and 2
        // are true, 4 is false because it needs at least three.
        List<Image> images = getImageList();

        // 样式 1、2 需要至少一张图，4 需要三张图，8 取决于素材类型
        if (style == 1) {
            return images != null && images.size() > 0;
        } else if (style == 2) {
            return images != null && images.size() > 0;
        } else if (style == 4) {
            return images != null && images.size() >= 3;
        } else if (style == 8) {
            // Style 8 ignores images and depends only on the subclass's material type being 5.
            return getMaterialType() == 5;
        }

        return false;
    }

    @Override
    public void registerDownloadListener(IDownloadListener listener) {
        // A null listener is ignored rather than stored.
        if (listener == null) {
            return;
        }

        if (downloadListeners == null) {
            downloadListeners = new HashSet<>();
        }

        // Listeners are stored wrapped; duplicates collapse in the set only as far as
        // ListenerHolder's equality allows.
        ListenerHolder<IDownloadListener> reporter = new ListenerHolder<>(listener);

        downloadListeners.add(reporter);
    }

    /**
     * Returns the live set, not a copy, and null if nothing was ever registered.
     */
    public HashSet<ListenerHolder<IDownloadListener>> getDownloadListeners() {
        return downloadListeners;
    }

    @Override
    public void unregisterDownloadListener(IDownloadListener listener) {
        if (listener == null) {
            return;
        }

        if (downloadListeners == null) {
            return;
        }

        // A fresh holder is built for removal, so this finds the stored one only if holders
        // compare equal by the wrapped listener.
        ListenerHolder<IDownloadListener> reporter = new ListenerHolder<>(listener);

        downloadListeners.remove(reporter);
    }

    @Override
    public void setPlatformInfo(DownloadStateListener platformInfo) {
        this.platformInfo = platformInfo;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public boolean isActivityRequired() {
        // By default no Activity is required, so ActivityMaterialPool stores these without
        // checking an Activity.
        return false;
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public Map<String, String> getExtras() {
        return null;
    }
}
