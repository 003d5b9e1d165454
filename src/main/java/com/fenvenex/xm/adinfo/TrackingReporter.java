/*
 * Turns tracking URL templates into concrete URLs and fires them as GET requests. expandAndSend
 * substitutes timestamps, touch coordinates, playback values and the click id into each URL. It
 * then hands the list to sendTrackingUrls, which submits one background task that enqueues a
 * request per URL with the SDK user agent header. Responses and errors are ignored.
 */
package com.fenvenex.xm.adinfo;

import com.solmevik.network.request.NetworkRequest;
import com.fenvenex.shadow.base.AppTask;
import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.Response;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.TouchTracker;
import com.fenvenex.xm.tracking.TrackingEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackingReporter {

    /**
     * Each URL gets its own currentTimeMillis, so two URLs in one call may carry different stamps;
     * with now at 12345, "t=$TS" becomes "t=12345". Coordinate, playback and click-id placeholders
     * are replaced only when their source is non-null, and otherwise stay literal.
     */
    public static void expandAndSend(List<String> origUrls, TrackingEvent trackingEvent, TouchTracker tracker, String clickId) {
        if (origUrls == null || origUrls.isEmpty()) {
            return;
        }
        int len = origUrls.size();
        List<String> list = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            String url = origUrls.get(i);
            long now = System.currentTimeMillis();
            url = url.replace("$TS", "" + now).replace("{TIMESTAMP}", "" + now);
            if (tracker != null) {
                url = url.replace("${DOWNX}", "" + tracker.getDownX())
                        .replace("${DOWNY}", "" + tracker.getDownY())
                        .replace("${UPX}", "" + tracker.getUpX())
                        .replace("${UPY}", "" + tracker.getUpY());
            }
            if (trackingEvent != null) {
                // ${PROGRESS} is replaced before {PROGRESS}; in the opposite order the shorter
                // match would leave a stray $ before the number. __END_TIME__ also takes the
                // progress value, and scene, behavior and status get fixed values.
                url = url.replace("${PROGRESS}", String.valueOf(trackingEvent.progress))
                        .replace("{PROGRESS}", String.valueOf(trackingEvent.progress))
                        .replace("__VIDEO_TIME__", "" + trackingEvent.videoTime)
                        .replace("__BEGIN_TIME__", "" + trackingEvent.beginTime)
                        .replace("__END_TIME__", "" + trackingEvent.progress)
                        .replace("__PLAY_FIRST_FRAME__", "" + trackingEvent.firstFrame)
                        .replace("__PLAY_LAST_FRAME__", "" + trackingEvent.lastFrame)
                        .replace("__SCENE__", "" + 1)
                        .replace("__TYPE__", "" + trackingEvent.type)
                        .replace("__BEHAVIOR__", "" + 1)
                        .replace("__STATUS__", "" + 0);
            }
            if (clickId != null) {
                url = url.replace("__CLICK_ID__", clickId);
            }
            list.add(url);
        }
        TrackingReporter.sendTrackingUrls(list);
    }

    /**
     * All URLs share one task and one header map; the User-Agent is read when the task runs, not
     * when it is submitted.
     */
    public static void sendTrackingUrls(final List<String> urls) {
        AppTask task = new AppTask() {
            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public void run() {
                final Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", SdkDelegate.getInstance().getConfig().getUserAgent());
                for (String url : urls) {
                    try {
                        // 0 为 GET 请求
                        NetworkRequest request = new NetworkRequest(0, url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                    }
                                }) {
                            @Override
                            public Map<String, String> getHeaders() {
                                return headers;
                            }
                        };
                        // An exception while building or enqueuing one request is swallowed, so
                        // the remaining URLs are still sent; the empty listener ignores every
                        // response.
                        SdkDelegate.getInstance().enqueueRequest(request);
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }

            @Override
            public String getName() {
                return "union_reward_tracking_report";
            }
        };
        SdkDelegate.getInstance().submitTask(task);
    }
}
