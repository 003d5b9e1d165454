/*
 * Fans one ad request out to every configured plan and resolves it into a single result for a
 * MediationAdListener. startRoll queues rollRequests, which builds and reports a RequestContext
 * per plan and asks the AdManager loader for that plan's key to load, each with its own
 * LoadCallback. The callbacks stamp results onto their context, push materials priced at or above
 * the floor into the shared MaterialPool, and count finished requests in the shared LoadTiming.
 * Whichever of "every request finished" or the timeout first switches stats.isLoading from false
 * to true delivers the material cache.get() returns, or an error, on the main thread; both paths
 * run only when there are no fallback configs.
 */
package com.xyz.sdk.core.mediation.source;

import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.e.mediation.api.MaterialPool;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MediationAdListener;
import com.xyz.sdk.mediation.config.Plan;
import com.xyz.sdk.e.mediation.manager.AdManager;
import com.xyz.sdk.engine.mediation.report.MaterialStateReporter;
import com.xyz.sdk.engine.mediation.report.ReportDispatcher;
import com.xyz.sdk.e.thread.ITask;
import com.xyz.sdk.e.thread.ITaskQueue;
import com.xyz.sdk.e.thread.Priority;
import com.xyz.sdk.engine.utils.AdUtils;
import com.xyz.sdk.engine.utils.CommonUtils;
import com.xyz.sdk.engine.utils.IHandlerUtils;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

public class MaterialLoader<T extends IMaterial> {

    private final SceneInfo sceneInfo;
    private final MaterialPool<T> cache;
    private final LoadTiming stats;
    /**
     * Passed to the cache's restore call and written into every request context.
     */
    private String source;
    private MediationAdListener adListener;
    /**
     * True when fallbackConfigs is null or empty; fallbackConfigs is read only here, and this flag
     * gates both the timeout and completion delivery.
     */
    private boolean noFallback;
    private String sceneKey;
    /**
     * Parsed material prices below this are not cached and get a loss notification.
     */
    private int floorPrice;
    private List<Plan> configs;
    private static IStringUtils stringUtils = CM.use(IStringUtils.class);
    public static IHandlerUtils handlerUtils = CM.use(IHandlerUtils.class);
    private ITaskQueue taskQueue = CM.use(ITaskQueue.class);

    /**
     * Filled through cache.restore at construction and by callbacks that add materials passing
     * CommonUtils' platform check before delivery.
     */
    public Stack<SoftReference<T>> pool = new Stack<>();

    public MaterialLoader(final SceneInfo sceneInfo, final LoadTiming stats, final MaterialPool<T> cache, List<Plan> configs, String source, List<Plan> fallbackConfigs, MediationAdListener adListener, String sceneKey, int floorPrice) {
        this.sceneInfo = sceneInfo;
        this.cache = cache;
        this.configs = configs;
        this.source = source;
        this.stats = stats;
        this.adListener = adListener;
        this.sceneKey = sceneKey;
        this.floorPrice = floorPrice;
        this.noFallback = fallbackConfigs == null || fallbackConfigs.isEmpty();
        cache.restore(source, pool);
    }

    private void rollRequests() {
        // Passed to every LoadCallback of this roll as its completeCount; the completion check
        // itself counts on stats.doneCount.
        final AtomicInteger doneCount = new AtomicInteger(0);
        for (final Plan plan : configs) {
            // Each plan gets its own context, so a callback can stamp its results without touching
            // other requests; each also gets a fresh batch id.
            final RequestContext context = new RequestContext();
            context.batch = AdUtils.generateRequestId();
            context.requestId = plan.adType;
            context.sourceName = plan.appId;
            context.platform = plan.tagId;
            context.retryCount = plan.numbers;
            context.posId = sceneInfo.getPgtype();
            context.requestTime = System.currentTimeMillis();
            context.priority = 0;
            context.slotId = sceneInfo.getPgtype();
            context.adType = plan.slot;
            context.subType = plan.source;
            context.width = sceneInfo.getSlotWidth();
            context.height = sceneInfo.getSlotHeight();
            context.scene = sceneInfo.getExtraParameter("gametype");
            context.traceId = sceneInfo.getExtraParameter("except");
            context.reqUrl = CM.use(IActivityLifecycleObservable.class).isMainAppResumeFromBackground() ? "1" : "0";

            context.duration = sceneInfo.getOrientation();

            // True only when that scene extra is exactly "1"; null or any other value gives false.
            context.isCache = "1".equals(sceneInfo.getExtraParameter("vivostyle"));

            context.bidder = plan.did;
            context.sdkVersion = plan.pid;

            context.ecpm = plan.level;

            context.imageUrl = plan.group;

            context.downloadUrl = source;

            context.biddingprice = plan.price;

            context.sessionId = plan.key;

            context.bidToken = plan.channel;

            context.isPreload = sceneInfo.isPreload();

            context.appId = sceneKey;

            context.isAutoCache = true;
            context.fill(plan, sceneInfo);

            // Reporting before loadMaterials guarantees the request report comes before this
            // context's return report, even if the loader answers synchronously.
            ReportDispatcher.reportRequest(context);

            // All callbacks share stats, cache and pool and expect configs.size() completions,
            // e.g. three plans give expectedCount 3.
            com.xyz.sdk.e.mediation.api.MaterialLoader<T> loader = AdManager.getInstance().getLoader(plan.getKey());
            loader.loadMaterials(CoreShadow.getInstance().getContext(), context, new LoadCallback<T>(context, stats, cache, sceneInfo, noFallback, adListener, doneCount, configs.size(), floorPrice, pool));
        }
        // The timeout is armed only without fallback configs and is counted from when the last
        // request was issued: 30000 ms for "reward_video" slots, 15000 ms for the rest.
        if (noFallback) {
            // reward video sources get a longer timeout
            long delay;
            if ("reward_video".equals(sceneInfo.getSlotType())) {
                delay = 30000L;
            } else {
                delay = 15000L;
            }
            handlerUtils.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            notifyTimeout();
                        }
                    }, delay
            );
        }
    }


    private void notifyTimeout() {
        // If completion already delivered, isLoading is true, the compare fails and the timeout
        // does nothing; a null adListener still flips the flag, so completion cannot deliver
        // afterwards.
        if (stats.isLoading.compareAndSet(false, true)) {
            if (adListener != null) {
                // Posted at the front of the main queue so delivery runs ahead of messages already
                // waiting.
                handlerUtils.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        IInnerMaterial material = (IInnerMaterial) cache.get();
                        if (material != null) {
                            material.setIsFromQueue(true);
                            if (material.getRequestContext() != null) {
                                // The delivered material may come from an earlier load, so its
                                // context gets this scene's current gametype and except values.
                                material.getRequestContext().scene = sceneInfo.getExtraParameter("gametype");
                                material.getRequestContext().traceId = sceneInfo.getExtraParameter("except");
                            }
                            // A true return from onLoad abandons the material with code 1;
                            // otherwise it goes back into the cache for a later request.
                            if (adListener.onLoad(material)) {
                                material.notifyAbandon(1);
                            } else {
                                cache.push((T) material);
                            }
                        } else {
                            // With nothing cached at timeout, the listener gets error code 4 even
                            // if some requests are still running.
                            LoadMaterialError error = new LoadMaterialError(4, "timeout");
                            adListener.onError(error);
                        }
                    }
                });
            }
        }
    }


    /**
     * Request setup runs as an IMMEDIATE task named "Mediation-Roll-UnPrice" rather than inline in
     * the caller.
     */
    public void startRoll() {
        taskQueue.enqueue(new ITask() {
            @Override
            public Priority priority() {
                return Priority.IMMEDIATE;
            }

            @Override
            public String name() {
                return "Mediation-Roll-UnPrice";
            }

            @Override
            public void run() {
                rollRequests();
            }
        });
    }

    /**
     * One per plan request: records its result on the request context, caches the materials that
     * qualify and triggers delivery once every request of the roll has finished.
     */
    private static class LoadCallback<T extends IMaterial> implements MaterialLoadCallback<T> {

        private final RequestContext context;
        private final MaterialPool<T> cache;
        private final LoadTiming stats;
        private MediationAdListener adListener;
        /**
         * Receives MaterialLoader's noFallback value, so completion delivery happens only when no
         * fallback configs were given.
         */
        private boolean hasFallback;
        private SceneInfo sceneInfo;
        private AtomicInteger finishedCounter;
        private int expectedCount;
        private int floorPrice;
        private Stack<SoftReference<T>> pool;


        public LoadCallback(RequestContext context, LoadTiming stats, MaterialPool<T> cache, SceneInfo sceneInfo,
                            boolean hasFallback, MediationAdListener adListener, AtomicInteger completeCount, int expectedCount, int floorPrice,
                            Stack<SoftReference<T>> pool) {
            this.context = context;
            this.cache = cache;
            this.stats = stats;
            this.sceneInfo = sceneInfo;
            this.hasFallback = hasFallback;
            this.adListener = adListener;
            this.finishedCounter = completeCount;
            this.expectedCount = expectedCount;
            this.floorPrice = floorPrice;
            this.pool = pool;
        }

        @Override
        public void onError(LoadMaterialError error) {
            // Error results record the finish time, zero materials, the error code in floorPrice
            // and the message in title before the return report.
            context.expireTime = System.currentTimeMillis();
            context.pageIndex = 0;
            context.floorPrice = error.getCode();
            context.title = error.getMessage();
            // "1" when the roll's result was already delivered, "0" while still loading.
            context.appKey = stats.isLoading.get() ? "1" : "0";
            ReportDispatcher.reportReturn(context, null);
            // Errors count towards completion just like successes, e.g. with three plans, two
            // errors and one success still reach 3 and trigger notifyFinished.
            if (hasFallback && stats.doneCount.incrementAndGet() == expectedCount) {
                notifyFinished();
            }
        }

        @Override
        public void onMaterialsLoaded(List<T> materialList) {
            // A null or empty list goes through onError as code 6, "callback empty", so it still
            // counts towards completion.
            if (materialList != null && !materialList.isEmpty()) {
                context.expireTime = System.currentTimeMillis();
                context.pageIndex = materialList.size();
                context.appKey = stats.isLoading.get() ? "1" : "0";
                StringBuilder videoUrl = new StringBuilder();
                for (T material : materialList) {
                    IInnerMaterial innerMaterial = (IInnerMaterial) material;
                    String ecpmLevel = innerMaterial.getECPMLevel();
                    // Every level is followed by a comma, e.g. levels "120" and "80" build
                    // "120,80,", and the trailing comma is cut below.
                    videoUrl.append(ecpmLevel).append(",");
                    context.orientation = innerMaterial.getAdPlayableType();
                    int price = parsePrice(ecpmLevel);
                    // All materials in the list share this one context, so biddingprice and
                    // orientation end up holding the last material's values.
                    context.biddingprice = price;
                    innerMaterial.setRequestContext(context);
                    // Download materials get one MaterialStateReporter as both report listener and
                    // registered download listener.
                    if (innerMaterial.isDownload()) {
                        MaterialStateReporter reporter = new MaterialStateReporter(innerMaterial);
                        innerMaterial.setReportDownloadListener(reporter);
                        innerMaterial.registerDownloadListener(reporter);
                    }
                    // E.g. floor 50: level "60" passes, while "abc" parses to 0, becomes 1, and is
                    // dropped with loss notification 1 and hasFloorFiltered set.
                    if (price >= floorPrice) {
                        // For materials passing CommonUtils' platform check, arriving after
                        // delivery means loss notification 2; before delivery they are also added
                        // to the pool.
                        if (CommonUtils.isGdtOrBaidu(context)) {
                            if (stats.isLoading.get()) {
                                innerMaterial.sendLossNotification(2);
                            } else {
                                pool.add(new SoftReference<>(material));
                            }
                        }
                        // A material skips the cache only when it allows removal and the result
                        // has already been delivered.
                        if (!innerMaterial.isAllowRemove() || !stats.isLoading.get()) {
                            cache.push(material);
                        }
                    } else {
                        stats.hasFloorFiltered.set(true);
                        innerMaterial.sendLossNotification(1);
                    }
                }
                String url = videoUrl.toString();
                if (url.length() > 0 && url.contains(",")) {
                    url = url.substring(0, url.lastIndexOf(","));
                    context.videoUrl = url;
                }
                ReportDispatcher.reportReturn(context, materialList);
                // Same completion check as onError, so the last request to finish, success or
                // failure, triggers delivery.
                if (hasFallback && stats.doneCount.incrementAndGet() == expectedCount) {
                    notifyFinished();
                }
            } else {
                onError(new LoadMaterialError(6, "callback empty"));
            }
        }

        private int parsePrice(String adPrice) {
            // Any value intValue turns into 0 or less, including its default 0, becomes 1, so with
            // a floor of 0 or 1 such materials still pass.
            int intPrice = stringUtils.intValue(adPrice, 0);
            if (intPrice <= 0) {
                intPrice = 1;
            }
            return intPrice;
        }

        private void notifyFinished() {
            // With a null listener the && stops before compareAndSet, so isLoading stays false and
            // the timeout can still claim it.
            if (adListener != null && stats.isLoading.compareAndSet(false, true)) {
                deliverToListener(adListener);
            }
        }

        private void deliverToListener(final MediationAdListener<T> listener) {
            // The material is taken from the cache and tagged on the callback's thread; only the
            // listener call moves to the front of the main queue.
            final IInnerMaterial cached = (IInnerMaterial) cache.get();
            if (cached != null) {
                cached.setIsFromQueue(true);
                if (cached.getRequestContext() != null) {
                    cached.getRequestContext().scene = sceneInfo.getExtraParameter("gametype");
                    cached.getRequestContext().traceId = sceneInfo.getExtraParameter("except");
                }
            }
            handlerUtils.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    if (cached != null) {
                        if (listener.onLoad((T) cached)) {
                            cached.notifyAbandon(1);
                        } else {
                            cache.push((T) cached);
                        }
                    } else {
                        LoadMaterialError error;
                        // With nothing cached, code 11 tells the listener a material was dropped
                        // below the floor during this load; otherwise it gets code 3,
                        // "empty_config".
                        if (stats.hasFloorFiltered.get()) {
                            error = new LoadMaterialError(11, "ad is filtered because its price is lower than floor price");
                        } else {
                            error = new LoadMaterialError(3, "empty_config");
                        }
                        listener.onError(error);
                    }
                }
            });
        }
    }
}
