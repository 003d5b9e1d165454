/*
 * Runs one splash ad request for a slot: the slot's plan is resolved once at construction, a
 * SplashView is attached to the host container, and a new HandlerThread's looper drives the load.
 * On that thread an overall timeout is scheduled and up to three ad networks are started one after
 * another; each load is posted to the SDK handler and reports back through its own
 * SplashAdListener. Listener callbacks and the timeout message share the flags and the current
 * LoadState under lock, so the timeout stays silent once an ad is shown or failure was reported.
 */
package com.fenvenex.shadow.mediation.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.base.ShadowLog;
import com.fenvenex.shadow.base.WeakHandler;
import com.fenvenex.shadow.mediation.ISplashManager;
import com.fenvenex.shadow.mediation.api.ISplashCallback;
import com.fenvenex.shadow.mediation.api.SplashAd;
import com.fenvenex.shadow.mediation.api.SplashView2;
import com.fenvenex.shadow.mediation.config.SlotConfig;
import com.fenvenex.shadow.mediation.config.SlotConfigHelper;
import com.fenvenex.shadow.mediation.config.SlotPlanItem;
import com.fenvenex.shadow.mediation.report.DownloadStateListener;
import com.fenvenex.shadow.mediation.report.ReportHelper;
import com.fenvenex.shadow.mediation.source.AdSlotInfo;
import com.fenvenex.shadow.mediation.source.BaseSourceMaterial;
import com.fenvenex.shadow.mediation.source.SceneInfo;
import com.fenvenex.shadow.mediation.view.SplashView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 开屏调度器
 */
public class SplashLoader implements WeakHandler.MessageCallback, ISplashManager {
    private static final int MSG_START_LOAD = 1;
    private static final int MSG_TIMEOUT = 9;
    private static final int MSG_RETRY = 2;
    private static final int MSG_CANCEL = 3;
    private static final int MSG_DONE = 4;

    private String slotId;
    private List<SlotPlanItem> slotItems;
    private WeakHandler handler;
    private SplashView splashView;
    private ISplashCallback callback;
    private Activity activity;
    private SceneInfo sceneInfo;
    private Object lock = new Object();
    private SlotConfig slotConfig;

    /**
     * These flags are read and written under lock. Once adPresented is set the overall timeout
     * does nothing, once timedOut is set a later show releases its ad instead of presenting it,
     * and once failed is set the timeout no longer reports.
     */
    private boolean adPresented = false; // 是否展现成功
    private boolean timedOut = false; // 是否超时
    private boolean failed = false; // 是否失败

    public SplashLoader(String slotId) {
        this.slotId = slotId;
        // The plan is resolved only here, so loadSplash works from the configuration as it stood
        // when this loader was built.
        slotConfig = SlotConfigHelper.resolve(this.slotId, 3, null);
    }

    @Override
    public void loadSplash(final Activity activity, ViewGroup container, SceneInfo sceneInfo,
            final ISplashCallback callback) {
        // A disabled slot fails before any view is added or any thread is started; the error
        // reaches the callback through a post, never inside this call.
        if (!slotConfig.isEnabled()) {
            failWithCallback(callback);
            return;
        }
        this.activity = activity;
        this.sceneInfo = sceneInfo;
        this.callback = callback;
        splashView = new SplashView(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        container.addView(splashView, params);
        startLoading();
    }

    private void failWithCallback(final ISplashCallback callback) {
        if (callback != null) {
            Handler handler = SdkDelegate.getInstance().getHandler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError();
                }
            });
        }
    }

    private void startLoading() {
        List<SlotPlanItem> slotPlanItems = slotConfig.getSlots();
        // 最多同时请求3个广告平台
        if (slotPlanItems.size() > 3) {
            // A copy of the first three items in plan order; for example, five configured items
            // leave items 0 to 2 and an overall timeout of 4500 ms.
            slotItems = new ArrayList<>(slotPlanItems.subList(0, 3));
        } else {
            slotItems = slotPlanItems;
        }
        HandlerThread handlerThread = new HandlerThread("splash-load-ad", -20);
        handlerThread.start();
        handler = new WeakHandler(handlerThread.getLooper(), this);
        handler.sendEmptyMessage(MSG_START_LOAD);
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == MSG_START_LOAD) {
            // The overall timeout grows by 1500 ms per plan item, so three items give 4500 ms.
            // With no items it is 0 ms, requestSlots starts nothing, and the host gets onTimeout.
            long timeout = slotItems.size() * 1500L;
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeout);
            // requestSlots blocks this thread on the semaphore, and MSG_TIMEOUT is handled on this
            // same looper, so the timeout cannot be processed before requestSlots returns.
            requestSlots(sceneInfo, slotItems);
        } else if (msg.what == MSG_TIMEOUT) {
            synchronized (lock) {
                if (adPresented) {
                    return;
                }
                if (!failed) {
                    timedOut = true;
                    final ISplashCallback timeoutCallback = callback;
                    // onTimeout is posted to the SDK handler rather than called on this thread,
                    // and the looper is quit right after, which drops any other pending messages.
                    SdkDelegate.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            timeoutCallback.onTimeout();
                        }
                    });
                    releaseLooper();
                }
            }
        }
    }

    private LoadState loadState;

    private void requestSlots(SceneInfo sceneInfo, List<SlotPlanItem> slotList) {
        loadState = new LoadState();
        for (int i = 0; i < slotList.size(); i++) {
            SlotPlanItem slotItem = slotList.get(i);
            final SplashAd adTable =
                    MediationEngine.getInstance().getSplashTableCreator(slotItem.adsType);
            if (adTable != null) {
                try {
                    // The semaphore starts with one permit and is released only in show, so the
                    // first network starts at once and each later one waits up to 1500 ms. The
                    // tryAcquire result is ignored, so the next network starts after the wait
                    // anyway; with three items and no ad shown, loads begin at about 0, 1500 and
                    // 3000 ms.
                    loadState.permit.tryAcquire(1500L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                }
                loadState.attempts.incrementAndGet();
                // This is checked under lock so that no further network starts once show has
                // marked the request done. The ad is recorded so that show can release the other
                // pending ads.
                synchronized (lock) {
                    if (loadState.done) {
                        return;
                    }
                    loadState.pendingAds.add(adTable);
                }
                final AdSlotInfo adSlotInfo = new AdSlotInfo();
                long requestTime = System.currentTimeMillis();
                adSlotInfo.appId = SdkDelegate.getInstance().getAppId();
                adSlotInfo.platform = slotItem.extra;
                adSlotInfo.planAppId = slotItem.appId;
                adSlotInfo.tagId = slotItem.tagId;
                adSlotInfo.count = slotItem.count;
                adSlotInfo.pgType = sceneInfo.getPgtype();
                adSlotInfo.requestTime = requestTime;
                adSlotInfo.batchIndex = i + 1;
                adSlotInfo.slotId = slotId;
                adSlotInfo.adsType = slotItem.adsType;
                adSlotInfo.slotType = slotItem.slotType;
                adSlotInfo.variant = slotItem.variant;
                ReportHelper.reportLaunchRequest(adSlotInfo);
                ShadowLog.d("xm", "launch splash request platform=" + adSlotInfo.platform
                        + "   batch=" + adSlotInfo.appId);
                final FrameLayout layout = splashView.acquireLayout();
                final SplashAdListener adListener = new SplashAdListener(adSlotInfo, adTable);
                Handler splashHandler = SdkDelegate.getInstance().getHandler();
                // The load is put ahead of messages already queued on the SDK handler and runs on
                // that handler's thread, not on this loader thread.
                splashHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        adTable.load(activity, adSlotInfo, layout, adListener);
                    }
                });
            }
        }
    }

    private class LoadState {
        public boolean done = false;
        public AtomicInteger attempts = new AtomicInteger(0);
        public Semaphore permit = new Semaphore(1);
        public List<SplashAd> pendingAds = new ArrayList<>(3);
        public int failedCount;
    }

    private void releaseLooper() {
        try {
            // Quitting discards messages still queued, including a pending MSG_TIMEOUT. Several
            // terminal callbacks call this, so it can run more than once, and any exception is
            // ignored.
            handler.getLooper().quit();
        } catch (Exception e) {
        }
    }

    private class SplashAdListener implements SplashView2 {
        private AdSlotInfo adSlotInfo;
        private BaseSourceMaterial splashMaterial;
        private SplashAd ad;

        public SplashAdListener(AdSlotInfo adSlotInfo, SplashAd splashAd) {
            this.adSlotInfo = adSlotInfo;
            this.ad = splashAd;
        }

        @Override
        public void setTimeout(long timeout) {

        }

        /**
         * Under lock, this marks the request presented and done, cancels the overall timeout and
         * releases every other pending ad. If the overall timeout had already fired, the calling
         * ad is released too, every layout is hidden and false is returned. Otherwise its
         * container stays visible, the show is reported, download tracking is attached for
         * download ads, the host gets onAdPresent, and true is returned.
         */
        @Override
        public boolean show(ViewGroup container, BaseSourceMaterial baseMaterial) {
            boolean result;
            synchronized (lock) {
                boolean willReport = timedOut;
                adPresented = true;
                handler.removeMessages(MSG_TIMEOUT);
                loadState.done = true;
                result = false;
                for (int i = 0; i < loadState.pendingAds.size(); i++) {
                    SplashAd pendingAd = loadState.pendingAds.get(i);
                    if (ad == pendingAd) {
                        if (willReport) {
                            pendingAd.release();
                            splashView.hideOthers(null);
                        } else {
                            splashView.hideOthers(container);
                            this.splashMaterial = baseMaterial;
                            splashMaterial.setLoadRequest(adSlotInfo);
                            ReportHelper.reportShow(splashMaterial);

                        }
                    } else {
                        pendingAd.release();
                    }
                }

                if (!willReport) {
                    if (baseMaterial.isDownload()) {
                        DownloadStateListener downloadStateListener =
                                new DownloadStateListener(baseMaterial);
                        baseMaterial.setDownloadStateListener(downloadStateListener);
                        baseMaterial.registerDownloadListener(downloadStateListener);
                    }
                    callback.onAdPresent();
                }
                // Releasing the permit wakes requestSlots if it is waiting, so it sees done at
                // once and stops instead of waiting out the 1500 ms.
                loadState.permit.release();
                if (!willReport) {
                    result = true;
                }
            }
            return result;
        }

        @Override
        public void onAdSkip() {
            callback.onAdSkip();
            releaseLooper();
        }

        @Override
        public void onAdDismiss() {
            callback.onAdDismiss();
            releaseLooper();
        }

        @Override
        public void onAdClick() {
            // Reports the click using the material kept by show, then forwards it; like skip and
            // dismiss, a click ends the request by quitting the looper.
            ReportHelper.reportClick(splashMaterial);
            callback.onAdClick();
            releaseLooper();
        }

        @Override
        public void onErrorWithCode(int errorCode, String errorMessage) {
            // Only records and reports this network's failure; failedCount, and with it the
            // all-failed path, is advanced only by onTimeout.
            adSlotInfo.finishTime = System.currentTimeMillis();
            adSlotInfo.resultStatus = 0;
            adSlotInfo.errorCode = errorCode;
            adSlotInfo.errorMessage = errorMessage;
            ReportHelper.reportFinishRequest(adSlotInfo);
            ShadowLog.d("xm", "finish splash request platform=" + adSlotInfo.platform + "   batch="
                    + adSlotInfo.appId + "   code=" + errorCode + "   message=" + errorMessage);
        }

        @Override
        public void onAdPresent() {
            adSlotInfo.finishTime = System.currentTimeMillis();
            adSlotInfo.resultStatus = 1;
            ReportHelper.reportFinishRequest(adSlotInfo);
            ShadowLog.d("xm", "finish splash request platform=" + adSlotInfo.platform + "   batch="
                    + adSlotInfo.appId + "   success");
        }

        @Override
        public void onTimeout() {
            // When every plan item has reported onTimeout, no ad was shown and the overall timeout
            // has not fired, the host gets onError directly on this thread and the looper is quit;
            // with three items, the third onTimeout triggers this. Items skipped for lacking a
            // creator never call this, which leaves such requests to the overall timeout.
            loadState.failedCount++;
            if (!loadState.done && loadState.failedCount == slotItems.size() && !timedOut) {
                synchronized (lock) {
                    if (!timedOut) {
                        failed = true;
                        callback.onError();
                        releaseLooper();
                    }
                }
            }
        }

        @Override
        public void onAdDestroy() {
            callback.onAdDismiss();
            releaseLooper();
        }
    }
}
