package com.dorvevex.sdk.report;

import android.os.Handler;
import android.text.TextUtils;

import com.dorvevex.sdk.AdRequest2;
import com.dorvevex.sdk.ad.AdInfo;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.util.PrefsStore;
import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.e.biz.common.CommonBizHelper;
import com.xyz.sdk.e.biz.config.AdConfigParams;
import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.network.core.RequestQueue;
import com.xyz.sdk.e.network.core.Response;
import com.xyz.sdk.e.thread.ITask;
import com.xyz.sdk.e.thread.ITaskQueue;
import com.xyz.sdk.e.thread.Priority;
import com.xyz.sdk.engine.utils.IHandlerUtils;
import com.xyz.sdk.engine.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Keeps tracking records of ads that were loaded but never shown, persists them across runs, and
 * fires their unexposed-cause URLs with a status reason.
 */
public class TimeOutReporter {

    /**
     * Two minutes in milliseconds: 1000 * 60 * 2 = 120000.
     */
    private static final long CODE_NORMAL = 1000 * 60 * 2;

    private static final String URL_SEPARATOR = "#";
    private static final String FIELD_SEPARATOR = "@!";
    private static final String DASH = "-";
    private static final String CODE_SHOW = "1001";
    private static final String CODE_REPORTED = "1002";
    private static final String CODE_RETRY = "1003";
    private static final String CODE_NOT_SHOWN = "1004";
    private static final String CODE_NO_FILL = "1005";
    private static final String CODE_TIMEOUT = "1006";

    /**
     * Records carried over from an earlier run; reported in one batch and then cleared.
     */
    private static ArrayList<String> processedUrls = new ArrayList<>();
    /**
     * Maps an ad key to a record "url1#url2@!code"; every change is followed by a write to
     * preferences.
     */
    private static HashMap<String, String> timeOutUrls = new HashMap<>();
    private static ITaskQueue taskQueue = CM.use(ITaskQueue.class);
    private static Logger logger = CM.use(Logger.class);

    /**
     * Any record whose text contains the key has its status rewritten to the timeout code; the URL
     * part is kept.
     */
    public static void markUrlTimedOut(String key) {
        Set<String> keys = timeOutUrls.keySet();
        if (keys != null && !keys.isEmpty()) {
            boolean saved = false;
            for (String k : keys) {
                String urlValue = timeOutUrls.get(k);
                if (!TextUtils.isEmpty(urlValue) && urlValue.contains(key)) {
                    // Everything from the first "@!" on is dropped, so "a#b@!1004@!7" becomes
                    // "a#b@!1006". A record lacking "@!" makes indexOf return -1 and substring
                    // throw.
                    urlValue = urlValue.substring(0, urlValue.indexOf(FIELD_SEPARATOR)) + FIELD_SEPARATOR + CODE_TIMEOUT;
                    timeOutUrls.put(k, urlValue);
                    saved = true;
                }
            }
            // Preferences are written only when at least one record changed.
            if (saved) {
                saveTimeOutUrls();
            }
        }
    }

    /**
     * Records still pending when the previous run ended are moved to the processed list, so each
     * is reported once, with the "1002" prefix.
     */
    private static void restoreAndSchedule() {
        loadTimeOutUrls();
        loadProcessedUrls();
        if (!timeOutUrls.isEmpty()) {
            Set set = timeOutUrls.keySet();
            for (Object aSet : set) {
                String key = (String) aSet;
                String info = timeOutUrls.get(key);
                processedUrls.add(info);
            }
            // Both lists are saved before the delayed post, so a crash inside the delay cannot
            // move these records again.
            timeOutUrls.clear();
        }
        if (processedUrls.isEmpty()) {
            return;
        }
        saveTimeOutUrls();
        saveProcessedUrls();
        IHandlerUtils handlerUtils = CM.use(IHandlerUtils.class);
        Handler mainHandler = handlerUtils.mainHandler();
        // Records left over from the previous run are reported after a delay
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reportProcessedUrls();
            }
        }, CODE_NORMAL);
    }

    /**
     * The list is cleared only after every report task has been queued.
     */
    private static void reportProcessedUrls() {
        for (String processedUrl : processedUrls) {
            reportProcessed(processedUrl);
        }
        processedUrls.clear();
        saveProcessedUrls();
    }

    /**
     * Stored in HashMap.toString() form, "{k1=v1, k2=v2}"; loadTimeOutUrls parses that form back.
     */
    private static void saveTimeOutUrls() {
        PrefsStore.putString(
                CoreShadow.getInstance().getContext(),
                "dsp_time_out_urls",
                timeOutUrls.toString()
        );
    }

    private static void saveProcessedUrls() {
        PrefsStore.putString(
                CoreShadow.getInstance().getContext(),
                "dsp_porcess_over_urls",
                processedUrls.toString()
        );
    }

    private static void loadTimeOutUrls() {
        String urlString = PrefsStore.getString(
                CoreShadow.getInstance().getContext(),
                "dsp_time_out_urls",
                ""
        );
        // Splitting on "," breaks any URL or key that contains a comma or "=" ahead of the value.
        if (!TextUtils.isEmpty(urlString) && !TextUtils.isEmpty(urlString)) {
            // Parses the HashMap.toString() form written by saveTimeOutUrls
            if (urlString.startsWith("{") && urlString.endsWith("}")) {
                urlString = urlString.replace("{", "").replace("}", "");
                String[] urls = urlString.split(",");
                for (String key : urls) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    key = key.trim();
                    int index = key.indexOf("=");
                    // Entries with no key before "=" are skipped; an empty value is still stored.
                    if (index <= 0 || index >= key.length()) {
                        continue;
                    }
                    String tkey = key.substring(0, index);
                    String tvalue = key.substring(index + 1);
                    timeOutUrls.put(tkey, tvalue);
                }
            }
        }
    }

    private static void loadProcessedUrls() {
        String urlString = PrefsStore.getString(
                CoreShadow.getInstance().getContext(),
                "dsp_porcess_over_urls",
                ""
        );
        // Parses the ArrayList.toString() form written by saveProcessedUrls
        if (!TextUtils.isEmpty(urlString) && urlString.startsWith("[") && urlString.endsWith("]")) {
            urlString = urlString.replace("[", "").replace("]", "");
            String[] infos = urlString.split(",");
            for (String info : infos) {
                if (TextUtils.isEmpty(info)) {
                    continue;
                }
                processedUrls.add(info.trim());
            }
        }
    }

    /**
     * Ads with no unexposed tracking URLs give an empty record and are not stored. An ad key that
     * is already present replaces the earlier record.
     */
    public static void cacheAdList(List<AdInfo> list) {
        String url;
        for (AdInfo ad : list) {
            url = buildRecord(ad);
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            String addvaliline;
            addvaliline = ad.getAdKey();
            timeOutUrls.put(addvaliline, url);
        }
        saveTimeOutUrls();
    }

    /**
     * Status part of a record: "1005" for preload requests, otherwise "1004@!" plus the position
     * id, so the record carries an extra field.
     */
    private static String buildStatusCode(AdInfo adInfo) {
        AdRequest2 adRequest2 = adInfo.getAdRequest();
        if (adRequest2 == null) {
            return "null";
        }
        if (adRequest2.isPreload()) {
            return CODE_NO_FILL;
        }
        return CODE_NOT_SHOWN + FIELD_SEPARATOR + adRequest2.getPositionId();
    }

    private static void removeTimeOutUrl(String key) {
        timeOutUrls.remove(key);
        saveTimeOutUrls();
    }

    /**
     * An invalidType of 2 reports with the "1003" prefix and every other value with "1001". The
     * URLs are sent, and the record is then removed.
     */
    private static void reportAndRemove(String key, int invalidType) {
        String urlString = timeOutUrls.get(key);
        if (urlString == null) {
            return;
        }
        String[] info = urlString.split(FIELD_SEPARATOR);
        // Records with no status part are left in place and nothing is sent.
        if (info.length < 2) {
            return;
        }
        String[] urls = null;
        if (info[0] != null) {
            urls = info[0].split(URL_SEPARATOR);
        }
        if (urls == null) {
            return;
        }
        String code = info[1];
        String reason = invalidType == 2 ? (CODE_RETRY + DASH + code) : (CODE_SHOW + DASH + code);
        sendReports(Arrays.asList(urls), reason);
        removeTimeOutUrl(key);
    }

    // Record format: url1#url2#...@!statusCode
    private static String buildRecord(AdInfo ad) {
        // Width and height are always filled in as 0; "__SILPKGEXIST__" becomes 1 only when the ad
        // is reported.
        final int showWidth = 0;
        final int showHeight = 0;
        boolean reported = ad.isReported();
        List<String> urlList = ad.getUnexposedTrackUrls();
        if (urlList == null || urlList.isEmpty()) {
            return "";
        }
        String url;
        String urls = "";
        int size = urlList.size();
        for (int i = 0; i < size; i++) {
            url = urlList.get(i);
            for (int m = 0; m < 1; m++) {
                url = url.replace("__WIDTH__", showWidth + "");
                url = url.replace("__HEIGHT__", showHeight + "");
                url = url.replace("__DOWNSILE__", "0");
                url = url.replace("__SILPKGEXIST__", reported ? "1" : "0");
            }
            urls += url + URL_SEPARATOR;
        }
        // Drops the trailing "#"; the list is known to be non-empty here.
        urls = urls.substring(0, urls.length() - 1);
        urls = urls + FIELD_SEPARATOR + buildStatusCode(ad);
        return urls;
    }

    /**
     * The callback handler routes timeout notifications to markUrlTimedOut; the restore runs off
     * the calling thread on the task queue.
     */
    public static void init() {
        CM.register(CommonBizHelper.class, new CommonBizHelper() {
            @Override
            public void handle(String key) {
                markUrlTimedOut(key);
            }
        });
        taskQueue.enqueue(new ITask() {
            @Override
            public String name() {
                return "XmUnShowHelper";
            }

            @Override
            public Priority priority() {
                return Priority.NORMAL;
            }

            @Override
            public void run() {
                restoreAndSchedule();
            }
        });
    }

    private static void reportProcessed(String urlString) {
        String[] processedUrl = urlString.split(FIELD_SEPARATOR);
        if (processedUrl.length < 2) {
            return;
        }
        String[] urls = null;
        if (processedUrl[0] != null) {
            urls = processedUrl[0].split(URL_SEPARATOR);
        }
        if (urls == null) {
            return;
        }
        // Only the first status field goes into the reason, so a "1004@!pos" record reports as
        // "1002-1004".
        sendReports(Arrays.asList(urls), CODE_REPORTED + DASH + processedUrl[1]);
    }

    /**
     * The "__TS__" and "__UNEXPOSED_CAUSE__" placeholders are filled on the worker thread; every
     * URL in one call shares the same timestamp.
     */
    private static void sendReports(final List<String> urls, final String reason) {
        ITask task = new ITask() {
            @Override
            public String name() {
                return "AdTimeOutReportTask";
            }

            @Override
            public Priority priority() {
                return Priority.NORMAL;
            }

            @Override
            public void run() {
                if (urls == null || urls.isEmpty()) {
                    return;
                }
                long ts = System.currentTimeMillis();
                HashMap<String, String> header = new HashMap<>();
                header.put("User-Agent", CM.use(IPresetParams.class).ua());
                for (String url : urls) {
                    url = url.replace("__TS__", ts + "");
                    url = url.replace("__UNEXPOSED_CAUSE__", reason);
                    com.xyz.sdk.e.network.e.ParamsRequest request = new com.xyz.sdk.e.network.e.ParamsRequest(
                            0,
                            url,
                            Collections.EMPTY_MAP,
                            header,
                            new Response.Callback<String>() {
                                @Override
                                public void onErrorResponse(Response<String> error) {
                                    if (CM.use(AdConfigParams.class).isLogEnabled()) {
                                        logger.info("AdTimeOutReportTask", "" + error.body);
                                    }
                                }

                                @Override
                                public void onResponse(Response<String> response) {
                                    if (CM.use(AdConfigParams.class).isLogEnabled()) {
                                        logger.info("AdTimeOutReportTask", "" + response.body);
                                    }
                                }
                            }
                    );
                    RequestQueue queue = RequestQueue.getInstance(CoreShadow.getInstance().getContext());
                    queue.add(request);
                }
            }
        };
        AdManager.getInstance().enqueueTask(task);
    }

    public static void clearUrl(String key) {
        removeTimeOutUrl(key);
    }

    /**
     * Despite its name, the first argument is the record key passed on to reportAndRemove.
     */
    public static void reportUrl(String invalidType, int invalidMsgCode) {
        reportAndRemove(invalidType, invalidMsgCode);
    }
}
