/*
 * Holds one report: two URL arrays, a header map and a query-parameter map, all filled in the
 * constructor and read through the ReportSource getters by ReportTask. Every value passes through
 * SdkDelegate.encodeValue in putParam or putHeader, so the maps hold encoded text; numbers and
 * booleans are first turned to text with toParam. The getters return the live maps and arrays, so
 * entries added later with putParam or putHeader are visible to whoever holds them.
 */
package com.fenvenex.xm.report;

import com.fenvenex.shadow.base.SdkDelegate;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ReportParams implements ReportSource {
    private static final String HEADER_USER_AGENT = "User-Agent";
    private static final String KEY_ADV_ID = "adv_id";
    private static final String KEY_NEWS_TYPE = "newstype";
    private static final String KEY_FROM = "from";
    private static final String KEY_TO = "to";
    private static final String KEY_IDX = "idx";
    private static final String KEY_REFER = "refer";
    private static final String KEY_IS_CLIENT_REPORT = "isclientreport";
    private static final String KEY_REPORT_URL = "reporturl";
    private static final String KEY_REQ_TYPE = "reqtype";
    private static final String KEY_PG_NUM = "pgnum";
    private static final String KEY_API_VER = "apiver";
    private static final String KEY_IS_RETREAT_AD = "isretreatad";
    private static final String KEY_IS_DOWNLOAD = "isdownload";
    private static final String KEY_IS_FIRST = "isfirst";
    private static final String KEY_IS_HB_ICON = "ishbicon";
    private static final String KEY_SLOT_ID_VAL = "slotidval";
    private static final String KEY_FREQUENCY = "frequency";
    private static final String KEY_DEEPNESS = "deepness";
    private static final String KEY_REQ_TIME = "reqtime";
    private static final String KEY_TIME_RUNNER = "timerunner";
    private static final String KEY_IS_FLAGSHIP = "isflagship";
    private static final String KEY_GAME_TYPE = "gametype";
    private static final String KEY_USER_PATH = "userpath";
    private static final String KEY_USER_AGENT = "useragent";
    private static final String KEY_APP_ID = "appid";
    private static final String KEY_TAG_ID = "tagid";
    private Map<String, String> headers = new HashMap<>();
    private Map<String, String> params = new HashMap<>();
    /**
     * Event URLs; ReportTask requests these directly only when isclientreport is 1, and they are
     * also summarized in the reporturl parameter.
     */
    private String[] reportUrls;
    /**
     * Returned by getUrls; ReportTask sends every parameter in this object to each of these URLs.
     */
    private String[] clickUrls;

    /**
     * The first array parameter is stored as clickUrls and the second as reportUrls. ReportHelper
     * passes the ad's report URL first and the event URLs second.
     */
    public ReportParams(String[] clickUrls, String[] reportUrls, String clientUA, String advId, String newsType, String from, String to, int idx,
                        boolean isClientReport, int reqType, int pgNum, String apiVer,
                        String isRetreatAd, String isDownloadApp, String isFirst,
                        String slotIdVal, String gameType, String appId, String tagId) {
        this.clickUrls = clickUrls;
        this.reportUrls = reportUrls;
        // The user agent is stored twice, as a header here and as the useragent parameter further
        // down.
        putHeader(HEADER_USER_AGENT, clientUA);
        putParam(KEY_ADV_ID, advId);
        putParam(KEY_NEWS_TYPE, newsType);
        putParam(KEY_FROM, from);
        putParam(KEY_TO, to);
        putParam(KEY_IDX, SdkDelegate.getInstance().toParam(idx));
        putParam(KEY_REFER, "null");
        putParam(KEY_IS_CLIENT_REPORT, SdkDelegate.getInstance().toParam(isClientReport));
        // put report urls
        String debugStr;
        // Example: ["a,b", "c"] gives "[a,b, c]" from Arrays.toString. Replacing commas with tabs
        // gives "[a\tb\t c]", including a comma that was inside a URL. Dropping the brackets
        // leaves "a\tb\t c", with the space after the tab kept. A null or empty array gives the
        // text null.
        if (reportUrls == null || reportUrls.length == 0) {
            debugStr = "null";
        } else {
            debugStr = Arrays.toString(reportUrls).replace(",", "\t");
            debugStr = debugStr.substring(1, debugStr.length() - 1);
        }
        putParam(KEY_REPORT_URL, debugStr);
        putParam(KEY_REQ_TYPE, SdkDelegate.getInstance().toParam(reqType));
        putParam(KEY_PG_NUM, SdkDelegate.getInstance().toParam(pgNum));
        putParam(KEY_API_VER, apiVer);
        // Any value other than exactly "1", null included, is stored as "0".
        putParam(KEY_IS_RETREAT_AD, !"1".equals(isRetreatAd) ? "0" : "1");
        putParam(KEY_IS_DOWNLOAD, isDownloadApp);
        putParam(KEY_IS_FIRST, isFirst);
        putParam(KEY_IS_HB_ICON, "null");
        putParam(KEY_SLOT_ID_VAL, slotIdVal);
        putParam(KEY_FREQUENCY, "null");
        putParam(KEY_DEEPNESS, "null");
        putParam(KEY_REQ_TIME, "null");
        putParam(KEY_TIME_RUNNER, "null");
        putParam(KEY_IS_FLAGSHIP, "0");
        putParam(KEY_GAME_TYPE, gameType);
        putParam(KEY_USER_PATH, "null");
        putParam(KEY_USER_AGENT, clientUA);
        putParam(KEY_APP_ID, appId);
        putParam(KEY_TAG_ID, tagId);
    }

    @Override
    public Map<String, String> getQueryParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String[] getUrls() {
        return clickUrls;
    }

    /**
     * Encodes the value before storing it; putting a key again overwrites its earlier value.
     */
    public void putParam(String key, String value) {
        String urlEncodeValue = SdkDelegate.getInstance().encodeValue(value);
        params.put(key, urlEncodeValue);
    }

    public void putHeader(String key, String value) {
        String urlEncodeValue = SdkDelegate.getInstance().encodeValue(value);
        headers.put(key, urlEncodeValue);
    }

    public String[] getReportUrls() {
        return reportUrls;
    }

    /**
     * Fixed name, used by ReportTask.getName as the task name.
     */
    @Override
    public String getUrl() {
        return "xm_union_report";
    }
}
