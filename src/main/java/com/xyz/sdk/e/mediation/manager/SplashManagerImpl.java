/*
 * Runs one splash ad request for a slot. It checks the slot config, adds a SplashView filling the
 * caller's container, and starts loading on a dedicated HandlerThread. Bidding and UP-plan loaders
 * share one TreeSet of candidate materials ordered by bidding price, plus a BiddingState carrying
 * locks and counters. A timeout task renders the best remaining candidate only if it can set
 * renderLock first; otherwise it does nothing. renderInto reports the show, releases the send lock
 * and sends win and loss notices, and terminal callbacks quit the load thread's looper.
 */
package com.xyz.sdk.e.mediation.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.ViewGroup;

import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.init.SdkInitManager;
import com.xyz.sdk.mediation.ISplashManager;
import com.xyz.sdk.e.mediation.api.ISplashCallback;
import com.xyz.sdk.e.mediation.api.SplashLoader;
import com.xyz.sdk.e.mediation.api.SplashRenderCallback;
import com.xyz.sdk.e.mediation.api.SplashViewListener;
import com.xyz.sdk.mediation.config.Plan;
import com.xyz.sdk.mediation.config.SlotConfig;
import com.xyz.sdk.mediation.config.SlotConfigs;
import com.xyz.sdk.engine.mediation.report.MaterialStateReporter;
import com.xyz.sdk.engine.mediation.report.ReportDispatcher;
import com.xyz.sdk.core.mediation.source.BaseMaterial;
import com.xyz.sdk.core.mediation.source.ISplashMaterial;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.core.mediation.source.SceneInfo;
import com.xyz.sdk.core.mediation.source.SplashMaterialWrapper;
import com.xyz.sdk.e.mediation.source.splash.DefaultSplashLoader;
import com.xyz.sdk.e.mediation.source.splash.GroupSplashLoader;
import com.xyz.sdk.e.mediation.source.splash.UnPriceLoader;
import com.xyz.sdk.e.mediation.view.SplashView;
import com.xyz.sdk.engine.utils.AdUtils;
import com.xyz.sdk.engine.utils.CommonUtils;
import com.xyz.sdk.engine.utils.IHandlerUtils;
import com.xyz.sdk.engine.utils.Logger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 开屏广告管理器。
 */
public class SplashManagerImpl implements ISplashManager, Handler.Callback {
    /**
     * The only message handleMessage acts on; sent once when the load thread starts.
     */
    private static final int MSG_LOAD_SPLASH = 1;
    /**
     * Shuffled bidding plans written by loadSplash and read on the load thread by handleMessage.
     */
    private List<Plan> adPlan;
    private Activity activity;
    private SplashView splashView;
    private SceneInfo sceneInfo;
    /**
     * Holds the SplashRenderCallback built by createRenderCallback; loaders, the timeout task and
     * onRenderReady all report through it.
     */
    private SplashRenderCallback splashLoader;
    private Handler loadHandler;
    /**
     * Per-slot timeout from the config; computeTimeout treats it as milliseconds per bidding plan,
     * and it is also passed to each loader.
     */
    private long
            overtime;
    private String slotId;
    private SlotConfig slotConfig;
    /**
     * Replaced with a fresh instance at the start of each loadAds; the timeout task and renderInto
     * read it, so they rely on loadAds having run.
     */
    private BiddingState biddingState;
    private IHandlerUtils handlerUtils = CM.use(IHandlerUtils.class);
    private Logger schedulerUtils = CM.use(Logger.class);
    /**
     * Orders candidates by bidding price, highest first, with a missing request context counting
     * as 0. Equal prices return 1 instead of 0, so the set keeps both materials rather than
     * treating them as duplicates. For example, prices 300, 500, 500 iterate as 500, 500, 300.
     */
    private final TreeSet<SplashMaterialWrapper> biddingMaterials = new TreeSet<>(new Comparator<SplashMaterialWrapper>() {
        @Override
        public int compare(SplashMaterialWrapper o1, SplashMaterialWrapper o2) {
            int p1 = 0, p2 = 0;
            p1 = o1.getRequestContext() != null ? o1.getRequestContext().biddingprice : 0;
            p2 = o2.getRequestContext() != null ? o2.getRequestContext().biddingprice : 0;
            if (p2 == p1) {
                return 1;
            }
            return p2 - p1;
        }
    });
    /**
     * Generated per loadSplash call and shared by the trigger report and every loader built in
     * loadAds.
     */
    private String requestId;
    /**
     * 如果超时，就找一个出来渲染，没有就触发onTimeout;
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // compareAndSet makes this one-shot: if another path already holds renderLock, the
            // task does nothing.
            if (biddingState.renderLock.compareAndSet(false, true)) {
                // Passing null hides every slot view before the fallback material is shown.
                splashView.hideAllExcept(null);
                SplashMaterialWrapper looser = CommonUtils.pollSynchronized(biddingMaterials);
                if (looser != null) {
                    splashLoader.onRenderReady(looser, splashView, null);
                    // onRenderReady's posted runnable calls renderInto itself only for non-preload
                    // materials, so a preload material is rendered here directly.
                    if (looser.allowsPreload()) {
                        splashLoader.renderInto(splashView, looser);
                    }
                } else {
                    splashLoader.onTimeout();
                }
            }
        }
    };

    public SplashManagerImpl(String slotId) {
        this.slotId = slotId;
        // Config is looked up with type splash when the manager is built and handed to
        // SdkInitManager; each later loadSplash reuses it.
        this.slotConfig = SlotConfigs.get(slotId, "splash", null);
        SdkInitManager.initWithPlans(slotConfig);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_SPLASH:
                // Reads the adPlan and sceneInfo fields, which loadSplash writes before the
                // message is sent.
                loadAds(sceneInfo, adPlan);
                break;
        }
        return false;
    }


    @Override
    public void loadSplash(Activity activity, ViewGroup container, SceneInfo sceneInfo, ISplashCallback callback) {
        // The trigger is reported with a new request id even when the slot then turns out to be
        // off or to have no plans.
        requestId = AdUtils.generateRequestId();
        reportRequest(sceneInfo, requestId);
        // When the config is off, an error is posted to the callback and no view or thread is
        // created.
        if (!slotConfig.isConfigOn()) {
            notifyError(callback);
            return;
        }
        // shuffle yields the bidding plans. This takeUPPlan result only serves the emptiness
        // check, since loadAds takes the UP plans again.
        adPlan = slotConfig.shuffle();
        List<Plan> unPricePlans = slotConfig.takeUPPlan();
        if (adPlan.isEmpty() && unPricePlans.isEmpty()) {
            notifyError(callback);
            return;
        }
        this.activity = activity;
        this.sceneInfo = sceneInfo;
        splashLoader = createRenderCallback(callback);
        // The view is sized by the number of bidding plans only.
        splashView = new SplashView(activity, adPlan.size());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(splashView, layoutParams);
        // Must be set before startLoadThread, because loadAds reads overtime for the timeout and
        // the loaders.
        this.overtime = slotConfig.overtime();
        startLoadThread();
    }

    /**
     * Builds a bare RequestContext for the trigger report: the request id goes in its downloadUrl
     * field, and posId and adType come from the scene's page type and slot type.
     */
    private void reportRequest(SceneInfo sceneInfo, String requestId) {
        RequestContext requestContext = new RequestContext();
        requestContext.downloadUrl = requestId;
        requestContext.posId = sceneInfo.getPgtype();
        requestContext.adType = sceneInfo.getSlotType();
        requestContext.fill(null, sceneInfo);
        ReportDispatcher.reportTrigger(requestContext);
    }

    private void notifyError(final ISplashCallback callback) {
        // The error is posted through handlerUtils rather than called inline; a null callback gets
        // nothing.
        if (callback != null)
            handlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError();
                }
            });
    }

    private void startLoadThread() {
        // A new thread per load; quitLoadThread ends its looper on terminal callbacks.
        HandlerThread handlerThread = new HandlerThread("splash-load-ad", -20);
        handlerThread.start();
        loadHandler = new Handler(handlerThread.getLooper(), this);
        // The actual loading starts in handleMessage on that thread.
        loadHandler.sendEmptyMessage(MSG_LOAD_SPLASH);
    }


    /**
     * 开始拉取，出价就准备加载。不出就等待。
     */
    private void loadAds(final SceneInfo sceneInfo, List<Plan> plans) {
        // The coin range reaches the caller before any loader starts.
        splashLoader.onCoinRange(slotConfig.getCoinRange());
        // Fresh shared state for this load; each loader below and the timeout task use this same
        // instance.
        biddingState = new BiddingState();
        List<Plan> unPricePlans = slotConfig.takeUPPlan();
        // Example: 3 bidding plans with overtime 1500 give min(6000, 4500) = 4500 ms before the
        // timeout task fires, while 5 plans give 6000.
        long nextTry = computeTimeout(plans, unPricePlans);
        handlerUtils.postDelayed(timeoutTask, nextTry);

        // The UP loader is built and started even when its plan list is empty; it is told whether
        // the bidding plans are empty and receives the floor price.
        UnPriceLoader unPriceLoader = new UnPriceLoader(biddingMaterials, slotId, activity, requestId, unPricePlans, sceneInfo, overtime, splashView, splashLoader, biddingState, plans.isEmpty(), slotConfig.getFloorPrice());
        unPriceLoader.start();
        if (!plans.isEmpty()) {
            int parallel = slotConfig.getNumOfReq();
            // The scene's splash-wait flag chooses between the default loader and the group
            // loader; both get the same set, state and parallel request count.
            if (!this.sceneInfo.isSplashWait()) {
                DefaultSplashLoader defaultSplashLoader = new DefaultSplashLoader(biddingMaterials, slotId, activity, requestId, plans, sceneInfo, overtime, splashView, splashLoader, biddingState, parallel);
                defaultSplashLoader.load();
            } else {
                // This local splashLoader shadows the field, so this.splashLoader is passed
                // explicitly as the render callback.
                GroupSplashLoader splashLoader = new GroupSplashLoader(biddingMaterials, slotId, activity, requestId, plans, sceneInfo, overtime, splashView, this.splashLoader, biddingState, parallel);
                splashLoader.load();
            }
        }
    }

    /**
     * Wraps the caller's callback, forwarding each event only when it is non-null. Click, dismiss,
     * skip, error and timeout also quit the load thread; present and coin range do not, and
     * renderInto carries out the show and bid settlement.
     */
    private SplashRenderCallback createRenderCallback(final ISplashCallback callback) {
        return new SplashRenderCallback() {
            // Set by renderInto and used by onAdClick for the click report.
            private BaseMaterial material;

            @Override
            public void onRenderReady(final SplashMaterialWrapper material, final ViewGroup container, final SplashViewListener splashViewListener) {
                // Cancels the pending timeout before posting, so a later timeout cannot render a
                // second material.
                onRenderStart();
                handlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (material != null) {
                            // A preload material is only bound to the container with the given
                            // listener; a non-preload one is rendered at once; a null material
                            // becomes onError.
                            if (material.allowsPreload()) {
                                material.bindViews(activity, container, splashViewListener);
                            } else {
                                renderInto(container, material);
                            }
                        } else {
                            splashLoader.onError();
                        }
                    }
                });
            }

            @Override
            public void onAdClick() {
                // The click is reported before the caller is told.
                ReportDispatcher.reportClick(material);
                if (callback != null) {
                    callback.onAdClick();
                }
                quitLoadThread();
            }

            @Override
            public void onAdDismiss() {
                if (callback != null) {
                    callback.onAdDismiss();
                }
                quitLoadThread();
            }

            @Override
            public void onAdPresent(ISplashMaterial material) {
                if (callback != null) {
                    callback.onAdPresent(material);
                }
            }

            @Override
            public void onAdSkip() {
                if (callback != null) {
                    callback.onAdSkip();
                }
                quitLoadThread();
            }

            @Override
            public void onCoinRange(String value) {
                if (callback != null) {
                    callback.onCoinRange(value);
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError();
                }
                quitLoadThread();
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onTimeout();
                }
                quitLoadThread();
            }

            @Override
            public boolean renderInto(ViewGroup container, SplashMaterialWrapper material) {
                // Synchronized on the callback object so two renders cannot interleave their
                // reporting and bid notices.
                synchronized (this) {
                    RequestContext requestContext;
                    //隐藏容器
                    splashView.hideAllExcept(container);
                    this.material = material;
                    requestContext = material.getRequestContext();
                    // The request context gets the playable type in its orientation field and the
                    // current time in overTime before the show is reported.
                    requestContext.orientation = material.getAdPlayableType();
                    requestContext.overTime = System.currentTimeMillis();
                    this.material.setRequestContext(requestContext);
                    ReportDispatcher.reportShow(this.material);
                    // Download ads get one MaterialStateReporter set both as report listener and
                    // as download listener.
                    if (material.isDownload()) {
                        MaterialStateReporter stateReporter = new MaterialStateReporter(material);
                        material.setReportDownloadListener(stateReporter);
                        material.registerDownloadListener(stateReporter);
                    }
                    onAdPresent(material);
                    //发起竞胜。
                    biddingState.sendLock.release();
                    BaseMaterial looser = CommonUtils.pollSynchronized(biddingMaterials);
                    // The loss price comes from a material polled from the remaining candidates;
                    // with none left, or no request context, it stays 0, e.g. a win at 500 with an
                    // empty set sends win(500, 0).
                    int lossPrice = 0;
                    if (looser != null) {
                        if (looser.getRequestContext() != null) {
                            lossPrice = looser.getRequestContext().biddingprice;
                        }
                    }
                    material.sendWinNotification(requestContext.biddingprice, lossPrice);
                    // Every material still in the set after the poll gets sendLossNotification(1).
                    for (SplashMaterialWrapper advEntity : biddingMaterials) {
                        advEntity.sendLossNotification(1);
                    }
                    return true;
                }
            }

            @Override
            public void onRenderStart() {
                // Removing the timeout task here is what stops a late timeout from rendering
                // another material.
                handlerUtils.removeCallbacks(timeoutTask);
            }
        };
    }

    private void quitLoadThread() {
        try {
            // Ends the load thread's loop; any exception from quitting is ignored.
            loadHandler.getLooper().quit();
        } catch (Exception e) {
        }
    }

    /**
     * Mutable state shared by every loader of one request. In this class only renderLock and
     * sendLock are used; the other counters and fields are not touched here.
     */
    public static class BiddingState {
        public AtomicInteger failCount = new AtomicInteger(0);
        /**
         * Starts with one permit; renderInto releases one more after each render.
         */
        public Semaphore sendLock = new Semaphore(1);
        public boolean finished = false;
        public List<SplashLoader> splashLoaders = new ArrayList<>(3);
        /**
         * Guards a single render per request; the timeout task takes it with compareAndSet.
         */
        public final AtomicBoolean renderLock = new AtomicBoolean(false);
        public AtomicInteger winCount = new AtomicInteger(0);
        public AtomicInteger lossCount = new AtomicInteger(0);
        public int priceIndex;
        public int[] priceArray;
        public int pendingCount;
    }


    /* 计算最高超时时间。 */
    private long computeTimeout(List<Plan> bidPlans, List<Plan> unPricePlans) {
        long timeout;
        // With bidding plans and a positive overtime, the wait is overtime times the plan count,
        // capped at 6000 ms; otherwise it is 6000 ms. UP plans never affect the result.
        if (!bidPlans.isEmpty() && overtime > 0) {
            timeout = Math.min(6000L, overtime * bidPlans.size());
        } else {
            timeout = 6000L;
        }
        return timeout;
    }

    /**
     * Joins each candidate's bidding price in set order, each followed by a comma, e.g. 500,300,
     * for two materials; an empty set gives an empty string. Each material must have a request
     * context.
     */
    public static String joinBiddingPrices(TreeSet<SplashMaterialWrapper> materials) {
        String prices = "";
        for (BaseMaterial entity : materials) {
            prices += entity.getRequestContext().biddingprice + ",";
        }
        return prices;
    }
}
