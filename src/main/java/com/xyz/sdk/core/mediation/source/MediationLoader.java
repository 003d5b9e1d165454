/*
 * Runs one ad request across an ordered list of plans and hands the listener a single result.
 * start queues roll, which walks the plans. For each plan, roll either serves a pooled material
 * priced at least as high as the plan or builds a RequestContext and asks the plan's
 * MaterialLoader, with one LoadCallback per request. Callbacks push fills into the shared
 * MaterialPool, record slot states in a shared array and report each return. LoadTiming.isLoading
 * is the one-shot gate: whichever of roll, a callback or the fallback timer first flips it from
 * false to true delivers a material or an error.
 */
package com.xyz.sdk.core.mediation.source;

import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.ads.ICoreShadow;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.e.mediation.api.MaterialPool;
import com.xyz.sdk.e.mediation.api.MediationAdListener;
import com.xyz.sdk.mediation.config.Plan;
import com.xyz.sdk.e.mediation.manager.AdManager;
import com.xyz.sdk.engine.mediation.report.MaterialStateReporter;
import com.xyz.sdk.engine.mediation.report.ReportDispatcher;
import com.xyz.sdk.e.thread.ITask;
import com.xyz.sdk.e.thread.ITaskQueue;
import com.xyz.sdk.e.thread.Priority;
import com.xyz.sdk.engine.utils.AdUtils;
import com.xyz.sdk.engine.utils.IHandlerUtils;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 加载广告，处理广告返回逻辑；
 * 当前的逻辑是挨个排位
 */
public class MediationLoader<T extends IMaterial> {

    /**
     * Per-slot states; unrequested slots keep the array default 0. FAILED is the smallest value,
     * so n slots sum to n * -2 only when every one failed, which the batch checks rely on.
     */
    public static final int STATE_PENDING = -1;

    public static final int STATE_SUCCESS = 1;

    public static final int STATE_FAILED = -2;

    public static final int STATE_EMPTY = 0;

    private static IHandlerUtils handler = CM.use(IHandlerUtils.class);

    private static IStringUtils stringUtils = CM.use(IStringUtils.class);

    private ITaskQueue taskQueue = CM.use(ITaskQueue.class);

    private final SceneInfo sceneInfo;

    private final LoadTiming state;

    private final MaterialPool<T> materialPool;

    private String adUnitId;

    private String requestTag;

    private List<Plan> slotConfigs;

    private MediationAdListener listener;

    private int position;

    private final boolean parallel;

    private final boolean preload;

    /**
     * downloadUrl is kept as adUnitId and appId as requestTag, and both are copied into each
     * RequestContext. position becomes the batch size the callbacks use.
     */
    public MediationLoader(boolean parallel, SceneInfo sceneInfo, boolean preload, LoadTiming state,
                           MaterialPool<T> materialQueue, List<Plan> slotConfigs,
                           MediationAdListener listener, String downloadUrl, String appId, int position) {
        this.parallel = parallel;
        this.sceneInfo = sceneInfo;
        this.preload = preload;
        this.state = state;
        this.materialPool = materialQueue;
        this.slotConfigs = slotConfigs;
        this.listener = listener;
        this.adUnitId = downloadUrl;
        this.requestTag = appId;
        this.position = position;
    }

    /**
     * The fallback timer is posted first and is not cancelled here; once another path has claimed
     * isLoading, it does nothing. successCount counts requests in flight. pendingCount counts
     * plans that ended without a fill, so when it reaches the plan count, every plan has failed or
     * been skipped.
     */
    private void roll() {
        LoadState ls = new LoadState();
        final long over = sceneInfo.getOverTime();
        // 30 s for reward_video slots, 15 s for any other slot type.
        long fallback = "reward_video".equals(sceneInfo.getSlotType()) ? 30000L : 15000L;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fallbackOnTimeout(listener);
            }
        }, fallback);
        int slotIndex = -1;
        int priority = 0;
        StringBuilder s = new StringBuilder();
        int size = slotConfigs.size();
        int[] is = new int[size];
        ls.indexes = is;
        ls.index = position;
        for (Plan adSlot : slotConfigs) {
            if (adSlot.enabled) {
                try {
                    // Enabled plans wait until the last in-flight callback releases the lock or
                    // over ms pass. The result and any interrupt are ignored, so the loop moves on
                    // either way. Other plans are requested without waiting, and priority counts
                    // only enabled plans.
                    ls.lock.tryAcquire(over, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                }
                priority++;
            }
            ++slotIndex;
            // Counted as in flight before the checks; the skip path undoes it, and onError or
            // notifyDone undo it on return.
            ls.successCount.incrementAndGet();
            if (ls.finished.get()) {
                //如果有获取广告成功则停止
                return;
            }
            if (materialPool.isEmpty() && state.isLoading.get()) {
                // 已经回调过上层且广告池为空时停止
                return;
            }

            if (!state.isLoading.get() && listener != null) {
                // 当缓存中有对应的素材则直接处理素材逻辑
                IInnerMaterial material = null;
                // The pool head competes with this plan. At price 50 against a plan priced 40, it
                // is served, or the plan is skipped if not enabled. Against a plan priced 60, it
                // goes back to the pool and the plan is requested. A material without a context
                // counts as price 0.
                IInnerMaterial cached = (IInnerMaterial) materialPool.get();
                if (cached != null) {
                    int price = 0;
                    if (cached.getRequestContext() != null) {
                        price = cached.getRequestContext().biddingprice;
                    }
                    if (price >= adSlot.price) {
                        if (!adSlot.enabled) {
                            materialPool.push((T) cached);
                            // The skipped plan leaves the in-flight count and counts as ended, so
                            // pendingCount can still reach the total.
                            ls.successCount.decrementAndGet();
                            ls.pendingCount.incrementAndGet();
                            continue;
                        }
                        material = cached;
                    } else {
                        // 缓存中素材优先级低的需要过滤掉
                        materialPool.push((T) cached);
                    }
                }
                // 从缓存中获取一个素材打底
                if (material != null) {
                    // Claims the single delivery; if another path claimed it first, the material
                    // returns to the pool.
                    if (!state.isLoading.compareAndSet(false, true)) {
                        materialPool.push((T) cached);
                        return;
                    }
                    if (listener == null) {
                        materialPool.push((T) cached);
                        return;
                    }
                    material.setIsFromQueue(true);
                    if(material.getRequestContext()!=null) {
                        material.getRequestContext().scene = sceneInfo.getExtraParameter("gametype");
                        material.getRequestContext().traceId = sceneInfo.getExtraParameter("except");
                    }
                    // Posted at the front of the handler queue; roll returns at once and requests
                    // no further plans.
                    handler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            // 上层未使用时需要将广告重新放回广告池
                            if (listener.onLoad(cached)) {
                                cached.onPicked();
                            } else {
                                materialPool.push((T) cached);
                            }
                        }
                    });
                    return;
                }
            }
            //从chain里访问下个source拿广告
            RequestContext context = new RequestContext();
            // The same context is later filled with the outcome by its LoadCallback and reported
            // again on return.
            context.batch = AdUtils.generateRequestId();
            context.requestId = adSlot.adType;
            context.sourceName = adSlot.appId;
            context.platform = adSlot.tagId;
            context.retryCount = adSlot.numbers;
            context.posId = sceneInfo.getPgtype();
            context.requestTime = System.currentTimeMillis();
            context.priority = priority;
            context.slotId = sceneInfo.getPgtype();
            context.adType = adSlot.slot;
            context.subType = adSlot.source;
            context.width = sceneInfo.getSlotWidth();
            context.height = sceneInfo.getSlotHeight();
            context.scene = sceneInfo.getExtraParameter("gametype");
            context.reqUrl = CM.use(IActivityLifecycleObservable.class).
                    isMainAppResumeFromBackground() ? "1" : "0";
            context.duration = sceneInfo.getOrientation();
            context.isCache = "1".equals(sceneInfo.getExtraParameter("vivostyle"));
            context.bidder = adSlot.did;
            context.sdkVersion = adSlot.pid;
            context.ecpm = adSlot.level;
            context.imageUrl = adSlot.group;
            context.downloadUrl = adUnitId;
            context.biddingprice = adSlot.price;
            context.traceId = sceneInfo.getExtraParameter("except");
            context.sessionId = adSlot.key;
            context.bidToken = adSlot.channel;
            context.isPreload = sceneInfo.isPreload();
            context.appId = requestTag;
            context.fill(adSlot, sceneInfo);
            ReportDispatcher.reportRequest(context);
            LoadCallback<T> callback;
            // Marked pending before the load, so the batch checks see this slot as in flight.
            is[slotIndex] = STATE_PENDING;
            /**
             * 根据不同的广告源创建加载器；
             * 然后通过加载器根据广告源的不同获取不同的广告;
             * 创建一个回调；加载状态管理器、广告上下文、等待任务状态、state等都交由回调处理
             */
            MaterialLoader ml = AdManager.getInstance().getLoader(adSlot.getKey());
            // All callbacks of one roll share the LoadState, slot array, reasons buffer and pool.
            callback = new LoadCallback<>(parallel, context, state, ls, size, s, listener, materialPool, slotIndex);
            ml.loadMaterials(CoreShadow.getInstance().getContext(), context, callback);
        }
    }

    /**
     * roll runs off the caller's thread because it can wait up to the scene's overtime for each
     * enabled plan.
     */
    public void start() {
        taskQueue.enqueue(new ITask() {
            @Override
            public Priority priority() {
                return Priority.IMMEDIATE;
            }

            @Override
            public void run() {
                roll();
            }

            @Override
            public String name() {
                return "Mediation-Roll";
            }
        });
    }

    /**
     * 超过载入素材的时间的需要处理的逻辑
     */
    private void fallbackOnTimeout(final MediationAdListener<T> callback) {
        // If nothing has been delivered yet, the pool head goes to the listener and returns to the
        // pool if onLoad declines it. If the pool is empty, the listener gets error 4.
        if (state.isLoading.compareAndSet(false, true) && callback != null) {
            handler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    //如果会真出现所有流量源同时超时则可能出现广告池为空的情况，此时直接回调超时错误
                    IInnerMaterial material = (IInnerMaterial) materialPool.get();
                    if (null != material) {
                        material.setIsFromQueue(true);
                        if(material.getRequestContext()!=null) {
                            material.getRequestContext().scene = sceneInfo.getExtraParameter("gametype");
                            material.getRequestContext().traceId = sceneInfo.getExtraParameter("except");
                        }
                        if (callback.onLoad((T) material)) {
                            material.onPicked();
                        } else {
                            materialPool.push((T) material);
                        }
                    } else {
                        LoadMaterialError error = new LoadMaterialError(4, "timeout");
                        callback.onError(error);
                    }
                }
            });
        }
    }

    /**
     * 广告返回处理回调，这里同样只处理排序，重复等等逻辑
     */
    private static class LoadCallback<T extends IMaterial> implements MaterialLoadCallback<T> {

        /**
         * Passed to notifyDone; when true, a success only marks the roll finished and delivers
         * nothing.
         */
        private boolean parallel;

        private final int total;

        private final MaterialPool<T> source;

        private final MediationAdListener<T> callback;

        private final RequestContext requestContext;

        private final LoadState rollState;

        /**
         * Each error appends requestId:message; and the full text becomes the summary error's
         * message.
         */
        private final StringBuilder reasons;

        private final LoadTiming loadState;

        private ICoreShadow coreShadow = CoreShadow.getInstance();

        /**
         * Shared slot states of the roll; also the monitor that guards every access to them.
         */
        private int[] slots;

        /**
         * Slot s belongs to the batch starting at (s / offset) * offset. With 0 or less, both
         * batch checks always return false.
         */
        private int offset;

        private int slotIndex;

        private int slotSize = -1;

        public LoadCallback(boolean parallel,
                            RequestContext requestContext, LoadTiming loadState,
                            LoadState rollState, int total, StringBuilder reasons,
                            MediationAdListener<T> callback, MaterialPool<T> source,
                            int slotIndex) {
            this.parallel = parallel;
            this.requestContext = requestContext;
            this.loadState = loadState;
            this.rollState = rollState;
            this.total = total;
            this.reasons = reasons;
            this.callback = callback;
            this.source = source;
            this.slotIndex = slotIndex;
            this.slots = rollState.indexes;
            this.offset = rollState.index;
            if (slots != null) {
                this.slotSize = slots.length;
            }
        }

        /**
         * Decides after a success whether delivery may proceed. With an empty pool, it is true
         * when every earlier slot of the batch failed, or else when any slot from the next batch
         * on is pending or failed. With a non-empty pool, it rewrites each SUCCESS to FAILED while
         * summing and is true only if all slots had succeeded. Example: offset 2, slots
         * [-2,1,-2,-1], slot 3: the batch starts at 2, slot 2 sums to -2 == 1 * -2, so the result
         * is true.
         */
        private boolean allPrecedingDone(int slot) {
            boolean allDone = false;
            if (slot < slotSize && offset > 0) {
                synchronized (slots) {
                    boolean isEmpty = source.isEmpty();
                    allDone = isEmpty;
                    if (isEmpty) {
                        int batch = (slot / offset) * offset;
                        int end = 0;
                        for (int i = batch; i < slot; i++) {
                            end += slots[i];
                        }
                        allDone = end == (slot - batch) * STATE_FAILED;
                        if (!allDone) {
                            for (int i = batch + offset; i < slotSize; i++) {
                                if (slots[i] == STATE_PENDING
                                        || slots[i] == STATE_FAILED) {
                                    allDone = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        // 池中已有素材时，全部请求都成功才算完成
                        int sum = 0;
                        for (int i = 0; i < slotSize; i++) {
                            if (slots[i] == STATE_SUCCESS) {
                                slots[i] = STATE_FAILED;
                                sum += slots[i];
                            }
                        }
                        allDone = sum == slotSize * STATE_FAILED;
                    }
                }
            }
            return allDone;
        }

        /**
         * Frees the roll's lock if this was the last request in flight, marks the slot FAILED,
         * records the error code and message in floorPrice and title, and reports the return.
         * appKey is 1 when a result had already been delivered.
         */
        @Override
        public void onError(LoadMaterialError error) {
            //最后一个请求回调后释放锁
            if (rollState.successCount.decrementAndGet() == 0) {
                rollState.lock.release();
            }
            //将失败的步骤标记为失败
            markSlot(slotIndex, false);
            //记录失败结果-上传源失败情况
            requestContext.expireTime = System.currentTimeMillis();
            requestContext.pageIndex = 0;
            requestContext.floorPrice = error.getCode();
            requestContext.title = error.getMessage();
            requestContext.appKey = !loadState.isLoading.get() ? "0" : "1";
            ReportDispatcher.reportReturn(requestContext, null);
            reasons.append(stringUtils.notNull(requestContext.requestId))
                    .append(":").append(stringUtils.notNull(error.getMessage())).append(";");
            int exception = -1;
            boolean summarized = false;
            // 1、所有请求都已返回
            // 2、判断出当前请求的前面的所有的广告请求是否都失败了，如果全部失败，直接向上层返回出错
            if (rollState.pendingCount.incrementAndGet() == total || tryFinishBatch(slotIndex)) {
                exception = loadState.hasFloorFiltered.get() ? 11 : 90002;
                summarized = true;
            }
            if (summarized) {
                String message = reasons.toString();
                // Only the first path to claim isLoading summarizes. A pooled material still beats
                // the error, and finished stops roll from sending further plans.
                if (loadState.isLoading.compareAndSet(false, true) && callback != null) {
                    rollState.finished.set(true);
                    IInnerMaterial material = (IInnerMaterial) source.get();
                    if (null != material) {
                        deliver(source, material);
                    } else {
                        reportError(exception, message);
                    }
                }
            }
        }

        /**
         * A null or empty list goes down the failure path as error 6. Otherwise each material gets
         * this context and a download reporter if it downloads, and is pushed to the pool before
         * the slot is marked SUCCESS.
         */
        @Override
        public void onMaterialsLoaded(List<T> materials) {
            if (materials == null || materials.isEmpty()) {
                onError(new LoadMaterialError(6, "callback empty"));
                return;
            }
            //记录结果-上传成功结果【如果存在填充则都会走这里】
            requestContext.expireTime = System.currentTimeMillis();
            requestContext.pageIndex = materials.size();
            requestContext.appKey = !loadState.isLoading.get() ? "0" : "1";
            StringBuilder ecpmLevel = new StringBuilder();
            for (T tMaterial : materials) {
                IInnerMaterial material = (IInnerMaterial) tMaterial;
                ecpmLevel.append(material.getECPMLevel()).append(",");
                requestContext.orientation = material.getAdPlayableType();
                material.setRequestContext(requestContext);
                //如果有下载任务则绑定下载监听器
                if (material.isDownload()) {
                    MaterialStateReporter reporter = new MaterialStateReporter(material);
                    material.setReportDownloadListener(reporter);
                    material.registerDownloadListener(reporter);
                }
                source.push((T) material);
            }
            String levels = ecpmLevel.toString();
            if (levels.length() > 0 && levels.contains(",")) {
                // Drops the trailing comma, so "a,b," becomes "a,b".
                requestContext.videoUrl = levels.substring(0, levels.lastIndexOf(","));
            }
            ReportDispatcher.reportReturn(requestContext, materials);
            // 将成功的步骤置为true
            markSlot(slotIndex, true);
            // 满足条件时进行广告的回调操作
            notifyDone(parallel);
        }

        /**
         * Indexes at or beyond slotSize, including every index when slotSize is -1, are ignored.
         */
        private void markSlot(int slot, boolean result) {
            if (slot < slotSize) {
                synchronized (slots) {
                    int state = result ? STATE_SUCCESS : STATE_FAILED;
                    slots[slot] = state;
                }
            }
        }

        /**
         * Decides after a failure whether the request settles early. With an empty pool, every
         * earlier slot of the batch must have failed, and the batch must hold a SUCCESS preceded
         * only by failures. With a non-empty pool, it behaves like allPrecedingDone, including the
         * rewrite to FAILED. Example: offset 2, slots [-2,1], slot 0: the prefix is empty, then
         * slot 1 is SUCCESS after -2 == 1 * -2, so the result is true.
         */
        private boolean tryFinishBatch(int slot) {
            boolean finished = false;
            if (slot < slotSize && offset > 0) {
                synchronized (slots) {
                    if (source.isEmpty()) {
                        int batch = slot / offset * offset;
                        int sum = 0;
                        for (int i = batch; i < slot; i++) {
                            sum += slots[i];
                        }
                        finished = sum == (slot - batch) * STATE_FAILED;
                        if (finished) {
                            int end = batch + offset;
                            // The last batch may be shorter than offset.
                            if (end >= slotSize) {
                                end = slotSize;
                            }
                            int partialSum = 0;
                            finished = false;
                            for (int i = batch; i < end; i++) {
                                if (slots[i] == STATE_SUCCESS) {
                                    finished = partialSum == (i - batch) * STATE_FAILED;
                                    break;
                                }
                                partialSum += slots[i];
                            }
                        }
                    } else {
                        // 池中已有素材时，全部请求都成功才算完成
                        int sum = 0;
                        for (int i = 0; i < slotSize; i++) {
                            if (slots[i] == STATE_SUCCESS) {
                                slots[i] = STATE_FAILED;
                                sum += slots[i];
                            }
                        }
                        finished = sum == slotSize * STATE_FAILED;
                    }
                }
            }
            return finished;
        }

        /**
         * The check runs on the handler, so the successCount decrement and lock release wait for
         * the posted task, and roll's next wait ends only after this result is judged. On success,
         * the pool head is offered; if the pool is empty, error 11 or 7 is sent.
         */
        private void notifyDone(final boolean cached) {
            Runnable notifyTask = new Runnable() {
                @Override
                public void run() {
                    if (allPrecedingDone(slotIndex) && loadState.isLoading.compareAndSet(false, true)) {
                        rollState.finished.set(true);
                        if (!cached && callback != null) {
                            IMaterial material = source.get();
                            if (null != material) {
                                if (callback.onLoad((T) material)) {
                                    ((IInnerMaterial) material).onPicked();
                                } else {
                                    source.push((T) material);
                                }
                            } else {
                                int code = loadState.hasFloorFiltered.get() ? 11 : 7;
                                LoadMaterialError error = new LoadMaterialError(code, "未获取到广告");
                                callback.onError(error);
                            }
                        }
                    }
                    //最后一个请求回调后释放锁
                    if (rollState.successCount.decrementAndGet() == 0) {
                        rollState.lock.release();
                    }
                }
            };
            handler.postAtFrontOfQueue(notifyTask);
        }

        /**
         * Sends the summary error through the handler queue; nothing happens without a callback.
         */
        private void reportError(final int code, final String reason) {
            Runnable reportTask = new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        LoadMaterialError error = new LoadMaterialError(code, reason);
                        callback.onError(error);
                    }
                }
            };
            handler.postAtFrontOfQueue(reportTask);
        }

        /**
         * The pooled material may come from another request; it takes this request's scene and
         * traceId and returns to the pool if declined or if there is no callback.
         */
        private void deliver(final MaterialPool pool, final IInnerMaterial material) {

            if (callback == null) {
                pool.push(material);
                return;
            }

            material.setIsFromQueue(true);
            if(material.getRequestContext()!=null) {
                material.getRequestContext().scene = requestContext.scene;
                material.getRequestContext().traceId = requestContext.traceId;
            }
            Runnable notifyTask = new Runnable() {
                @Override
                public void run() {
                    if (callback.onLoad((T) material)) {
                        material.onPicked();
                    } else {
                        pool.push(material);
                    }
                }
            };
            handler.postAtFrontOfQueue(notifyTask);
        }

    }

}
