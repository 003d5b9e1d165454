/*
 * Requests every supported plan in parallel rather than as a waterfall, and pools loaded ads in
 * the shared sortedAds set. start() drops unsupported plans and queues loadAll() as an IMMEDIATE
 * task. loadAll() posts one loadSplash call per plan that has an adapter, each with its own
 * UnPriceCallback. A success is cached when its parsed eCPM exceeds priceFloor, unless renderLock
 * is already set, in which case the ad is sent a loss notification. Only in bidding mode does the
 * last return, counted through loadState.lossCount, take renderLock and hand an ad to
 * onRenderReady.
 */
package com.xyz.sdk.e.mediation.source.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.SplashRenderCallback;
import com.xyz.sdk.e.mediation.api.SplashViewListener;
import com.xyz.sdk.mediation.config.Plan;
import com.xyz.sdk.e.mediation.manager.AdManager;
import com.xyz.sdk.e.mediation.manager.SplashManagerImpl.BiddingState;
import com.xyz.sdk.engine.mediation.report.ReportDispatcher;
import com.xyz.sdk.core.mediation.source.LoadTiming;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.core.mediation.source.SceneInfo;
import com.xyz.sdk.core.mediation.source.SplashMaterialWrapper;
import com.xyz.sdk.e.mediation.view.SplashView;
import com.xyz.sdk.e.thread.ITask;
import com.xyz.sdk.e.thread.ITaskQueue;
import com.xyz.sdk.e.thread.Priority;
import com.xyz.sdk.engine.utils.AdUtils;
import com.xyz.sdk.engine.utils.CommonUtils;
import com.xyz.sdk.engine.utils.IHandlerUtils;
import com.xyz.sdk.engine.utils.IStringUtils;
import com.xyz.sdk.engine.utils.PlatformFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.TreeSet;

public class UnPriceLoader {

    private IHandlerUtils handler = CM.use(IHandlerUtils.class);
    TreeSet<SplashMaterialWrapper> sortedAds;
    private String placementId;
    private Activity activity;
    private List<Plan> configs;
    private SceneInfo sceneInfo;
    private long timeout;
    private SplashView splashView;
    private SplashRenderCallback adListener;
    private String sceneName;
    private BiddingState loadState;
    /**
     * When false, tryFinish never succeeds, so results only fill the cache and each success calls
     * onRenderStart.
     */
    private boolean isBidding;
    /**
     * Exclusive lower bound on the parsed eCPM an ad needs to enter the cache.
     */
    private int priceFloor;

    public UnPriceLoader(TreeSet<SplashMaterialWrapper> sortedAds,
                         String placementId,
                         Activity activity,
                         String sceneName,
                         List<Plan> configs,
                         SceneInfo sceneInfo,
                         long timeout,
                         SplashView splashView,
                         SplashRenderCallback adListener,
                         BiddingState loadState,
                         boolean isBidding,
                         int priceFloor) {
        this.sortedAds = sortedAds;
        this.placementId = placementId;
        this.activity = activity;
        this.sceneName = sceneName;
        this.configs = configs;
        this.sceneInfo = sceneInfo;
        this.timeout = timeout;
        this.splashView = splashView;
        this.adListener = adListener;
        this.loadState = loadState;
        this.isBidding = isBidding;
        this.priceFloor = priceFloor;

    }

    public void start() {
        // Runs on the caller's thread and changes the caller's list in place before the empty
        // check.
        removeInvalid(configs);
        if (configs != null && !configs.isEmpty()) {
            CM
                    .use(ITaskQueue.class)
                    .enqueue(new ITask() {
                        @Override
                        public Priority priority() {
                            return Priority.IMMEDIATE;
                        }

                        @Override
                        public void run() {
                            loadAll();
                        }

                        @Override
                        public String name() {
                            return "Mediation-Roll-UnPrice";
                        }
                    });
        }
    }

    /**
     * The first pass counts plans that have an adapter, so totalCount equals the number of
     * callbacks that will report. E.g. 4 plans with one unknown adType give totalCount 3, and the
     * third return finishes the round.
     */
    private void loadAll() {
        int loadableCount = 0;
        for (Plan plan : configs) {
            if (AdManager.getInstance().getSplashLoader(plan.adType) != null) {
                loadableCount++;
            }
        }
        final int totalCount = loadableCount;
        for (int index = 0; index < configs.size(); ++index) {
            final Plan config = configs.get(index);
            com.xyz.sdk.e.mediation.api.SplashLoader adLoader = AdManager.getInstance().getSplashLoader(config.adType);
            if (adLoader == null) {
                continue;
            }
            final RequestContext requestContext = new RequestContext();

            long requestTime = System.currentTimeMillis();
            final LoadTiming timing = new LoadTiming();
            timing.startTime = requestTime;
            timing.endTime = requestTime + timeout;

            requestContext.batch = AdUtils.generateRequestId();
            requestContext.requestId = config.adType;
            requestContext.sourceName = config.appId;
            requestContext.platform = config.tagId;
            requestContext.retryCount = config.numbers;
            requestContext.posId = sceneInfo.getPgtype();
            requestContext.requestTime = requestTime;
            requestContext.priority = index + 1;
            requestContext.slotId = placementId;
            requestContext.adType = config.slot;
            requestContext.subType = config.source;
            requestContext.bidder = config.did;
            requestContext.sdkVersion = config.pid;
            requestContext.scene = sceneInfo.getExtraParameter("gametype");
            requestContext.traceId = sceneInfo.getExtraParameter("except");
            requestContext.width = sceneInfo.getSlotWidth();
            requestContext.height = sceneInfo.getSlotHeight();
            requestContext.reqUrl = CM.use(IActivityLifecycleObservable.class).isMainAppResumeFromBackground() ? "1" : "0";
            requestContext.ecpm = config.level;
            requestContext.imageUrl = config.group;
            requestContext.downloadUrl = sceneName;
            requestContext.biddingprice = config.price;
            requestContext.sessionId = config.key;
            requestContext.bidToken = config.channel;
            // Marks the request as auto-cache for the report.
            requestContext.isAutoCache = true;
            requestContext.fill(config, sceneInfo);
            ReportDispatcher.reportRequest(requestContext);

            // obtainLayout(true) because removeInvalid has already kept only supported plans.
            final FrameLayout container = splashView.obtainLayout(true);
            // Every callback gets the same sortedAds, loadState and totalCount, which is how the
            // returns are pooled and counted.
            final UnPriceCallback callback = new UnPriceCallback(requestContext, timing, sortedAds, totalCount, isBidding, loadState, adListener, priceFloor);

            final com.xyz.sdk.e.mediation.api.SplashLoader adLoader2 = adLoader;
            // Posted to the front of the handler's queue, so the loop posts all plans without
            // waiting for any return.
            handler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    adLoader2.loadSplash(activity, requestContext, container, callback);
                }
            });
        }
    }

    /**
     * Walks from the end and removes, through the iterator, each plan PlatformFilter rejects;
     * configs is modified in place.
     */
    private void removeInvalid(List<Plan> configs) {
        ListIterator<Plan> it = configs.listIterator(configs.size());
        while (it.hasPrevious()) {
            Plan item = it.previous();
            boolean supported = PlatformFilter.isSupportedPlatform(item);
            if (!supported) {
                it.remove();
            }
        }
    }

    private static class UnPriceCallback implements SplashViewListener {

        private RequestContext requestContext;
        private LoadTiming timing;
        private TreeSet<SplashMaterialWrapper> adQueue;
        private int totalCount;
        private boolean isBidding;
        private BiddingState loadState;
        private SplashRenderCallback adListener;
        private int priceFloor;

        public UnPriceCallback(RequestContext requestContext, LoadTiming timing
                , TreeSet<SplashMaterialWrapper> adQueue, int totalCount, boolean isBidding, BiddingState loadState, SplashRenderCallback adListener, int priceFloor) {
            this.requestContext = requestContext;
            this.timing = timing;
            this.adQueue = adQueue;
            this.totalCount = totalCount;
            this.isBidding = isBidding;
            this.loadState = loadState;
            this.adListener = adListener;
            this.priceFloor = priceFloor;
        }


        @Override
        public void onCountdown(long remaining) {

        }

        @Override
        public void onAdDismiss() {
            adListener.onAdDismiss();
        }

        @Override
        public boolean attachView(ViewGroup container, SplashMaterialWrapper ad) {
            return adListener.renderInto(container, ad);
        }

        /**
         * Success path: onRenderStart fires only outside bidding. The request's biddingprice is
         * replaced by the ad's parsed eCPM before the report, and the ad keeps this context.
         */
        @Override
        public void detachView(ViewGroup container, SplashMaterialWrapper ad) {
            if (!isBidding) {
                adListener.onRenderStart();
            }

            requestContext.biddingprice = parsePrice(ad.getECPMLevel());
            requestContext.expireTime = System.currentTimeMillis();
            requestContext.pageIndex = 1;
            requestContext.appKey = timing.endTime - requestContext.expireTime > 0 ? "0" : "1";
            requestContext.videoUrl = ad.getECPMLevel();
            List<SplashMaterialWrapper> list = new ArrayList<SplashMaterialWrapper>(1);
            list.add(ad);
            ReportDispatcher.reportReturn(requestContext, list);
            ad.setRequestContext(requestContext);

            // Another ad is already rendering: this one is sent the loss notification and is not
            // cached.
            if (loadState.renderLock.get()) {
                ad.sendLossNotification(2);
            } else {
                // Strictly greater: with priceFloor 10, an ad parsed at 10 is not cached, one at
                // 11 is.
                if (requestContext.biddingprice > priceFloor) {
                    CommonUtils.addSynchronized(adQueue, ad);
                }

                // Counts this return; if it is the last one in bidding mode and renderLock is won,
                // the ad taken from adQueue is shown, which need not be this ad.
                if (tryFinish()) {
                    ad = CommonUtils.pollSynchronized(adQueue);
                    showAd(ad, container);
                }
            }
        }

        @Override
        public void onViewReady() {
            // Forwarded as onAdDismiss, the same as onAdDismiss itself.
            adListener.onAdDismiss();
        }

        /**
         * Failure path: reports with pageIndex 0, the error code in floorPrice and the message in
         * title. If this is the last return in bidding mode, onRenderReady gets a null ad and
         * container; adQueue is not polled here.
         */
        @Override
        public void onViewError(int code, String message) {
            requestContext.expireTime = System.currentTimeMillis();
            requestContext.pageIndex = 0;
            requestContext.floorPrice = code;
            requestContext.title = message;
            requestContext.appKey = timing.endTime - requestContext.expireTime > 0 ? "0" : "1";
            ReportDispatcher.reportReturn(requestContext, null);

            if (tryFinish()) {
                showAd(null, null);
            }
        }

        @Override
        public void onViewClosed() {
            // Closing reports render-ready with no ad.
            showAd(null, null);
        }

        @Override
        public void onAdClicked() {
            adListener.onAdClick();
        }

        @Override
        public void onAdSkip() {
            adListener.onAdSkip();
        }

        /**
         * Short-circuits in order: outside bidding, lossCount is never incremented. Only the
         * return that brings lossCount to totalCount tries compareAndSet, which fails if
         * renderLock is already set, so at most one callback finishes the round.
         */
        private boolean tryFinish() {
            return isBidding && loadState.lossCount.incrementAndGet() == totalCount &&
                    loadState.renderLock.compareAndSet(false, true);
        }

        private void showAd(SplashMaterialWrapper ad, ViewGroup container) {
            adListener.onRenderReady(ad, container, this);
        }

        /**
         * Parses through IStringUtils with 0 as the default, and lifts any result of 0 or less to
         * 1, so a returned ad always carries a positive price; e.g. a parsed -5 becomes 1.
         */
        private int parsePrice(String price) {
            int bp = CM.use(IStringUtils.class).intValue(price, 0);
            if (bp <= 0) {
                bp = 1;
            }
            return bp;
        }
    }
}
