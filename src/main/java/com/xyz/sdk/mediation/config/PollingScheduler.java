/*
 * Periodically fetches ad-slot configuration from a polling URL, stores the position data in
 * PollingCache, then initializes SDKs from the derived app IDs. Each poll first asks
 * XMPollingExtHelper for an ext value, then posts a request. The request's callbacks decide when
 * the next poll message is sent: after the server-given interval on success, or 30 seconds after a
 * failure, falling back to the interval after repeated failures. The requesting flag keeps one
 * poll in flight. Timing state is shared under lock with pause and resume, which register hooks to
 * app background and foreground.
 */
package com.xyz.sdk.mediation.config;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.ads.IFullCustomParams;
import com.xyz.sdk.e.biz.common.IEncryptFunction;
import com.xyz.sdk.e.biz.config.AdConfigParams;
import com.xyz.sdk.e.biz.config.ILinksProvider;
import com.xyz.sdk.e.biz.params.ICommonParams;
import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.common.AppStateCallback;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.common.WeakHandler;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.init.SdkInitManager;
import com.xyz.sdk.e.network.core.RequestQueue;
import com.xyz.sdk.e.network.core.Response;
import com.xyz.sdk.e.network.e.StringRequest;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class PollingScheduler implements WeakHandler.Callback {

    /**
     * Set while a poll is in flight. Each callback path clears it, and poll does nothing while it
     * is set.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);

    private static final String INTERVAL_KEY = "adv_polling_interval";

    private static final long MIN_INTERVAL_MS = 1 * 60 * 1000;

    private static final long ONE_SECOND_MS = 1000;

    private static final int MAX_RETRIES = 3;

    private int failCount;

    /**
     * Used until the first successful reply replaces it.
     */
    private long pollIntervalMs = 30 * 60 * 1000L;

    private static final int MSG_POLL = 1;

    private WeakHandler handler = new WeakHandler(this);

    /**
     * When the next poll is due; 0 until the first schedule, which resume treats as poll now. It
     * is set even while paused, so resume can compute the remaining wait.
     */
    private long nextPollTime;

    private boolean paused = false;

    private Object lock = new Object();

    private IStringUtils stringUtils = CM.use(IStringUtils.class);

    private IEncryptFunction encryptFunction = CM.use(IEncryptFunction.class);

    private ICommonParams commonParams = CM.use(ICommonParams.class);

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == MSG_POLL) {
            poll();
        }
    }

    private PollingScheduler() {
    }

    public static PollingScheduler getInstance() {
        return SchedulerHolder.instance;
    }

    private static class SchedulerHolder {
        private static PollingScheduler instance = new PollingScheduler();
    }

    private void scheduleNext() {
        synchronized (lock) {
            nextPollTime = System.currentTimeMillis() + pollIntervalMs;
            if (paused) {
                return;
            }
            // Removing first keeps at most one pending poll message.
            handler.removeMessages(MSG_POLL);
            handler.sendEmptyMessageDelayed(MSG_POLL, pollIntervalMs);
        }
    }

    private void scheduleRetry() {
        synchronized (lock) {
            long retry = ONE_SECOND_MS * 30;
            nextPollTime = System.currentTimeMillis() + retry;
            if (paused) {
                return;
            }
            handler.removeMessages(MSG_POLL);
            handler.sendEmptyMessageDelayed(MSG_POLL, retry);
        }
    }


    public void poll() {

        // Only the caller that flips the flag from false to true starts a request; concurrent
        // calls return at once.
        if (requesting.compareAndSet(false, true)) {
            // The ext request ends in onExtInfoReady even on error, so the poll goes ahead with
            // the previous ext value.
            XMPollingExtHelper.getInstance().requestExtInfo(new XMPollingExtHelper.ExtInfoCallback() {

                @Override
                public void onExtInfoReady() {
                    final String link = CM
                            .use(ILinksProvider.class)
                            .pollingUrl(CoreShadow.getInstance().getContext());

                    // Without an http URL, no request is sent and nothing is scheduled, so polling
                    // waits for resume or another poll call.
                    if (!stringUtils.isHttpUrl(link)) {
                        requesting.set(false);
                        return;
                    }

                    final StringRequest r = new StringRequest(
                            1,
                            link,
                            new Response.Callback<String>() {

                                @Override
                                public void onErrorResponse(Response<String> e) {
                                    // After more than MAX_RETRIES consecutive failures it falls
                                    // back to the regular polling interval.
                                    failCount += 1;
                                    if (failCount > MAX_RETRIES) {
                                        failCount = 0;
                                        scheduleNext();
                                        requesting.set(false);
                                        return;
                                    }
                                    // Failures one to three land here, each retrying after 30
                                    // seconds; the fourth resets the count.
                                    scheduleRetry();
                                    requesting.set(false);
                                }

                                @Override
                                public void onResponse(Response<String> r) {

                                    // A success clears the failure streak even if the body then
                                    // fails to parse.
                                    failCount = 0;
                                    try {
                                        String body = r.body;
                                        if (encryptFunction != null) {
                                            body = encryptFunction.decrypt(body);
                                        }
                                        JSONObject json = new JSONObject(body);
                                        // The interval is read in seconds with a default of 1800.
                                        // For example, 20 gives 20000 ms, which is raised to the
                                        // 60000 ms floor.
                                        int ms = json.optInt(INTERVAL_KEY, 30 * 60);
                                        pollIntervalMs = ONE_SECOND_MS * ms;
                                        pollIntervalMs = Math.max(pollIntervalMs, MIN_INTERVAL_MS);
                                        JSONObject advsJson = json.optJSONObject("advs");
                                        String did = json.optString("did");
                                        // did and the attempt limit are copied into the position
                                        // object, because only that object is stored and
                                        // SlotConfigParser reads them from it. A missing limit is
                                        // stored as -1.
                                        JSONObject pos = advsJson.optJSONObject("adv_position");
                                        if (pos != null && !TextUtils.isEmpty(did)) {
                                            pos.put("did", did);
                                        }
                                        int ots = json.optInt("adv_tries_limit", -1);
                                        if (pos != null) {
                                            pos.put("video_max", ots);
                                        }

                                        PollingCache pollingCache = PollingCache.getInstance();
                                        // A reply without positions keeps the old data.
                                        if (pos != null) {
                                            pollingCache.setJsonExtras(pos);
                                        }

                                        // Runs even when the reply had no positions, using the
                                        // previously stored data.
                                        SdkInitManager.initIfNoCache(pollingCache.getExtraParams());
                                        SdkInitManager.saveAppIds(pollingCache.getExtraParams());
                                    } catch (Exception e) {
                                        // Parse failures are only printed in debug builds. The
                                        // next poll is still scheduled at the current interval.
                                        if (CM.use(AdConfigParams.class).isDebug()) {
                                            e.printStackTrace();
                                        }
                                    }
                                    scheduleNext();
                                    requesting.set(false);
                                }
                            }
                    ) {
                        @Override
                        protected Map<String, String> getParams() {
                            IPresetParams presetParams = CM.use(IPresetParams.class);
                            Map<String, String> k = commonParams.commonParamMap();
                            k.put("province", stringUtils.notNull(presetParams.province()));
                            k.put("city", stringUtils.notNull(presetParams.city()));
                            k.put("position", stringUtils.notNull(presetParams.position()));
                            k.put("srcplat", stringUtils.notNull(presetParams.srcplat()));
                            k.put("srcqid", stringUtils.notNull(presetParams.srcqid()));
                            k.put("getsrctime", presetParams.srcTime() + "");
                            k.put("ext", stringUtils.notNull(XMPollingExtHelper.getInstance().getExt()));
                            k.put("userflag", stringUtils.notNull(CM.use(IFullCustomParams.class).userflag()));
                            return encryptFunction != null ? encryptFunction.encryptParams(k) : k;
                        }
                    };

                    RequestQueue.getInstance(CoreShadow.getInstance().getContext()).add(r);
                }
            });

        }
    }

    /**
     * Pauses on background and resumes on foreground, once register has been called.
     */
    private AppStateCallback appStateCallback = new AppStateCallback() {
        @Override
        public void onAppBackground(Activity activity) {
            pause();
        }

        @Override
        public void onAppForeground(Activity activity) {
            resume();
        }
    };

    public void register() {
        CM.use(IActivityLifecycleObservable.class).addAppStateCallback(appStateCallback);
    }

    public void resume() {
        synchronized (lock) {
            // nextPollTime 0 means nothing was scheduled yet, so the poll runs at once.
            if (nextPollTime == 0) {
                handler.removeMessages(MSG_POLL);
                handler.sendEmptyMessage(MSG_POLL);
            } else {
                // A positive value means the due time has passed; otherwise the poll waits the
                // rest, capped at the interval. For example, a poll due in 5 minutes gives delay
                // -300000 and a wait of 300000 ms.
                long delay = System.currentTimeMillis() - nextPollTime;
                if (delay > 0) {
                    handler.removeMessages(MSG_POLL);
                    handler.sendEmptyMessage(MSG_POLL);
                } else {
                    handler.removeMessages(MSG_POLL);
                    handler.sendEmptyMessageDelayed(MSG_POLL, Math.min(pollIntervalMs, -delay));
                }
            }
            paused = false;
        }
    }

    /**
     * Drops pending poll messages and makes later schedule calls record the due time without
     * posting.
     */
    public void pause() {
        synchronized (lock) {
            handler.removeCallbacksAndMessages(MSG_POLL);
            paused = true;
        }
    }
}
