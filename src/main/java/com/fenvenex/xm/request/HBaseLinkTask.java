/*
 * Fetches a JSON blob and stores it in the video cache, where RequestParams sends it as
 * "hbasejson". Every resumed activity submits a fresh task to XMManager. run() compares today's
 * date with the one stored under LAST_REQ_TIME_KEY and returns early when they match. Otherwise it
 * posts encoded device identifiers to the address from SdkDelegate.getNetworkType(). The date is
 * written only after a non-empty reply, so an invalid address, a network error or an empty body
 * leaves the next resume free to try again.
 */
package com.fenvenex.xm.request;

import android.app.Activity;
import android.text.TextUtils;

import com.fenvenex.shadow.base.AdConfig;
import com.fenvenex.shadow.base.AppTask;
import com.fenvenex.shadow.base.ICustomParams;
import com.fenvenex.shadow.base.NetworkResponse;
import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.PresetParams;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.adinfo.XMManager;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HBaseLinkTask implements AppTask {
    /**
     * Shared-preference key holding the yyyy-MM-dd string of the day whose reply was last stored.
     */
    private static final String LAST_REQ_TIME_KEY = "key_last_req_time";

    /**
     * Queues a task on every resume and does nothing on pause. Repeated resumes on one day still
     * enqueue tasks, but each returns at the date check once a reply is stored.
     */
    public static com.fenvenex.shadow.base.ActivityStateListener activityCallback = new com.fenvenex.shadow.base.ActivityStateListener() {
        @Override
        public void onActivityResumed(Activity activity) {
            register();
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }
    };

    public static void register() {
        HBaseLinkTask task = new HBaseLinkTask();
        XMManager.getInstance().submitTask(task);
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    public void run() {
        // The date comes from the device clock and default time zone, and only string equality is
        // tested. A clock or zone change can therefore cause an extra fetch or skip one.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The null default never equals a formatted date, so the first run always goes on to the
        // request.
        String lastTime = SdkDelegate.getInstance().getSharedString(XMManager.getInstance().getContext(), LAST_REQ_TIME_KEY, null);
        if (today.equals(lastTime)) {
            return;
        }
        String requestUrl = SdkDelegate.getInstance().getNetworkType();
        // Returning here leaves the stored date untouched, so the next resume checks the address
        // again.
        if (!SdkDelegate.getInstance().isUrlValid(requestUrl)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        PresetParams config = SdkDelegate.getInstance().getConfig();
        ICustomParams customParams = SdkDelegate.getInstance().getCustomParams();
        // Each identifier goes through SdkDelegate.encode before it is sent. Only "os" is a
        // literal.
        params.put("ime", SdkDelegate.getInstance().encode(config.getImei()));
        params.put("os", "android");
        params.put("uniqueid", SdkDelegate.getInstance().encode(config.getUniqueId()));
        params.put("apptypeid", SdkDelegate.getInstance().encode(customParams.appTypeId()));
        params.put("oaid", SdkDelegate.getInstance().encode(customParams.oaid()));
        params.put("aaid", SdkDelegate.getInstance().encode(customParams.aaid()));
        AdConfig adConfig = SdkDelegate.getInstance().getAdConfig();
        // The map is passed straight to the request constructor, so the optional AdConfig
        // transform is applied here once instead of inside the request.
        Map<String, String> transformParams = params;
        if (adConfig != null) {
            transformParams = adConfig.transformParams(params);
        }
        // The listener captures the local today. The stored date is therefore the one computed at
        // the start of run, even if the reply arrives after midnight.
        com.solmevik.network.b.j request = new com.solmevik.network.b.j(1, requestUrl, transformParams, Collections.<String, String>emptyMap(), new NetworkResponse.Listener<String>() {
            @Override
            public void onSuccess(NetworkResponse<String> response) {
                try {
                    String rawBody = response.data;
                    AdConfig adConfig = SdkDelegate.getInstance().getAdConfig();
                    if (adConfig != null) {
                        rawBody = adConfig.transformBody(rawBody);
                    }
                    // An empty body after the transform returns before the date is written, so a
                    // later resume retries.
                    if (TextUtils.isEmpty(rawBody)) {
                        return;
                    }
                    // The date is saved before the body. If saveHbaseJson throws, the exception is
                    // swallowed but the date stays, and the same day sees no further fetch.
                    SdkDelegate.getInstance().putSharedString(XMManager.getInstance().getContext(), LAST_REQ_TIME_KEY, today);
                    XMManager.getInstance().getVideoCache().saveHbaseJson(rawBody);
                } catch (Exception ignore0) {

                }
            }

            // Errors are ignored and no date is written, so a later resume retries.
            @Override
            public void onError(NetworkResponse<String> response) {

            }
        });
        SdkDelegate.getInstance().addRequest(request);
    }

    @Override
    public String getName() {
        return "hbaselink";
    }
}
