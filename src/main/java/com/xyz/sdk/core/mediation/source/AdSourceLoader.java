/*
 * Serves ad materials for one slot id and slot type from a material pool, and loads more through
 * the slot's cloud configuration when asked. requestMaterial reports a trigger, wraps the caller's
 * listener in a DelegatingListener and calls doLoad. doLoad checks the configuration, the daily
 * reward-video limit, the plan lists and the slot type, then starts a MaterialLoader for UP plans
 * and a MediationLoader for shuffled plans. Loaded materials come back through DelegatingListener,
 * which fills the pool and can chain a preload. Failures reach the listener as LoadMaterialError
 * callbacks posted to the main-thread queue, never synchronously.
 */
package com.xyz.sdk.core.mediation.source;

import android.os.Handler;
import android.text.TextUtils;

import com.xyz.sdk.e.biz.common.CommonBizHelper;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.init.SdkInitManager;
import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.e.mediation.api.MaterialPool;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.api.MediationAdListener;
import com.xyz.sdk.mediation.config.Plan;
import com.xyz.sdk.mediation.config.SlotConfig;
import com.xyz.sdk.mediation.config.SlotConfigs;
import com.xyz.sdk.engine.mediation.report.ReportDispatcher;
import com.xyz.sdk.engine.utils.DailyAdCounter;
import com.xyz.sdk.engine.utils.IHandlerUtils;
import com.xyz.sdk.engine.utils.AdUtils;

import java.util.List;

public class AdSourceLoader<T extends IMaterial> implements MaterialSource<T> {

    private static IHandlerUtils handlerUtils = CM.use(IHandlerUtils.class);

    /**
     * Single-bit flags: FIRST is 1, SECOND is 2 and THIRD is 4, so they can be OR-ed together in
     * one int.
     */
    public static final int FLAG_FIRST = 0x1;
    public static final int FLAG_SECOND = (FLAG_FIRST << 1);
    public static final int FLAG_THIRD = (FLAG_SECOND << 1);

    private String slotId;
    /**
     * Cached between calls and passed back into SlotConfigs.get on each refresh in isConfigOn and
     * doLoad.
     */
    private SlotConfig config;
    private String slotType;

    private MaterialPool<T> materialQueue;
    private Handler mainHandler;

    public AdSourceLoader(String slotId, String slotType) {
        this.slotId = slotId;
        this.slotType = slotType;
        // Interstitial slots get a RecyclingMaterialPool and every other slot type gets a
        // BiddingMaterialPool, so the pool's behaviour is fixed at construction.
        this.materialQueue = "interstitial".equals(slotType) ? new RecyclingMaterialPool<T>() : new BiddingMaterialPool<T>();
        mainHandler = handlerUtils.mainHandler();
    }

    private void notifySlotMismatch(final MediationAdListener<T> l) {
        if (l == null) {
            return;
        }

        // This error goes through mainHandler.post, to the tail of the main queue, while the other
        // notify methods jump to the front of the queue.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LoadMaterialError matErr = new LoadMaterialError(8,
                        "发起广告的slottype和云控的slottype不一致");
                l.onError(matErr);
            }
        });
    }

    private <T extends IMaterial> void notifyVideoLimit(final MediationAdListener<T> l) {
        if (l == null) {
            return;
        }

        handlerUtils.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                LoadMaterialError matErr = new LoadMaterialError(10, "video_max_num");
                l.onError(matErr);
            }
        });
    }

    @Override
    public boolean isConfigOn() {
        // Refreshes the cached config before reading it, so isConfigOn needs SlotConfigs.get to
        // return a non-null config.
        config = SlotConfigs.get(slotId, slotType, config);
        return config.isConfigOn();
    }

    private static <T extends IMaterial> void notifyEmptyConfig(final MediationAdListener<T> l) {
        if (l == null) {
            return;
        }

        handlerUtils.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                LoadMaterialError matErr = new LoadMaterialError(3, "empty_config");
                l.onError(matErr);
            }
        });
    }

    @Override
    public T getMaterial(boolean refresh, SceneInfo requestInfo) {
        T source = materialQueue.get();
        IInnerMaterial innerMat = (IInnerMaterial) source;
        // Expired or already-exposed materials are not returned; the caller gets null and must
        // request again.
        if (innerMat == null || innerMat.isExpired() || innerMat.isExposed()) {
            source = null;
        } else {
            innerMat.setIsFromQueue(true);
            // Copies the "gametype" and "except" extras from the current request onto the cached
            // material's context, so its reports carry the scene and trace of the request that
            // used it.
            if (innerMat.getRequestContext() != null && requestInfo != null) {
                // 游戏类型
                innerMat.getRequestContext().scene = requestInfo.getExtraParameter("gametype");
                innerMat.getRequestContext().traceId = requestInfo.getExtraParameter("except");
            }
        }

        // With auto-cache on and the pool still non-empty, a refill is started with no listener.
        // Results only go to the pool.
        if (requestInfo != null && requestInfo.isAutoCache() && !materialQueue.isEmpty()) {
            requestMaterial(false, requestInfo, null);
        }

        return source;
    }

    @Override
    public void requestMaterial(boolean force, SceneInfo requestInfo, MediationAdListener<T> l) {
        String requestId = AdUtils.generateRequestId();
        recordRequest(requestInfo, requestId);
        // The force flag is passed both as the DelegatingListener's preload flag and, through
        // doLoad, as smartFilling.
        DelegatingListener<T> listener = new DelegatingListener<>(
                force,
                requestInfo,
                l,
                requestId);
        doLoad(false, force, requestInfo, listener, requestId);
    }

    private void recordRequest(SceneInfo requestInfo, String requestId) {
        RequestContext requestContext = new RequestContext();
        // The request id is stored in the context's downloadUrl field. requestInfo must be
        // non-null because it is read directly here.
        requestContext.downloadUrl = requestId;
        requestContext.posId = requestInfo.getPgtype();
        requestContext.adType = requestInfo.getSlotType();
        requestContext.traceId = requestInfo.getExtraParameter("except");
        requestContext.fill(null, requestInfo);
        ReportDispatcher.reportTrigger(requestContext);
    }

    private void doLoad(boolean preload, final boolean smartFilling,
                        SceneInfo requestInfo,
                        MediationAdListener<T> l,
                        String requestId) {
        LoadTiming loadingStatus = new LoadTiming();
        // The config is refreshed and the SDK initialised with its plans before the on/off check,
        // so both run even when the slot is switched off.
        config = SlotConfigs.get(slotId, slotType, config);
        SdkInitManager.initWithPlans(config);
        // Config off or missing ends the load with error code 2.
        if (config == null || !config.isConfigOn()) {
            notifyConfigOff(l);
            return;
        }

        if ("reward_video".equals(requestInfo.getSlotType())) {
            // Reward-video requests stop with error code 10 once DailyAdCounter reports the day's
            // count is not under config.videoMaxNum().
            if(!DailyAdCounter.isUnderLimit(config.videoMaxNum())){
                notifyVideoLimit(l);
                return;
            }
        }

        List<Plan> shuffled = config.shuffle();
        List<Plan> upDown = config.takeUPPlan();
        // Empty only when both the shuffled list and the UP list are null or empty; then the
        // listener gets error code 3 and nothing loads.
        boolean emptyShuffled = (shuffled == null || shuffled.isEmpty()) && (upDown == null || upDown.isEmpty());
        if (emptyShuffled && !loadingStatus.isLoading.get()) {
            notifyEmptyConfig(l);
            loadingStatus.isLoading.set(true);
            return;
        } else if (emptyShuffled) {
            return;
        }

        Plan firstPlan = null;
        // The slot type check uses the first shuffled plan, or the first UP plan when no shuffled
        // plans exist. emptyShuffled being false guarantees one of them is non-empty.
        if (shuffled != null && !shuffled.isEmpty()) {
            firstPlan = shuffled.get(0);
        } else {
            firstPlan = upDown.get(0);
        }

        // A plan whose slot differs from this loader's slotType aborts with error code 8 before
        // any network loading starts.
        if (!TextUtils.equals(slotType, firstPlan.slot)) {
            notifySlotMismatch(l);
            loadingStatus.isLoading.set(true);
            return;
        }

        String upDownRatio = config.getCoinRange();
        requestInfo.setOverTime(config.overtime());
        boolean isQueueEmpty = materialQueue.isEmpty();
        // A preload that finds the pool empty stops here. Every other call clears the pool before
        // loading.
        if (!(isQueueEmpty && preload)) {
            materialQueue.clear();
        } else {
            return;
        }
        // Cache-first path: if the pool yields a material, it is handed to the listener on the
        // main queue instead of starting network loads.
        if (isQueueEmpty && requestInfo.isUseCacheFirst() && l != null && !loadingStatus.isLoading.get()) {
            final IInnerMaterial cached = (IInnerMaterial) materialQueue.get();
            if (cached != null) {
                cached.setIsFromQueue(true);
                loadingStatus.isLoading.set(true);

                if (cached != null && cached.getRequestContext() != null) {
                    // 游戏类型
                    cached.getRequestContext().scene = requestInfo.getExtraParameter("gametype");
                    cached.getRequestContext().traceId = requestInfo.getExtraParameter("except");
                }

                handlerUtils.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // If the listener rejects the cached material, it is offered back to the
                        // pool so a later getMaterial can still return it.
                        if (l.onLoad((T) cached)) {
                            cached.onPicked();
                        } else {
                            materialQueue.offer((T) cached);
                        }
                    }
                });
                return;
            }
        }
        // UP plans and shuffled plans are not exclusive. When both lists are non-empty, a
        // MaterialLoader and a MediationLoader both run for the same request id and share the pool
        // and listener.
        if (upDown != null && !upDown.isEmpty()) {
            MaterialLoader<T> loader = new MaterialLoader<>(requestInfo, loadingStatus, materialQueue, upDown, requestId, shuffled, l, upDownRatio,config.getFloorPrice());
            loader.startRoll();
        }
        if (shuffled != null && !shuffled.isEmpty()) {
            markRequestPlans(shuffled);
            int numOfReq = config.getNumOfReq();
            MediationLoader<T> loader = new MediationLoader<>(preload,
                    requestInfo,
                    smartFilling,
                    loadingStatus,
                    materialQueue,
                    shuffled,
                    l,
                    requestId,
                    upDownRatio, numOfReq);
            loader.start();
        }
    }

    private static <T extends IMaterial> void notifyConfigOff(final MediationAdListener<T> l) {
        if (l == null) {
            return;
        }
        handlerUtils.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                LoadMaterialError matErr = new LoadMaterialError(2, "config_off");
                l.onError(matErr);
            }
        });
    }

    /**
     * Enables every numOfReq-th plan starting at index 0. For example, with 5 plans and numOfReq
     * 2, plans 0, 2 and 4 get enabled = true. Plans not hit are left as they were. numOfReq must
     * be positive, since i % 0 throws ArithmeticException.
     */
    private void markRequestPlans(List<Plan> plans) {
        int size = plans.size();
        if (size > 0) {
            int numOfReq = config.getNumOfReq();;
            for (int i = 0; i < size; i++) {
                if (i % numOfReq == 0) {
                    Plan plan = plans.get(i);
                    plan.enabled = true;
                }
            }
        }
    }



    /**
     * Inner listener that uses the enclosing loader's config, pool, recordRequest and doLoad. Its
     * T parameter shadows the outer one.
     */
    class DelegatingListener<T extends IMaterial> implements MediationAdListener<T> {

        private MediationAdListener listener;
        private boolean preload;
        private SceneInfo requestInfo;
        private String requestId;

        public DelegatingListener(boolean preload,
                                  SceneInfo requestInfo,
                                  MediationAdListener<T> l,
                                  String requestId) {
            this.preload = preload;
            this.requestInfo = requestInfo;
            this.listener = l;
            this.requestId = requestId;
        }

        @Override
        public void onError(LoadMaterialError matErr) {
            MaterialRequester<T> loader = null;
            // When the config has an OCPA plan, the error is not forwarded. A MaterialRequester
            // retries with a fresh request id and the original listener, and is flagged as OCPX
            // when the error code is 11.
            if(config != null && config.takeOCPAPlan() != null){
                String requestId = AdUtils.generateRequestId();
                boolean isOcpx = matErr.getCode() == 11;
                loader = new MaterialRequester<>(requestInfo, new LoadTiming(), config.takeOCPAPlan(),
                        requestId,
                        listener, config.getCoinRange(), isOcpx);
                loader.startRequest();
            }else{
                if (listener != null) {
                    listener.onError(matErr);
                }
            }
        }

        @Override
        public boolean onLoad(T material) {
            // Every loaded material is first stored in the pool under this request's id, whether
            // or not any listener takes it.
            materialQueue.putKeyed(requestId, material);
            if (listener != null) {
                boolean consumed = listener.onLoad(material);
                // A RuntimeException from marking the request is swallowed, so reporting problems
                // cannot stop delivery of the material.
                try {
                    CM.use(CommonBizHelper.class).markRequest(requestId);
                } catch (RuntimeException e) {
                }
                // Only a material the listener accepted is offered again to the pool, keyed by
                // slot type. With auto-cache on, a new reported request then preloads through
                // doLoad with no listener.
                if (consumed) {
                    materialQueue.offerKeyed(material, requestInfo.getSlotType());
                    if (material != null && requestInfo.isAutoCache() && !materialQueue.isEmpty()) {
                        String requestId = AdUtils.generateRequestId();
                        recordRequest(requestInfo, requestId);
                        requestInfo.setPreload(true);
                        doLoad(true, preload, requestInfo, null, requestId);
                    }
                }
                return consumed;
            }
            // Without a caller listener the material stays in the pool and false is returned.
            return false;
        }

    }

}
