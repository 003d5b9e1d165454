/*
 * Runs a waterfall of splash ad requests, one per Plan, and uses LoadCallback to decide which ad
 * reaches SplashRenderCallback.onRenderReady. load() walks the plans in order. At each enabled
 * plan it waits on loadState.sendLock until onViewError brings failCount to zero or timeout
 * passes. It may also short-circuit with a cached ad from sortedAds that bids at least the plan's
 * price. Each callback records its slot in the int array shared through loadState.priceArray, and
 * shows an ad only if it wins compareAndSet on loadState.renderLock, after which the other
 * adapters are cancelled. Subclasses change only canShow and canRequest, through createCallback.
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
import com.xyz.sdk.engine.utils.AdUtils;
import com.xyz.sdk.engine.utils.CommonUtils;
import com.xyz.sdk.engine.utils.IHandlerUtils;
import com.xyz.sdk.engine.utils.PlatformFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

public class SplashLoader {

    /**
     * Per-slot states in the shared results array: NONE before a request, PENDING once posted,
     * READY on success, FAILED on error. FAILED is the smallest value, so n slots sum to n *
     * FLAG_FAILED only when all of them failed.
     */
    public static final int FLAG_NONE = 0;
    public static final int FLAG_READY = 1;
    public static final int FLAG_PENDING = -1;
    public static final int FLAG_FAILED = -2;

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
     * Plans per group; must be positive, because markGroupStarts takes i % groupSize.
     */
    private int groupSize;

    public SplashLoader(TreeSet<SplashMaterialWrapper> sortedAds,
                        String placementId, Activity activity, String sceneName,
                        List<Plan> configs, SceneInfo sceneInfo, long timeout,
                        SplashView splashView, SplashRenderCallback adListener,
                        BiddingState loadState,
                        int groupSize) {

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
        this.groupSize = groupSize;
    }

    /**
     * Hook for subclasses. load() calls it once per plan after priceArray and priceIndex are set,
     * because the LoadCallback constructor reads them.
     */
    protected LoadCallback createCallback(final RequestContext requestContext, com.xyz.sdk.e.mediation.api.SplashLoader adProvider,
                                          LoadTiming timing, TreeSet<SplashMaterialWrapper> adQueue,
                                          FrameLayout container, int totalCount, int index,
                                          BiddingState loadState, SplashRenderCallback adListener) {
        return new LoadCallback(requestContext, adProvider, timing, adQueue, container, totalCount, index, loadState, adListener);
    }

    public void load() {
        // Enables every group start before the loop. An enabled plan waits on sendLock, and it
        // takes a cached ad instead of being skipped.
        markGroupStarts(configs);

        final int totalCount = configs.size();

        // One slot per plan, shared with every LoadCallback through loadState; priceIndex hands
        // groupSize to the callbacks in the same way.
        int []resultArray = new int[totalCount];
        loadState.priceArray = resultArray;
        loadState.priceIndex = groupSize;

        for (int index = 0; index < configs.size(); index++) {
            Plan config = configs.get(index);
            com.xyz.sdk.e.mediation.api.SplashLoader adLoader = AdManager.getInstance().getSplashLoader(config.adType);
            // A plan with no adapter for its adType counts at once toward winCount, so
            // onViewError's winCount == totalCount test can still be reached.
            if (adLoader == null) {
                loadState.winCount.incrementAndGet();
                continue;
            }

            // Blocks this thread for up to timeout. The tryAcquire result is ignored, so after the
            // wait the loop goes on whether or not onViewError released the lock.
            if (config.enabled) {
                try {
                    loadState.sendLock.tryAcquire(timeout, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    // ignore
                }
            }

            // Counts this plan as outstanding; onViewError decrements it and releases sendLock
            // when it reaches zero, which ends the next wait early.
            loadState.failCount.incrementAndGet();

            // Once an ad is rendering, no further plans are requested.
            if (loadState.renderLock.get()) {
                return;
            }

            loadState.splashLoaders.add(adLoader);

            final RequestContext requestContext = new RequestContext();

            long requestTime = System.currentTimeMillis();
            final LoadTiming timing = new LoadTiming();
            timing.startTime = requestTime;
            // The callback compares endTime with the return time to report appKey "0" for an
            // on-time return and "1" for a late one.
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
            requestContext.fill(config, sceneInfo);

            final int index2 = index;
            final com.xyz.sdk.e.mediation.api.SplashLoader adLoader2 = adLoader;
            boolean supported = isValid(config);
            final FrameLayout container = splashView.obtainLayout(supported);
            final TreeSet<SplashMaterialWrapper> adQueue = sortedAds;
            final BiddingState loadState2 = loadState;
            final SplashRenderCallback callback2 = adListener;
            final LoadCallback callback = createCallback(requestContext, adLoader2, timing, adQueue, container, totalCount, index2, loadState2, callback2);

            // Takes a cached ad and compares its bidding price (0 without a request context) with
            // the plan's price. E.g. cached 50 vs plan 30: a plan that is not enabled is skipped
            // and the ad put back, while an enabled plan shows the cached ad at once. Cached 20 vs
            // plan 30: the ad goes back and the plan is requested.
            SplashMaterialWrapper ad = CommonUtils.pollSynchronized(sortedAds);
            if (ad != null) {
                int price = ad.getRequestContext() != null ? ad.getRequestContext().biddingprice : 0;
                if (price >= config.price) {
                    if (!config.enabled) {
                        CommonUtils.addSynchronized(sortedAds, ad);
                        // Undoes this plan's failCount and counts it as settled in winCount, as if
                        // it had returned.
                        loadState.failCount.decrementAndGet();
                        loadState.winCount.incrementAndGet();
                        continue;
                    }
                } else {
                    CommonUtils.addSynchronized(sortedAds, ad);
                    ad = null;
                }
            }

            if (ad != null) {
                // Takes renderLock and cancels every adapter already started; the current adapter
                // is skipped because this plan sends no request.
                loadState.renderLock.set(true);
                ad.setIsFromQueue(true);

                for (int i = 0; i < loadState.splashLoaders.size(); ++i) {
                    com.xyz.sdk.e.mediation.api.SplashLoader loader = loadState.splashLoaders.get(i);
                    if (adLoader == loader) {
                        continue;
                    }
                    loader.cancel();
                }

                callback.showAd(ad, container);
                break;

            } else {
                // Marks the slot PENDING (-1) before the request, so canRequest sees it as
                // outstanding.
                resultArray[index] = -1;
                ReportDispatcher.reportRequest(requestContext);
                // The adapter call is posted to the front of the handler's queue; this thread goes
                // on to the next plan and may block on sendLock.
                handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        adLoader2.loadSplash(activity, requestContext, container, callback);
                    }
                });
            }
        }
    }

    private boolean isValid(Plan item) {
        return PlatformFilter.isSupportedPlatform(item);
    }

    /**
     * Sets enabled on indexes 0, groupSize, 2*groupSize and so on; e.g. 7 plans with groupSize 3
     * enable 0, 3 and 6. Flags already true stay true.
     */
    private void markGroupStarts(List<Plan> configs) {
        int size = configs.size();
        if (size > 0) {
            int groupSize = this.groupSize;
            for (int i = 0; i < size; ++i) {
                if ((i % groupSize) != 0) {
                    continue;
                }
                Plan item = configs.get(i);
                item.enabled = true;
            }
        }
    }

    protected static class LoadCallback implements SplashViewListener {

        private RequestContext requestContext;
        private com.xyz.sdk.e.mediation.api.SplashLoader adProvider;
        private LoadTiming timing;
        private int index;
        protected TreeSet<SplashMaterialWrapper> adQueue;
        private FrameLayout container;
        private int totalCount;
        private BiddingState loadState;
        private SplashRenderCallback adListener;

        /**
         * Stays -1 when priceArray is null, so markSlot and the group checks treat every index as
         * out of range.
         */
        protected int slotCount = -1;
        protected int []results;
        protected int groupSize;

        public LoadCallback(RequestContext requestContext, com.xyz.sdk.e.mediation.api.SplashLoader adProvider,
                            LoadTiming timing,
                            TreeSet<SplashMaterialWrapper> adQueue,
                            FrameLayout container, int totalCount, int index,
                            BiddingState loadState, SplashRenderCallback adListener) {
            this.requestContext = requestContext;
            this.adProvider = adProvider;
            this.timing = timing;
            this.adQueue = adQueue;
            this.container = container;
            this.totalCount = totalCount;
            this.index = index;
            this.loadState = loadState;

            results = loadState.priceArray;
            groupSize = loadState.priceIndex;
            this.adListener = adListener;

            if (results != null) {
                slotCount = results.length;
            }
        }

        /**
         * Base rule: a failure never causes an early show; only the all-settled case in
         * onViewError does.
         */
        protected boolean canShow(int index) {
            return false;
        }

        /**
         * Base rule: a preloadable success may always try to show.
         */
        protected boolean canRequest(int index) {
            return true;
        }

        @Override
        public void onAdDismiss() {
            adListener.onAdDismiss();
        }

        @Override
        public boolean attachView(ViewGroup container, SplashMaterialWrapper ad) {
            return adListener.renderInto(container, ad);
        }

        @Override
        public void onCountdown(long remaining) {

        }

        /**
         * Success path: reports the return, marks the slot READY, caches a preloadable ad, then
         * tries to show. A non-preloadable ad skips the queue and canRequest, and shows itself if
         * renderLock is still free. A preloadable one shows whatever pollSynchronized takes from
         * adQueue, which may be a different cached ad.
         */
        @Override
        public void detachView(ViewGroup container, SplashMaterialWrapper ad) {
            adListener.onRenderStart();

            requestContext.expireTime = System.currentTimeMillis();
            requestContext.pageIndex = 1;
            requestContext.appKey = timing.endTime - requestContext.expireTime > 0 ? "0" : "1";
            requestContext.videoUrl = ad != null ? ad.getECPMLevel() : "";
            List<SplashMaterialWrapper> list = new ArrayList<SplashMaterialWrapper>(1);
            list.add(ad);
            ReportDispatcher.reportReturn(requestContext, list);
            ad.setRequestContext(requestContext);
            // Marks the slot READY before canRequest, so the group checks see this slot.
            markSlot(index, true);
            if (ad.allowsPreload()) {
                CommonUtils.addSynchronized(adQueue, ad);
            }

            if (!ad.allowsPreload() || canRequest(index)) {
                if (loadState.renderLock.compareAndSet(false, true)) {
                    cancelOthers();

                    ad = ad.allowsPreload() ? CommonUtils.pollSynchronized(adQueue) : ad;
                    showAd(ad, container);
                }
            }
        }

        private void cancelOthers() {
            for (int i = 0; i < loadState.splashLoaders.size(); ++i) {
                com.xyz.sdk.e.mediation.api.SplashLoader loader = loadState.splashLoaders.get(i);
                if (adProvider == loader) {
                    continue;
                }
                loader.cancel();
            }
        }

        @Override
        public void onViewReady() {
            adListener.onAdDismiss();
        }

        /**
         * Failure path; the slot is marked FAILED before canShow reads the results. When winCount
         * reaches totalCount, every plan has failed, been skipped or lacked an adapter. In that
         * case the winner of renderLock shows whatever adQueue holds, possibly null; otherwise
         * canShow decides.
         */
        @Override
        public void onViewError(int code, String message) {

            // The last outstanding failure releases sendLock, so load() stops waiting before the
            // next group.
            if (loadState.failCount.decrementAndGet() == 0) {
                loadState.sendLock.release();
            }

            markSlot(index, false);

            requestContext.expireTime = System.currentTimeMillis();
            requestContext.pageIndex = 0;
            requestContext.floorPrice = code;
            requestContext.title = message;
            requestContext.appKey = timing.endTime - requestContext.expireTime > 0 ? "0" : "1";
            ReportDispatcher.reportReturn(requestContext, null);
            int winCount = loadState.winCount.incrementAndGet();
            if (winCount == totalCount) {
                if (loadState.renderLock.compareAndSet(false, true)) {
                    cancelOthers();

                    SplashMaterialWrapper ad = CommonUtils.pollSynchronized(adQueue);
                    showAd(ad, container);
                }
            } else {
                if (canShow(index)) {
                    if (loadState.renderLock.compareAndSet(false, true)) {
                        cancelOthers();

                        SplashMaterialWrapper ad = CommonUtils.pollSynchronized(adQueue);
                        showAd(ad, container);
                    }
                }
            }
        }

        @Override
        public void onViewClosed() {
            // Reports render-ready with no ad and no container.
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

        private void markSlot(int index, boolean success) {
            // Ignored when priceArray was null (slotCount -1); the write is under the same lock
            // the group checks use.
            if (index < slotCount) {
                synchronized (results) {
                    results[index] = success ? FLAG_READY : FLAG_FAILED;
                }
            }
        }

        private void showAd(SplashMaterialWrapper ad, ViewGroup container) {
            adListener.onRenderReady(ad, container, this);
        }
    }
}
