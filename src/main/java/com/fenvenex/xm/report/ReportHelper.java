/*
 * Builds report parameters for ad lifecycle events and fires the tracking URLs that ads attach to
 * named events. createParams picks the ad's URL list for a report type from 1 to 8, fills
 * touch-coordinate macros into those URLs, maps the type to another request-type code and packs
 * everything into a ReportParams. sendReports takes an event with a code and goes ahead only when
 * the ad's claimOnce returns true. It keeps the valid URLs listed for that code, expands
 * timestamp, click and playback macros, and sends each URL with the configured user agent,
 * ignoring the responses.
 */
package com.fenvenex.xm.report;

import android.text.TextUtils;

import com.solmevik.network.request.NetworkRequest;
import com.fenvenex.shadow.base.Response;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.TouchTracker;
import com.fenvenex.xm.adinfo.AdItem2;
import com.fenvenex.xm.video.TrackingEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportHelper {
    /**
     * Returns null for a null item. An unknown reportType still builds a ReportParams, with null
     * event URLs and request type 0. The ad's single report URL becomes the first constructor
     * argument, which ReportParams stores as the URLs its getUrls returns. The selected event URLs
     * go into the second slot, so they appear in the reporturl parameter.
     */
    public static ReportParams createParams(int reportType, AdItem2 adItem) {
        if (adItem == null) {
            return null;
        }
        String[] reportUrl = new String[]{adItem.getReportUrl()};
        String[] reportItemUrls = selectUrls(reportType, adItem);
        String clientUA = SdkDelegate.getInstance().getConfig().getUserAgent();
        String advId = adItem.getAdId();
        String to = adItem.getLandingUrl();
        // Type 1 is never a client report, whatever the ad says. ReportTask reads this back from
        // the isclientreport parameter to decide whether to also request the event URLs directly.
        boolean isClientReport = 1 != reportType && adItem.isClientReport();
        int reqType = mapReportType(reportType);
        String isDownloadApp = adItem.isDownloadApp() ? "1" : "0";
        AdRequest extras = adItem.getExtras();
        String appId = extras == null ? null : extras.getAppId();
        String tagId = extras == null ? null : extras.getTagId();

        // Runs before ReportParams is built, so the reporturl parameter carries the substituted
        // URLs. Results are written into the same array object that selectUrls returned, not into
        // a copy.
        applyCoordinates(reportItemUrls, adItem.getClickPosition());

        // The "null" literals are sent as the four-character text null, not as Java null. The
        // isFirst slot gets "1", and tagId fills both the slotidval and tagid parameters.
        return new ReportParams(reportUrl, reportItemUrls,
                clientUA, // clientUA
                advId, // advId
                "null", // newsType
                "null", // from
                to, // to
                1, // idx
                isClientReport, // isClientReport
                reqType, // reqType
                1, // pgNum
                "3.0.4", // apiVer
                "0", // isRetreatAd
                isDownloadApp,
                "1",
                tagId, //slotIdVal
                "0", // gameType
                appId,
                tagId);
    }

    /**
     * Types 1 and 2 both use the show reports. Any type outside 1 to 8 gives null, which
     * applyCoordinates and the ReportParams constructor both accept.
     */
    private static String[] selectUrls(int reportType, AdItem2 adItem) {
        if (reportType == 1) {
            return adItem.getShowReports();
        } else if (reportType == 2) {
            return adItem.getShowReports();
        } else if (reportType == 3) {
            return adItem.getClickReports();
        } else if (reportType == 4) {
            return adItem.getStartDownloadReports();
        } else if (reportType == 5) {
            return adItem.getFinishDownloadReports();
        } else if (reportType == 6) {
            return adItem.getStartInstallReports();
        } else if (reportType == 7) {
            return adItem.getFinishInstallReports();
        } else if (reportType == 8) {
            return adItem.getActiveReports();
        }
        return null;
    }

    /**
     * Does nothing without URLs or a tracker. The one tracker's values go into every URL in the
     * array.
     */
    private static void applyCoordinates(String[] urls, TouchTracker touchTracker) {
        if (urls == null || urls.length <= 0 || touchTracker == null) {
            return;
        }
        for (int i = 0; i < urls.length; i++) {
            urls[i] = replaceCoordinateMacros(urls[i],
                    touchTracker.getWidth(), touchTracker.getHeight(),
                    touchTracker.getDownX(), touchTracker.getDownY(),
                    touchTracker.getUpX(), touchTracker.getUpY());
        }
    }

    /**
     * Null or empty input is returned as is. Real values are used only when the sum of all six
     * numbers is above zero; otherwise the sizes become 0 and the coordinates -999. For example,
     * width 100 and height 50 with no touch give a sum of 150, so __DOWN_X__ becomes 0. If all six
     * are 0, __DOWN_X__ becomes -999.
     */
    private static String replaceCoordinateMacros(String input, int viewWidth, int viewHeight, int downX, int downY, int upX, int upY) {
        if (!TextUtils.isEmpty(input)) {
            if ((viewWidth + viewHeight + downX + downY + upX + upY) > 0) {
                input = input.replace("__REQ_WIDTH__", String.valueOf(viewWidth))
                        .replace("__REQ_HEIGHT__", String.valueOf(viewHeight))
                        .replace("__WIDTH__", String.valueOf(viewWidth))
                        .replace("__HEIGHT__", String.valueOf(viewHeight))
                        .replace("__DOWN_X__", String.valueOf(downX))
                        .replace("__DOWN_Y__", String.valueOf(downY))
                        .replace("__UP_X__", String.valueOf(upX))
                        .replace("__UP_Y__", String.valueOf(upY));
            } else {
                input = input.replace("__REQ_WIDTH__", "0")
                        .replace("__REQ_HEIGHT__", "0")
                        .replace("__WIDTH__", "0")
                        .replace("__HEIGHT__", "0")
                        .replace("__DOWN_X__", "-999")
                        .replace("__DOWN_Y__", "-999")
                        .replace("__UP_X__", "-999")
                        .replace("__UP_Y__", "-999");
            }
        }
        return input;
    }

    /**
     * Returns without sending for a null event or item, an empty code, a claimOnce result of
     * false, a missing tracking map, or no URLs for the code.
     */
    public static void sendReports(TrackingConstants snifferEvent, AdItem2 item) {
        if (snifferEvent == null || item == null) {
            return;
        }

        String eventCode = snifferEvent.getCode();
        if (TextUtils.isEmpty(eventCode)) {
            return;
        }

        // claimOnce is asked before the tracking map is read, so whatever it records for this code
        // is recorded even when no URL follows.
        boolean eventTriggered = item.claimOnce(eventCode);
        if (!eventTriggered) {
            return;
        }
        HashMap<String, List<String>> trackingMap = item.getTrackingMap();
        if (trackingMap == null) {
            return;
        }

        final List<String> trackingEvent = trackingMap.get(eventCode);
        if (trackingEvent != null && !trackingEvent.isEmpty()) {
            // Invalid URLs are dropped. If none remain, expandMacros returns at once.
            List<String> availableUrls = new ArrayList<>(trackingEvent.size());
            for (String url : trackingEvent) {
                if (SdkDelegate.getInstance().isValidUrl(url)) {
                    availableUrls.add(url);
                }
            }
            expandMacros(availableUrls, snifferEvent);
        }
    }

    /**
     * Each URL gets its own currentTimeMillis reading, so URLs in one batch can carry timestamps
     * that differ by a few milliseconds. An event that implements both provider interfaces gets
     * both sets of macros. The cast checks are equivalent to instanceof, because sendReports has
     * already ruled out a null event.
     */
    private static void expandMacros(List<String> urls, TrackingConstants event) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        int size = urls.size();
        List<String> availableUrls = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            String t = urls.get(i);
            long timestamp = System.currentTimeMillis();
            t = t.replace("$TS", timestamp + "").replace("{TIMESTAMP}", timestamp + "");

            if (AdInfoProvider.class.isAssignableFrom(event.getClass())) {
                AdInfoProvider provider = (AdInfoProvider) event;
                // Requires a non-null tracker from getAdInfo, since its getters are called
                // directly. An empty tracking id turns __CLICK_ID__ into -999.
                TouchTracker adInfo = provider.getAdInfo();

                t = t.replace("${DOWNX}", adInfo.getDownX() + "")
                        .replace("${DOWNY}", adInfo.getDownY() + "")
                        .replace("${UPX}", adInfo.getUpX() + "")
                        .replace("${UPY}", adInfo.getUpY() + "")
                        .replace("__CLICK_ID__", !TextUtils.isEmpty(provider.getTrackingId()) ? provider.getTrackingId() : "-999");
            }

            if (TimedConfigProvider.class.isAssignableFrom(event.getClass())) {
                TimedConfigProvider provider = (TimedConfigProvider) event;
                TrackingEvent trackingEvent = provider.getSettings();

                // ${PROGRESS} must be replaced before {PROGRESS}, because the second text is
                // contained in the first; the other order would leave a stray $ in the URL. With a
                // provider timestamp of 15000, both progress macros and __END_TIME__ become 15000.
                // Scene, behavior and status are fixed at 1, 1 and 0.
                t = t.replace("${PROGRESS}", String.valueOf(provider.getTimestamp()))
                        .replace("{PROGRESS}", String.valueOf(provider.getTimestamp()))
                        .replace("__VIDEO_TIME__", trackingEvent.videoTime + "")
                        .replace("__BEGIN_TIME__", trackingEvent.beginTime + "")
                        .replace("__END_TIME__", provider.getTimestamp() + "")
                        .replace("__PLAY_FIRST_FRAME__", trackingEvent.playFirstFrame + "")
                        .replace("__PLAY_LAST_FRAME__", trackingEvent.playLastFrame + "")
                        .replace("__TYPE__", trackingEvent.type + "")
                        .replace("__SCENE__", "1")
                        .replace("__BEHAVIOR__", "1")
                        .replace("__STATUS__", "0");
            } else {
                // Uses the same replacement order as above; events without playback data report
                // progress as -999.
                t = t.replace("${PROGRESS}", "-999").replace("{PROGRESS}", "-999");
            }
            availableUrls.add(t);
        }
        sendRequests(availableUrls);
    }

    /**
     * All requests share one header map that holds only the configured user agent. Both callbacks
     * ignore the response. An exception while building or sending one URL is swallowed, so the
     * remaining URLs are still tried.
     */
    private static void sendRequests(List<String> urls) {
        final Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", SdkDelegate.getInstance().getConfig().getUserAgent());
        for (String url : urls) {
            try {
                NetworkRequest<String> request = new NetworkRequest<String>(1, url
                        , new Response.Listener<String>() {
                    @Override
                    public void onResponse(Response<String> request) {
                        // nothing
                    }

                    @Override
                    public void onErrorResponse(Response<String> request) {
                        // nothing
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        return headers;
                    }
                };
                SdkDelegate.getInstance().sendRequest(request);
            } catch (Exception e) {
                // nothing to do
            }
        }
    }

    /**
     * Traced values: 1 gives 99, 2 to 6 give 1, 2, 3, 4 and 6, 7 gives 5, 8 gives 7, and anything
     * else gives 0.
     */
    private static int mapReportType(int origin) {
        int result = 0;
        if (origin == 1) {
            result = 99;
        } else if (origin == 2) {
            result = 1;
        } else if (origin == 3) {
            result = 2;
        } else if (origin == 4) {
            result = 3;
        } else if (origin == 5) {
            result = 4;
        } else if (origin == 6) {
            result = 6;
        } else if (origin == 7) {
            result = 5;
        } else if (origin == 8) {
            result = 7;
        }
        return result;
    }
}
