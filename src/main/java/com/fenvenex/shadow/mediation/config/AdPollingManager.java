/*
 * Runs a self-rescheduling poll loop on a weak handler. Each MSG_POLL first refreshes the ext
 * value through ExtConfigManager, then posts a request whose decoded reply sets the next interval
 * and hands the ad-position JSON to AdPollingConfig. Success schedules the next poll after
 * pollingInterval, and errors retry after 30 s. Activity pause and resume callbacks, registered by
 * start, stop and restart the loop. The first resume, with nextPollTime still 0, fires the first
 * poll at once. The lock guards nextPollTime, paused and the handler queue.
 */
package com.fenvenex.shadow.mediation.config;

import android.app.Activity;
import android.os.Message;

import com.solmevik.network.request.NetworkRequest;
import com.fenvenex.shadow.base.ActivityCallback;
import com.fenvenex.shadow.base.AdConfig;
import com.fenvenex.shadow.base.ApiResponse;
import com.fenvenex.shadow.base.PresetParams;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.base.ShadowHost;
import com.fenvenex.shadow.base.WeakHandler;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 广告轮训管理器。
 */
public class AdPollingManager implements WeakHandler.MessageCallback {
    private static final int MSG_POLL = 1;
    private static final String INTERVAL_KEY = "adv_polling_interval";
    private static final int MAX_RETRY_COUNT = 3; //拉取配置最大的重试次数。
    private static final long ONE_SECOND_MS = 1000; //1s，单位：毫秒。
    private static final long MIN_POLLING_INTERVAL_MS = ONE_SECOND_MS * 60; //60s，单位：毫秒。

    /**
     * Set by compareAndSet before a fetch and cleared on every exit path of the callbacks, so a
     * MSG_POLL that arrives mid-fetch does nothing.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);

    private long pollingInterval; //广告轮训周期（单位：毫秒。）

    private static class Holder {
        private static AdPollingManager INSTANCE = new AdPollingManager();
    }

    private WeakHandler handler = new WeakHandler(this);

    /**
     * Counts consecutive request errors; any success resets it.
     */
    private int failCount;

    /**
     * While true, scheduling only records nextPollTime and posts nothing; resume later uses that
     * time.
     */
    private boolean paused = false;

    /**
     * Wall-clock time the next poll is due; it is 0 until the first schedule, and resume treats 0
     * as due now.
     */
    private long nextPollTime;

    private Object lock = new Object();

    public static AdPollingManager getInstance() {
        return Holder.INSTANCE;
    }

    private ShadowHost platform;

    private AdPollingManager() {
        this.pollingInterval = 30 * 60 * ONE_SECOND_MS; //默认值：30分钟。
        this.platform = SdkDelegate.getInstance();
    }

    /**
     * Does nothing while a fetch is in flight. ExtConfigManager calls onComplete on every path, so
     * the poll request always follows the ext refresh.
     */
    private void requestPolling() {
        if (requesting.compareAndSet(false, true)) {
            ExtConfigManager.getInstance().fetchExt(new ExtConfigManager.ExtCallback() {
                @Override
                public void onComplete() {
                    String url = platform.getPackageName();
                    // An invalid URL ends the cycle without scheduling another poll; only a later
                    // resume posts one again.
                    if (!platform.isValidUrl(url)) {
                        requesting.set(false);
                        return;
                    }

                    NetworkRequest request = new NetworkRequest(1, url,
                            new ApiResponse.Listener<String>() {
                                @Override
                                public void onSuccess(ApiResponse<String> response) {
                                    // The retry budget resets on any reply that arrives here, even
                                    // one that fails to parse.
                                    failCount = 0;

                                    try {
                                        String resStr = response.body;
                                        AdConfig adConfig = platform.getAdConfig();
                                        String json = adConfig != null ? adConfig.decode(resStr) : resStr;
                                        JSONObject jo = new JSONObject(json);

                                        // The interval arrives in seconds: 20 gives 20000 ms,
                                        // which the next line raises to the 60000 ms floor; a
                                        // missing key gives 1800 s, or 30 minutes.
                                        pollingInterval = ONE_SECOND_MS * jo.optInt(INTERVAL_KEY, 30 * 60);
                                        pollingInterval = Math.max(pollingInterval, MIN_POLLING_INTERVAL_MS);
                                        // A missing advs object throws here and is caught, leaving
                                        // the interval updated but the stored JSON unchanged; a
                                        // missing adv_position passes null to setJson.
                                        JSONObject advJson = jo
                                                .optJSONObject("advs")
                                                .optJSONObject("adv_position");

                                        AdPollingConfig.getInstance().setJson(advJson);
                                    } catch (Exception ex) {
                                        if (platform.isDebugMode()) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    // Runs after parse failures too, so the loop keeps going at
                                    // the current interval.
                                    scheduleNext();

                                    requesting.set(false);
                                }

                                @Override
                                public void onError(ApiResponse<String> response) {
                                    failCount++;
                                    // After the fourth straight failure it falls back to the
                                    // normal interval and resets the retry budget.
                                    if (failCount > MAX_RETRY_COUNT) {
                                        failCount = 0;
                                        scheduleNext();
                                    } else {
                                        scheduleRetry();
                                    }

                                    requesting.set(false);
                                }
                            }) {
                        @Override
                        protected Map<String, String> getParams() {
                            // Starts from the platform's header map, adds the encoded location,
                            // source, ext and user-flag values, then lets AdConfig encode the
                            // whole map when one is set.
                            PresetParams presetParams = platform.getConfig();
                            Map<String, String> headers = platform.getHeaders();
                            headers.put("province", platform.encodeParam(presetParams.getProvince()));
                            headers.put("city", platform.encodeParam(presetParams.getCity()));
                            headers.put("position", platform.encodeParam(presetParams.getPosition()));
                            headers.put("srcplat", platform.encodeParam(presetParams.getSrcPlat()));
                            headers.put("srcqid", platform.encodeParam(presetParams.getSrcQid()));
                            // Read after fetchExt completes, so it holds the value just stored, or
                            // the earlier one if the reply set none.
                            headers.put("ext", platform.encodeParam(ExtConfigManager.getInstance().getExt()));
                            headers.put("userflag", platform.encodeParam(platform.getCustomParams().userflag()));

                            AdConfig adConfig = platform.getAdConfig();
                            return adConfig != null ? adConfig.encode(headers) : headers;
                        }
                    };
                    platform.addRequest(request);
                }
            });
        }
    }

    /**
     * Replaces any pending poll with one after pollingInterval. nextPollTime is recorded before
     * the paused check, so resume can still place the poll correctly.
     */
    private void scheduleNext() {
        synchronized (lock) {
            long delay = pollingInterval;
            nextPollTime = System.currentTimeMillis() + delay;
            if (paused) {
                return;
            }

            handler.removeMessages(MSG_POLL);
            handler.sendEmptyMessageDelayed(MSG_POLL, delay);
        }
    }

    /**
     * Same as scheduleNext but with a fixed 30 s delay, used for the first three consecutive
     * errors.
     */
    private void scheduleRetry() {
        synchronized (lock) {
            long delay = ONE_SECOND_MS * 30;
            nextPollTime = System.currentTimeMillis() + delay;
            if (paused) {
                return;
            }

            handler.removeMessages(MSG_POLL);
            handler.sendEmptyMessageDelayed(MSG_POLL, delay);
        }
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == MSG_POLL) {
            requestPolling();
        }
    }

    public void pause() {
        synchronized (lock) {
            handler.removeCallbacksAndMessages(MSG_POLL);
            paused = true;
        }
    }

    public void resume() {
        synchronized (lock) {
            // Nothing has been scheduled yet, so poll at once.
            if (nextPollTime == 0) {
                handler.removeMessages(MSG_POLL);
                handler.sendEmptyMessage(MSG_POLL);
            } else {
                // A positive value means the poll is overdue. For example, due at 100000 and
                // resumed at 160000 gives 60000, so it polls now; resumed at 40000 gives -60000,
                // so it waits 60000 ms, capped at pollingInterval.
                long delay = System.currentTimeMillis() - nextPollTime;
                if (delay > 0) {
                    handler.removeMessages(MSG_POLL);
                    handler.sendEmptyMessage(MSG_POLL);
                } else {
                    handler.removeMessages(MSG_POLL);
                    handler.sendEmptyMessageDelayed(MSG_POLL, Math.min(pollingInterval, -delay));
                }
            }

            paused = false;
        }
    }

    public void start() {
        // Polling begins only through these callbacks: the first activity resume starts it.
        platform.registerLifecycleCallback(lifecycleCallback);
    }

    private ActivityCallback lifecycleCallback = new ActivityCallback() {
        @Override
        public void onResume(Activity activity) {
            resume();
        }

        @Override
        public void onPause(Activity activity) {
            pause();
        }
    };

}
