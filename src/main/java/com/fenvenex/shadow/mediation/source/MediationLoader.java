/*
 * Serves ad materials for one placement, first from a local pool of four and otherwise by asking
 * the configured ad sources in plan order. loadMaterial resolves the placement's remote config,
 * tries the pool, applies a 500 ms request throttle and plan checks, then hands the plan to a
 * background task. That task requests the sources one after another. Each request's LoadCallback
 * shares counters, a one-permit semaphore and flags with the task, so the first success or the
 * combined failure reaches the listener once. Later successes only refill the pool, and every
 * listener call is posted to the SDK handler.
 */
package com.fenvenex.shadow.mediation.source;

import android.os.Handler;
import android.os.SystemClock;

import com.fenvenex.shadow.base.AppTask;
import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.base.ShadowHost;
import com.fenvenex.shadow.mediation.api.AdMaterial;
import com.fenvenex.shadow.mediation.api.MaterialCache;
import com.fenvenex.shadow.mediation.api.MaterialFetcher;
import com.fenvenex.shadow.mediation.api.MaterialLoadCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.api.MediationAdListener;
import com.fenvenex.shadow.mediation.config.SlotConfig;
import com.fenvenex.shadow.mediation.config.SlotConfigHelper;
import com.fenvenex.shadow.mediation.config.SlotPlanItem;
import com.fenvenex.shadow.mediation.impl.MediationEngine;
import com.fenvenex.shadow.mediation.report.DownloadStateListener;
import com.fenvenex.shadow.mediation.report.ReportHelper;
import com.fenvenex.shadow.util.DeviceInfo;

import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告源加载器
 *
 * @param <T> 广告类型
 */
public class MediationLoader<T extends AdMaterial>
        implements MaterialLoader<T> {

    private Handler handler;
    /**
     * Last resolved config. It is passed back into SlotConfigHelper.resolve on every check and
     * replaced by the result, so it can become null.
     */
    private SlotConfig config;
    private MaterialCache<T> cache;
    private ShadowHost utils;
    private String placementId;
    private int slotType;
    /**
     * uptimeMillis of the last request that passed the throttle. Requests that are blocked, or
     * answered only from the pool, leave it unchanged.
     */
    private long lastLoadTime;


    public MediationLoader(String placementId, int slotType) {
        this.utils = SdkDelegate.getInstance();
        this.placementId = placementId;
        this.slotType = slotType;
        // Slot type 5 gets an ActivityMaterialPool and every other type a MaterialPool, both
        // constructed with 4.
        cache = (slotType == 5) ? new ActivityMaterialPool<T>(4) : new MaterialPool<T>(4);
        handler = SdkDelegate.getInstance().getHandler();
    }

    @Override
    public boolean isReady() {
        // Re-resolved on every call, so a placement switched off remotely reports not ready.
        config = SlotConfigHelper.resolve(placementId, slotType, config);
        return config != null && config.isEnabled();
    }

    @Override
    public T getMaterial(boolean forceLoad, boolean needExpose, SceneInfo scene) {
        // A pooled material is returned only if it is neither expired nor retained, and it is then
        // marked exposed. In any other case the caller gets null.
        T result = cache.getMaterial(needExpose);
        SourceMaterial src = (SourceMaterial) result;
        if (src != null
                && !src.isExpired()
                && !src.isRetained()) {
            src.setExposed(true);
        } else {
            result = null;
        }
        // With forceLoad, an empty pool starts a refill with no listener, so its results land only
        // in the pool for a later call.
        if (forceLoad && !cache.hasMaterial()) {
            loadMaterial(true, false, scene, null);
        }
        return result;
    }

    @Override
    public void loadMaterial(boolean force, boolean filterExpose, SceneInfo scene, final MediationAdListener<T> listener) {
        loadInternal(force, filterExpose, scene, listener);
    }

    /**
     * Checks run in this order: config enabled (else error 2), pool hit, 500 ms throttle (error
     * 1), non-empty plan (error 3), then slot type of the first plan item (error 8). Only after
     * all of them is the network roll posted.
     */
    private void loadInternal(final boolean force, boolean filterExpose, final SceneInfo scene, final MediationAdListener<T> listener) {
        config = SlotConfigHelper.resolve(placementId, slotType, config);
        if (config != null && config.isEnabled()) {
            // expose
            T result = cache.getMaterial(filterExpose);
            // Becomes true once the listener has been answered. The same flag goes into roll, so
            // after a pooled hit the network results can no longer reach the listener and only
            // refill the pool.
            final AtomicBoolean ready = new AtomicBoolean(false);
            SourceMaterial src = (SourceMaterial) result;
            if (src != null
                    && !src.isExpired()
                    && !src.isRetained()) {
                src.setExposed(true);
                notifyLoad(listener, result);
                ready.set(true);
            }
            // A non-empty cache means no network request is made once something has been
            // served to the listener.
            if (cache.hasMaterial() && ready.get()) {
                return;
            }
            // A served listener with force false needs nothing more. With force true and an
            // emptied pool, the code goes on to refill the pool.
            if (ready.get() && !force) {
                return;
            }
            // request
            long now = SystemClock.uptimeMillis();
            // Example: with the last request at 10,000 ms, a call at 10,400 ms gives a gap of 400
            // <= 500 and is blocked. A call at 10,501 ms gives 501 and proceeds.
            boolean frequencyLimit = (now - lastLoadTime) <= 500L;
            if (frequencyLimit && !ready.get()) {
                notifyFrequencyLimit(listener);
                ready.set(true);
                return;
            }
            if (frequencyLimit) {
                return;
            }
            // Stamped only after the throttle passes, so blocked attempts do not extend the
            // window.
            lastLoadTime = now;
            final List<SlotPlanItem> configs = config.getSlots();
            boolean noConfig = configs == null || configs.isEmpty();
            if (noConfig && !ready.get()) {
                notifyEmptyConfig(listener);
                ready.set(true);
                return;
            }
            if (noConfig) {
                return;
            }
            final SlotPlanItem first = configs.get(0);
            // Only the first plan item's slot type is compared with this loader's type.
            if (slotType != first.slotType) {
                notifySlotTypeMismatch(listener);
                ready.set(true);
                return;
            }
            postRoll(configs, ready, scene, listener);
        } else {
            notifyConfigOff(listener);
        }
    }

    private void postRoll(final List<SlotPlanItem> configs,
                          final AtomicBoolean ready,
                          final SceneInfo scene,
                          final MediationAdListener<T> listener
    ) {
        // Submitted with IMMEDIATE priority, so the semaphore waits in roll happen inside this
        // task rather than in loadMaterial.
        SdkDelegate.getInstance().submit(new AppTask() {
            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }

            @Override
            public void run() {
                roll(configs, ready, scene, listener);
            }

            @Override
            public String getName() {
                return "Mediation-Roll";
            }
        });
    }

    /**
     * timeout is a 0/1 done flag, set by the deadline, by the end of the final wait, or by
     * whichever callback first finishes the load. limit counts requests still outstanding and
     * failed counts failed sources. The semaphore's single permit comes back when limit reaches
     * zero, so the next source can start early.
     */
    private void roll(final List<SlotPlanItem> configs,
                      final AtomicBoolean ready,
                      final SceneInfo scene,
                      final MediationAdListener<T> listener
    ) {
        final AtomicInteger timeout = new AtomicInteger(0);
        final AtomicInteger limit = new AtomicInteger(0);
        final Semaphore semaphore = new Semaphore(1);
        final AtomicInteger failed = new AtomicInteger(0);
        boolean vivo = scene.getAdvSlotType() == 2;
        long waitMs = 1000L;
        if (vivo) {
            waitMs = 3000L;
            // For advSlotType 2, each source waits up to 3000 ms and an overall deadline is
            // posted: 3500 ms for one source, 7000 ms for two, and 8000 ms for three or more.
            long wait = configs.size() >= 3 ? 8000L : 3500L * configs.size();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reports a timeout only if no result finished the load and the listener was
                    // not already answered.
                    if (timeout.compareAndSet(0, 1)
                            && ready.compareAndSet(false, true)) {
                        notifyTimeout(listener);
                    }
                }
            }, wait);
        }
        StringBuilder messages = new StringBuilder();
        int count = configs.size();
        int position = 0;
        for (SlotPlanItem item : configs) {
            try {
                // The result is ignored. If no permit arrives within waitMs, the next source is
                // requested anyway, so slow sources overlap. The first pass takes the initial
                // permit at once.
                semaphore.tryAcquire(waitMs, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ignored) {
            }
            // Counted before fetch, so a callback that completes during fetch already sees this
            // request as outstanding.
            limit.incrementAndGet();
            // Stops launching sources once a source delivered, the combined failure was sent, or
            // the deadline passed.
            if (timeout.get() == 1) {
                return;
            }
            // Positions are 1-based in plan order.
            position++;
            AdSlotInfo slotInfo = new AdSlotInfo();
            slotInfo.appId = SdkDelegate.getInstance().getAppId();
            slotInfo.sourceName = item.sourceName;
            slotInfo.sourceAppId = item.sourceAppId;
            slotInfo.sourceAppKey = item.sourceAppKey;
            slotInfo.requestSize = item.requestSize;
            slotInfo.pgtype = scene.getPgtype();
            slotInfo.requestTime = System.currentTimeMillis(); //时间戳
            slotInfo.position = position;//广告源的顺序
            slotInfo.placementId = placementId; //云控广告 ID
            slotInfo.slotId = item.slotId;  //广告位id
            slotInfo.slotType = item.slotType; //广告位类型
            slotInfo.slotStyle = item.slotStyle; //广告位样式
            slotInfo.slotWidth = scene.getSlotWidth();
            slotInfo.slotHeight = scene.getSlotHeight();
            slotInfo.gameType = scene.getExtraParameter("gametype");
            slotInfo.overseas = DeviceInfo.isOverseas() ? "1" : "0";
            slotInfo.orientation = scene.getOrientation();
            // True only when the extra parameter is exactly "1".
            slotInfo.vivoStyle = "1".equals(scene.getExtraParameter("vivostyle"));
            ReportHelper.reportLaunchRequest(slotInfo);
            String platform = item.getPlatform();
            // The fetcher is looked up by the item's platform name. Every request gets its own
            // callback, but all of them share the counters, semaphore, error buffer and listener.
            MaterialFetcher pipeline = MediationEngine.getInstance().getNativeSource(platform);
            LoadCallback<T> callback = new LoadCallback<T>(slotInfo, timeout, limit,
                    semaphore, ready, failed, count, messages, listener, cache, handler);
            pipeline.fetch(SdkDelegate.getInstance().getContext(), slotInfo, callback);
        }
        if (!vivo) {
            try {
                // Waits at most 1500 ms after the last request, then ends the load. A timeout is
                // reported if nothing reached the listener, and later successes only refill the
                // pool.
                semaphore.tryAcquire(1500L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ignored) {
            }
            if (timeout.compareAndSet(0, 1)
                    && ready.compareAndSet(false, true)) {
                notifyTimeout(listener);
            }
        }
    }

    /**
     * Every notify helper does nothing for a null listener and posts to the handler, so listener
     * calls arrive on the handler's thread, not inside loadMaterial.
     */
    private void notifyLoad(final MediationAdListener<T> listener, final T material) {
        if (listener == null) return;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                listener.onLoad(material);
            }
        };
        handler.post(task);
    }

    /**
     * Error codes raised in this class: 1 frequency_limit, 2 config_off, 3 empty_config, 4
     * timeout, 8 slot type mismatch. The callbacks add 6 for an empty result and 90002 when every
     * source failed.
     */
    private void notifyConfigOff(final MediationAdListener<T> listener) {
        if (listener == null) return;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                LoadMaterialError error = new LoadMaterialError(2, "config_off");
                listener.onError(error);
            }
        };
        handler.post(task);
    }

    private void notifyFrequencyLimit(final MediationAdListener<T> listener) {
        if (listener == null) return;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                LoadMaterialError error = new LoadMaterialError(1, "frequency_limit");
                listener.onError(error);
            }
        };
        handler.post(task);
    }

    private void notifyEmptyConfig(final MediationAdListener<T> listener) {
        if (listener == null) return;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                LoadMaterialError error = new LoadMaterialError(3, "empty_config");
                listener.onError(error);
            }
        };
        handler.post(task);
    }

    private void notifyTimeout(final MediationAdListener<T> listener) {
        if (listener == null) return;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                LoadMaterialError error = new LoadMaterialError(4, "timeout");
                listener.onError(error);
            }
        };
        handler.post(task);
    }

    private void notifySlotTypeMismatch(final MediationAdListener<T> listener) {
        if (listener == null) return;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                LoadMaterialError error = new LoadMaterialError(8, "发起广告的slottype和云控的slottype不一致");
                listener.onError(error);
            }
        };
        handler.post(task);
    }

    /**
     * One instance per source request. Its shared state lets the results of all sources of one
     * load combine into a single listener answer.
     */
    private static class LoadCallback<T extends AdMaterial>
            implements MaterialLoadCallback<T> {

        private Handler handler;
        private MaterialCache<T> pool;
        private ShadowHost utils;
        private AdSlotInfo slotInfo;
        private AtomicInteger timeout;
        private AtomicInteger limit;
        private Semaphore semaphore;
        private MediationAdListener<T> listener;
        /**
         * The ready flag from loadInternal, shared by every request of the load.
         */
        private AtomicBoolean notified;
        private AtomicInteger failCount;
        /**
         * Plan size. It is compared with the failure count to detect that every source failed.
         */
        private int total;
        private StringBuilder errors;

        public LoadCallback(AdSlotInfo slotInfo,
                            AtomicInteger timeout,
                            AtomicInteger limit,
                            Semaphore semaphore,
                            AtomicBoolean notified,
                            AtomicInteger failCount,
                            int total,
                            StringBuilder errors,
                            MediationAdListener<T> listener,
                            MaterialCache<T> pool,
                            Handler handler
        ) {
            this.utils = SdkDelegate.getInstance();
            this.slotInfo = slotInfo;
            this.timeout = timeout;
            this.limit = limit;
            this.semaphore = semaphore;
            this.notified = notified;
            this.failCount = failCount;
            this.total = total;
            this.errors = errors;
            this.listener = listener;
            this.pool = pool;
            this.handler = handler;
        }

        @Override
        public void onSuccess(final List<T> list) {
            // A null or empty list is handled as error 6 and counted as a failure.
            if (list != null && !list.isEmpty()) {
                slotInfo.responseTime = System.currentTimeMillis();
                slotInfo.adCount = list.size(); //广告个数
                ReportHelper.reportFinishRequest(slotInfo);
                for (T material : list) {
                    SourceMaterial src = (SourceMaterial) material;
                    // Each material keeps its request info. Download-type materials also get a
                    // DownloadStateListener registered on them.
                    src.setLoadRequest(slotInfo);
                    if (src.isDownload()) {
                        DownloadStateListener platformInfo = new DownloadStateListener(src);
                        src.setPlatformInfo(platformInfo);
                        src.registerDownloadListener(platformInfo);
                    }
                }
                dispatch(list);
            } else {
                onError(new LoadMaterialError(6, "callback empty"));
            }
        }

        @Override
        public void onError(LoadMaterialError error) {
            slotInfo.responseTime = System.currentTimeMillis();
            slotInfo.adCount = 0; //广告个数
            slotInfo.errorCode = (error.getCode()); //错误码
            slotInfo.errorMessage = (error.getMessage());
            ReportHelper.reportFinishRequest(slotInfo);
            // Appends "name:message;" with both parts passed through encode. For example, two
            // failures build "a:x;b:y;".
            errors.append(utils.encode(slotInfo.sourceName))
                    .append(":")
                    .append(utils.encode(error.getMessage()))
                    .append(";");
            // Example: with a plan of 3 where all fail, the third onError makes failCount 3 ==
            // total and sends 90002 with all three entries. A succeeding source never increments
            // failCount, so any success rules out 90002.
            boolean allFailed = this.failCount.incrementAndGet() == this.total;
            // When the last outstanding source finishes, the permit is released so roll can move
            // to the next source without waiting. After the last failure of the plan it is
            // released once the combined error has been handled.
            if (this.limit.decrementAndGet() == 0 && !allFailed) {
                semaphore.release();
            }
            if (allFailed) {
                dispatchError(90002, errors.toString());//传递错误码
            }
        }

        private void dispatch(final List<T> list) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // Only the result that finishes the load reaches the listener. onLoad
                    // returning true means the listener took the first material, which is removed
                    // so it is not also pooled.
                    if (timeout.compareAndSet(0, 1)
                            && notified.compareAndSet(false, true)) {
                        AdMaterial first = list.get(0);
                        if (listener != null && listener.onLoad((T) first)) {
                            list.remove(0);
                        }
                    }
                    // Remaining materials go into the pool. That is all of them when the listener
                    // was already answered or the load had ended.
                    for (AdMaterial material : list) {
                        pool.replaceMaterial((T) material);
                    }
                    // The permit returns only when no requests of this load are outstanding.
                    if (limit.decrementAndGet() == 0) {
                        semaphore.release();
                    }
                }
            };
            handler.postAtFrontOfQueue(task);
        }

        /**
         * Sends the combined failure unless a success or timeout already ended the load, then
         * always releases the permit.
         */
        private void dispatchError(final int code, final String message) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (timeout.compareAndSet(0, 1)
                            && notified.compareAndSet(false, true)) {
                        if (listener != null) {
                            LoadMaterialError error = new LoadMaterialError(code, message);
                            listener.onError(error);
                        }
                    }
                    semaphore.release();
                }
            };
            handler.postAtFrontOfQueue(task);
        }
    }
}
