/*
 * Runs one mediation ad request. startRequest queues a task that builds a RequestContext from the
 * plan and scene, reports it, and asks the loader registered for the plan's key to load materials.
 * Success, failure and a timer race to deliver a single result to the MediationAdListener: the
 * shared LoadTiming flag is flipped once with compareAndSet, and only the caller that flips it
 * notifies the listener. Every load outcome is still reported, and appKey records whether it
 * arrived after another path had already answered. Loaded materials receive the shared request
 * context, and downloadable ones also get a state reporter.
 */
package com.xyz.sdk.core.mediation.source;

import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.e.mediation.api.MediationAdListener;
import com.xyz.sdk.e.mediation.manager.AdManager;
import com.xyz.sdk.mediation.config.Plan;
import com.xyz.sdk.engine.mediation.report.MaterialStateReporter;
import com.xyz.sdk.engine.mediation.report.ReportDispatcher;
import com.xyz.sdk.e.thread.ITask;
import com.xyz.sdk.e.thread.ITaskQueue;
import com.xyz.sdk.e.thread.Priority;
import com.xyz.sdk.engine.utils.AdUtils;
import com.xyz.sdk.engine.utils.IHandlerUtils;

import java.util.List;

public class MaterialRequester<T extends IMaterial> {
    /**
     * Shared by all instances; the timeout runnable and the timeout error are both posted to its
     * main handler.
     */
    public static IHandlerUtils handlerUtils = CM.use(IHandlerUtils.class);
    private ITaskQueue taskQueue = CM.use(ITaskQueue.class);


    private final SceneInfo sceneInfo;
    private Plan config;
    private String mediationId;
    /**
     * Shared with the load callback and the timeout; its isLoading flag must be false for any
     * result to reach the listener, and the first path to deliver sets it to true.
     */
    private final LoadTiming loadState;// 回调时机
    private MediationAdListener listener;
    private String coinRange;
    private boolean isUnPriced;

    public MaterialRequester(SceneInfo sceneInfo, LoadTiming loadState, Plan cfg, String mediationId, MediationAdListener listener, String coinRange, boolean isUnPriced) {
        this.sceneInfo = sceneInfo;
        this.config = cfg;
        this.mediationId = mediationId;
        this.loadState = loadState;
        this.listener = listener;
        this.coinRange = coinRange;
        this.isUnPriced = isUnPriced;
    }

    private void onTimeout() {
        // Fires only if neither success nor failure has flipped the flag yet; the error with code
        // 11 is posted at the front of the main queue.
        if (loadState.isLoading.compareAndSet(false, true) && listener != null) {
            handlerUtils.mainHandler().postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    LoadMaterialError error = new LoadMaterialError(11, "oCPA ad request timeout");
                    listener.onError(error);
                }
            });
        }
    }

    private void requestAd() {
        RequestContext requestContext = new RequestContext();
        requestContext.batch = AdUtils.generateRequestId();
        requestContext.requestId = config.adType;
        requestContext.sourceName = config.appId;
        requestContext.platform = config.tagId;
        requestContext.retryCount = config.numbers;
        requestContext.posId = sceneInfo.getPgtype();
        requestContext.requestTime = System.currentTimeMillis();
        requestContext.slotId = sceneInfo.getPgtype();
        requestContext.slotId = sceneInfo.getPgtype();
        requestContext.adType = config.slot;
        requestContext.subType = config.source;
        requestContext.width = sceneInfo.getSlotWidth();
        requestContext.height = sceneInfo.getSlotHeight();
        requestContext.scene = sceneInfo.getExtraParameter("gametype");
        requestContext.traceId = sceneInfo.getExtraParameter("except");
        // Records "1" when the main app has resumed from background, otherwise "0".
        requestContext.reqUrl = (CM.use(IActivityLifecycleObservable.class).isMainAppResumeFromBackground() ? "1" : "0");
        requestContext.duration = sceneInfo.getOrientation();
        // True only when the scene's extra parameter equals "1"; a missing parameter gives false
        // because the literal is the receiver of equals.
        requestContext.isCache = "1".equals(sceneInfo.getExtraParameter("vivostyle"));
        requestContext.bidder = config.did;
        requestContext.sdkVersion = config.pid;
        requestContext.ecpm = config.level;
        requestContext.imageUrl = config.group;
        requestContext.downloadUrl = mediationId;
        requestContext.biddingprice = config.price;
        requestContext.sessionId = config.key;
        requestContext.bidToken = config.channel;
        requestContext.isPreload = sceneInfo.isPreload();
        requestContext.appId = coinRange;
        // Called after the explicit assignments, so fill may overwrite any of them.
        requestContext.fill(config, sceneInfo);
        ReportDispatcher.reportRequest(requestContext);
        MaterialLoader mediationLoader = AdManager.getInstance().getLoader(config.getKey());

        // The callback shares requestContext and loadState with this request, so the timeout and
        // the load result compete on the same flag.
        LoadCallback callback = new LoadCallback<>(requestContext, loadState, listener, isUnPriced);
        mediationLoader.loadMaterials(CoreShadow.getInstance().getContext(), requestContext, callback);

        if (listener != null) {
            // Example: a reward_video slot waits 30,000 ms and any other slot type 15,000 ms. The
            // timer is never cancelled; once a result has been delivered its compareAndSet fails
            // and it does nothing. No timer is set without a listener.
            long timeout = "reward_video".equals(sceneInfo.getSlotType()) ? 30000L : 15000L;
            handlerUtils.mainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onTimeout();
                }
            }, timeout);
        }
    }

    public void startRequest() {
        // Requests run as IMMEDIATE tasks on the task queue rather than on the caller's thread.
        taskQueue.enqueue(new ITask() {
            @Override
            public Priority priority() {
                return Priority.IMMEDIATE;
            }

            @Override
            public void run() {
                requestAd();
            }

            @Override
            public String name() {
                return "Mediation-Roll-UnPrice";
            }
        });
    }

    private static class LoadCallback<T extends IMaterial> implements MaterialLoadCallback<T> {
        private final RequestContext requestContext;
        private final LoadTiming loadState;
        private MediationAdListener listener;
        private boolean isUnPriced;

        public LoadCallback(RequestContext requestContext, LoadTiming loadState, MediationAdListener listener, boolean isUnPriced) {
            this.requestContext = requestContext;
            this.loadState = loadState;
            this.listener = listener;
            this.isUnPriced = isUnPriced;
        }

        @Override
        public void onMaterialsLoaded(List<T> materials) {
            // A null or empty result is treated as a failure with code 12, which onError then maps
            // to the listener's error code.
            if (materials == null || materials.isEmpty()) {
                onError(new LoadMaterialError(12, "oCpa callback empty"));
                return;
            }
            requestContext.expireTime = System.currentTimeMillis();
            requestContext.pageIndex = materials.size();
            // "1" means another path had already answered before these materials arrived, and "0"
            // means this result can still be delivered.
            requestContext.appKey = loadState.isLoading.get() ? "1" : "0";
            StringBuilder levels = new StringBuilder();

            for (T t : materials) {
                IInnerMaterial material = (IInnerMaterial) t;
                levels.append(material.getECPMLevel()).append(",");
                // All materials share one context, so orientation ends up holding the playable
                // type of the last material.
                requestContext.orientation = material.getAdPlayableType();
                material.setRequestContext(requestContext);
                if (material.isDownload()) {
                    // The same reporter serves as report listener and as a weakly held download
                    // listener; BaseMaterial's reportDownloadListener field keeps it strongly
                    // reachable.
                    MaterialStateReporter listener = new MaterialStateReporter(material);
                    material.setReportDownloadListener(listener);
                    material.registerDownloadListener(listener);
                }
            }

            String str = levels.toString();
            // Each level is followed by a comma, so the last one is cut off: levels 3 and 5 build
            // "3,5," and store "3,5".
            if (str.length() > 0 && str.contains(",")) {
                requestContext.videoUrl = str.substring(0, str.lastIndexOf(","));
            }

            // report
            ReportDispatcher.reportReturn(requestContext, materials);
            // Only the first material is handed to the listener, and only if no error or timeout
            // answered first.
            if (loadState.isLoading.compareAndSet(false, true) && listener != null) {
                listener.onLoad(materials.get(0));
            }
        }

        @Override
        public void onError(LoadMaterialError error) {
            requestContext.expireTime = System.currentTimeMillis();
            requestContext.pageIndex = 0;
            // The loader's error code and message are stored on the context before reporting.
            requestContext.floorPrice = error.getCode();
            requestContext.title = error.getMessage();
            requestContext.appKey = loadState.isLoading.get() ? "1" : "0";
            // report
            ReportDispatcher.reportReturn(requestContext, null);
            if (loadState.isLoading.compareAndSet(false, true) && listener != null) {
                // The listener sees code 11 for unpriced requests and 12 otherwise, whatever code
                // the loader gave, and the loader's message with a fixed suffix.
                int errCode = isUnPriced ? 11 : 12;
                LoadMaterialError e = new LoadMaterialError(errCode, error.getMessage() + ", oCPA ad request failed");
                listener.onError(e);
            }
        }
    }
}
