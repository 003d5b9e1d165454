/*
 * Resolves each SDK endpoint by preferring a URL received from a remote link table or saved from
 * an earlier run, and delegating to another ILinksProvider when that value fails the HTTP check.
 * init stores the fallback and starts a single background fetch per process; its response writes
 * each URL it finds into an in-memory two-slot cache and into shared preferences under the
 * matching key. Getters go through readCachedUrl, which reads a preference once per entry and then
 * answers from memory. init must run before any getter that needs the fallback, because
 * fallbackProvider is null until then.
 */
package com.xyz.sdk.e.components.links;

import android.content.Context;

import com.xyz.sdk.ads.IFullCustomParams;
import com.xyz.sdk.e.biz.config.AdConfigParams;
import com.xyz.sdk.e.biz.config.ILinksProvider;
import com.xyz.sdk.e.biz.params.ICommonParams;
import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.common.ISPUtils;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.network.core.RequestQueue;
import com.xyz.sdk.e.network.core.Request2;
import com.xyz.sdk.e.network.core.Response;
import com.xyz.sdk.e.network.core.RetryPolicy;
import com.xyz.sdk.e.network.e.StringRequest;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.Map;

import org.json.JSONObject;

public class SpCachedLinksProvider implements ILinksProvider {

    /**
     * Preference keys under which fetched URLs persist across process restarts; each getter reads
     * the same key that its branch in the response handler writes.
     */
    public static final String LOCATION_INFO_URL_KEY = "SP_LINK_LOCATION_INFO_URL";
    public static final String NEW_LOCATION_INFO_URL_KEY = "SP_LINK_NEW_LOCATION_INFO_URL";
    public static final String EXT_INFO_URL_KEY = "SP_LINK_EXT_INFO_URL";
    public static final String VTA_INFO_URL_KEY = "SP_LINK_VTA_INFO_URL";
    public static final String CLOUD_CTRL_URL_KEY = "SP_LINK_CLOUD_CTRL_URL";
    public static final String DSP_REQUEST_URL_KEY = "SP_LINK_DSP_REQUEST_URL";
    public static final String UNION_REQUEST_URL_KEY = "SP_LINK_UNION_REQUEST_URL";
    public static final String SDK_REQUEST_REPORT_URL_KEY = "SP_LINK_SDK_REQUEST_REPORT_URL";
    public static final String SDK_RETURN_REPORT_URL_KEY = "SP_LINK_SDK_RETURN_REPORT_URL";
    public static final String SDK_SHOW_REPORT_URL_KEY = "SP_LINK_SDK_SHOW_REPORT_URL";
    public static final String SDK_CLICK_REPORT_URL_KEY = "SP_LINK_SDK_CLICK_REPORT_URL";
    public static final String SDK_COMMON_REPORT_URL_KEY = "SP_LINK_SDK_COMMON_REPORT_URL";
    public static final String HBASE_LINK_URL_KEY = "SP_LINK_HBASE_LINK_URL";
    public static final String HISTORY_LOCATION_INFO_URL_KEY = "SP_LINK_HISTORY_LOCATION_INFO_URL";
    public static final String APP_LIST_URL_KEY = "SP_LINK_APP_LIST_URL";
    public static final String EXTERNAL_LOG_URL_KEY = "SP_LINK_EXTERNAL_LOG_URL";
    public static final String EXTERNAL_CTRL_URL_KEY = "SP_LINK_EXTERNAL_CTRL_URL";
    public static final String TRIGGER_REPORT_URL_KEY = "SP_LINK_TRIGGER_REPORT_URL";
    public static final String FINAL_PLAY_URL_KEY = "SP_LINK_SDK_FINAL_PLAY_URL";
    /**
     * Static, so the remote fetch happens at most once per process even if several instances call
     * init.
     */
    private static boolean fetchStarted;
    private static String urlTemplate;
    private ILinksProvider fallbackProvider;
    /**
     * Each array caches one endpoint: slot 0 is set to "1" once the preference has been read, and
     * slot 1 holds the URL taken from the preference or from the remote response.
     */
    private String[] vtaInfoCache = new String[2];
    private String[] locationInfoCache = new String[2];
    private String[] newLocationInfoCache = new String[2];
    private String[] extInfoCache = new String[2];
    private String[] historyLocationInfoCache = new String[2];
    private String[] cloudCtrlCache = new String[2];
    private String[] dspRequestCache = new String[2];
    private String[] sdkRequestReportCache = new String[2];
    private String[] sdkReturnReportCache = new String[2];
    private String[] sdkShowReportCache = new String[2];
    private String[] sdkClickReportCache = new String[2];
    private String[] sdkCommonReportCache = new String[2];
    private String[] triggerReportCache = new String[2];
    private String[] finalPlayCache = new String[2];
    private String[] hbaseLinkCache = new String[2];
    private String[] appListCache = new String[2];
    private String[] externalLogCache = new String[2];
    private String[] externalCtrlCache = new String[2];
    /**
     * These collaborators are looked up through CM when the instance is constructed, so their
     * implementations must already be available to CM at that point.
     */
    private IStringUtils stringUtils = CM.use(IStringUtils.class);
    private ISPUtils spUtils = CM.use(ISPUtils.class);
    private AdConfigParams configSwitches = CM.use(AdConfigParams.class);
    private IPresetParams presetParams = CM.use(IPresetParams.class);
    private IFullCustomParams fullCustomParams = CM.use(IFullCustomParams.class);

    /**
     * Every getter follows this pattern: take the cached or stored value, and if isHttpUrl rejects
     * it, call the same method on fallbackProvider instead.
     */
    @Override
    public String appListUrl(Context context) {
        String url = readCachedUrl(context, appListCache, APP_LIST_URL_KEY);
        if (!stringUtils.isHttpUrl(url)) {
            return fallbackProvider.appListUrl(context);
        }
        return url;
    }

    @Override
    public String extInfoUrl(Context context) {
        // Backed by the remote "front" entry.
        String url = readCachedUrl(context, extInfoCache, EXT_INFO_URL_KEY);
        if (!stringUtils.isHttpUrl(url)) {
            return fallbackProvider.extInfoUrl(context);
        }
        return url;
    }

    @Override
    public String externalCtrlUrl(Context context) {
        String url = readCachedUrl(context, externalCtrlCache, EXTERNAL_CTRL_URL_KEY);
        if (!stringUtils.isHttpUrl(url)) {
            return fallbackProvider.externalCtrlUrl(context);
        }
        return url;
    }

    @Override
    public String externalLogUrl(Context context) {
        String url = readCachedUrl(context, externalLogCache, EXTERNAL_LOG_URL_KEY);
        if (!stringUtils.isHttpUrl(url)) {
            return fallbackProvider.externalLogUrl(context);
        }
        return url;
    }

    @Override
    public String finalPlayUrl(Context context) {
        String url = readCachedUrl(context, finalPlayCache, FINAL_PLAY_URL_KEY);
        if (!stringUtils.isHttpUrl(url)) {
            return fallbackProvider.finalPlayUrl(context);
        }
        return url;
    }

    @Override
    public String hbaseLinkUrl(Context context) {
        // Backed by the remote "dsptags" entry.
        String url = readCachedUrl(context, hbaseLinkCache, HBASE_LINK_URL_KEY);
        if (!stringUtils.isHttpUrl(url)) {
            return fallbackProvider.hbaseLinkUrl(context);
        }
        return url;
    }

    @Override
    public String historyLocationInfoUrl(Context context) {
        String url = readCachedUrl(context, historyLocationInfoCache, HISTORY_LOCATION_INFO_URL_KEY);
        if (!stringUtils.isHttpUrl(url)) {
            return fallbackProvider.historyLocationInfoUrl(context);
        }
        return url;
    }

    @Override
    public String hzRequestUrl(Context context) {
        // Reads the cache filled from the remote "dsp" entry; the method, cache and key names
        // differ but all refer to this one endpoint.
        String url = readCachedUrl(context, dspRequestCache, DSP_REQUEST_URL_KEY);
        if (!stringUtils.isHttpUrl(url)) {
            return fallbackProvider.hzRequestUrl(context);
        }
        return url;
    }

    @Override
    public String locationInfoUrl(Context context) {
        String url = readCachedUrl(context, locationInfoCache, LOCATION_INFO_URL_KEY);
        if (!stringUtils.isHttpUrl(url)) {
            return fallbackProvider.locationInfoUrl(context);
        }
        return url;
    }

    @Override
    public String newLocationInfoUrl(Context context) {
        // Unlike the other getters, this goes through resolveNewLocationInfoUrl, which already
        // substitutes a built-in host when nothing valid is cached, so fallbackProvider is reached
        // only if isHttpUrl also rejects that built-in URL.
        String url = resolveNewLocationInfoUrl(context);
        if (!stringUtils.isHttpUrl(url)) {
            return fallbackProvider.newLocationInfoUrl(context);
        }
        return url;
    }

    @Override
    public String pollingUrl(Context context) {
        // Backed by the remote "advctrl" entry stored under CLOUD_CTRL_URL_KEY.
        String url = readCachedUrl(context, cloudCtrlCache, CLOUD_CTRL_URL_KEY);
        if (!stringUtils.isHttpUrl(url)) {
            return fallbackProvider.pollingUrl(context);
        }
        return url;
    }

    @Override
    public String sdkClickReportUrl(Context context) {
        String url = readCachedUrl(context, sdkClickReportCache, SDK_CLICK_REPORT_URL_KEY);
        if (!stringUtils.isHttpUrl(url)) {
            return fallbackProvider.sdkClickReportUrl(context);
        }
        return url;
    }

    @Override
    public String sdkCommonReportUrl(Context context) {
        String url = readCachedUrl(context, sdkCommonReportCache, SDK_COMMON_REPORT_URL_KEY);
        if (!stringUtils.isHttpUrl(url)) {
            return fallbackProvider.sdkCommonReportUrl(context);
        }
        return url;
    }

    @Override
    public String sdkRequestReportUrl(Context context) {
        String url = readCachedUrl(context, sdkRequestReportCache, SDK_REQUEST_REPORT_URL_KEY);
        if (!stringUtils.isHttpUrl(url)) {
            return fallbackProvider.sdkRequestReportUrl(context);
        }
        return url;
    }

    @Override
    public String sdkReturnReportUrl(Context context) {
        String url = readCachedUrl(context, sdkReturnReportCache, SDK_RETURN_REPORT_URL_KEY);
        if (!stringUtils.isHttpUrl(url)) {
            return fallbackProvider.sdkReturnReportUrl(context);
        }
        return url;
    }

    @Override
    public String sdkShowReportUrl(Context context) {
        String url = readCachedUrl(context, sdkShowReportCache, SDK_SHOW_REPORT_URL_KEY);
        if (!stringUtils.isHttpUrl(url)) {
            return fallbackProvider.sdkShowReportUrl(context);
        }
        return url;
    }

    @Override
    public String triggerReportUrl(Context context) {
        String url = readCachedUrl(context, triggerReportCache, TRIGGER_REPORT_URL_KEY);
        if (!stringUtils.isHttpUrl(url)) {
            return fallbackProvider.triggerReportUrl(context);
        }
        return url;
    }

    @Override
    public String vtaInfoUrl(Context context) {
        // Backed by the remote "source" entry.
        String url = readCachedUrl(context, vtaInfoCache, VTA_INFO_URL_KEY);
        if (!stringUtils.isHttpUrl(url)) {
            return fallbackProvider.vtaInfoUrl(context);
        }
        return url;
    }

    // Downloads the remote link table once per process and stores every received URL.
    private void fetchRemoteUrls(final Context context) {
        // The flag is set before any network work, so later calls return at once even if this
        // attempt stops early on an invalid URL or the request fails; nothing retries within the
        // process.
        if (fetchStarted) return;
        fetchStarted = true;
        // The isEnabled switch chooses between the adlink-test and adlink paths, and the app type
        // id fills the %s placeholder; for example, an id of 12 with the switch off gives
        // .../adlink/12/url.json.
        if (configSwitches.isEnabled(context)) {
            urlTemplate = "https://sdk-link.adsvc.example/adlink-test/%s/url.json";
        } else {
            urlTemplate = "https://sdk-link.adsvc.example/adlink/%s/url.json";
        }

        final String urlStr = String.format(urlTemplate, fullCustomParams.appTypeId());
        // If the formatted string is rejected by isHttpUrl, nothing is requested and the getters
        // keep using stored or fallback URLs.
        if (!stringUtils.isHttpUrl(urlStr)) {
            return;
        }

        Request2<String> request = new StringRequest(0, urlStr, new Response.Callback<String>() {

            @Override
            public void onResponse(Response<String> response) {
                // Each key is handled on its own: a missing key leaves that endpoint's cache and
                // preference untouched, while a present key overwrites slot 1 at once, so getters
                // called later in this process see the new URL without rereading preferences.
                try {
                    String text = response.body;
                    // A body that is not a JSON object throws here before any cache is changed,
                    // and the catch below only prints the stack trace.
                    JSONObject json = new JSONObject(text);
                    if (json.has("pos")) {
                        // optString turns a non-string value into its text form; the getter still
                        // checks the stored value with isHttpUrl before using it.
                        locationInfoCache[1] = json.optString("pos");
                        spUtils.putString(context, LOCATION_INFO_URL_KEY, locationInfoCache[1]);
                    }
                    if (json.has("newpos")) {
                        newLocationInfoCache[1] = json.optString("newpos");
                        spUtils.putString(context, NEW_LOCATION_INFO_URL_KEY, newLocationInfoCache[1]);
                    }
                    if (json.has("front")) {
                        extInfoCache[1] = json.optString("front");
                        spUtils.putString(context, EXT_INFO_URL_KEY, extInfoCache[1]);
                    }
                    if (json.has("source")) {
                        vtaInfoCache[1] = json.optString("source");
                        spUtils.putString(context, VTA_INFO_URL_KEY, vtaInfoCache[1]);
                    }
                    if (json.has("advctrl")) {
                        cloudCtrlCache[1] = json.optString("advctrl");
                        spUtils.putString(context, CLOUD_CTRL_URL_KEY, cloudCtrlCache[1]);
                    }
                    // "dsp" feeds hzRequestUrl; likewise "dsptags" feeds hbaseLinkUrl and
                    // "advctrl" feeds pollingUrl, so the JSON keys and method names do not line up
                    // one to one.
                    if (json.has("dsp")) {
                        dspRequestCache[1] = json.optString("dsp");
                        spUtils.putString(context, DSP_REQUEST_URL_KEY, dspRequestCache[1]);
                    }
                    if (json.has("sdkreq")) {
                        sdkRequestReportCache[1] = json.optString("sdkreq");
                        spUtils.putString(context, SDK_REQUEST_REPORT_URL_KEY, sdkRequestReportCache[1]);
                    }
                    if (json.has("sdkret")) {
                        sdkReturnReportCache[1] = json.optString("sdkret");
                        spUtils.putString(context, SDK_RETURN_REPORT_URL_KEY, sdkReturnReportCache[1]);
                    }
                    if (json.has("sdkshow")) {
                        sdkShowReportCache[1] = json.optString("sdkshow");
                        spUtils.putString(context, SDK_SHOW_REPORT_URL_KEY, sdkShowReportCache[1]);
                    }
                    if (json.has("sdkclk")) {
                        sdkClickReportCache[1] = json.optString("sdkclk");
                        spUtils.putString(context, SDK_CLICK_REPORT_URL_KEY, sdkClickReportCache[1]);
                    }
                    if (json.has("sdkrpt")) {
                        sdkCommonReportCache[1] = json.optString("sdkrpt");
                        spUtils.putString(context, SDK_COMMON_REPORT_URL_KEY, sdkCommonReportCache[1]);
                    }
                    if (json.has("dsptags")) {
                        hbaseLinkCache[1] = json.optString("dsptags");
                        spUtils.putString(context, HBASE_LINK_URL_KEY, hbaseLinkCache[1]);
                    }
                    if (json.has("hispos")) {
                        historyLocationInfoCache[1] = json.optString("hispos");
                        spUtils.putString(context, HISTORY_LOCATION_INFO_URL_KEY, historyLocationInfoCache[1]);
                    }
                    if (json.has("applist")) {
                        appListCache[1] = json.optString("applist");
                        spUtils.putString(context, APP_LIST_URL_KEY, appListCache[1]);
                    }
                    if (json.has("advextlog")) {
                        externalLogCache[1] = json.optString("advextlog");
                        spUtils.putString(context, EXTERNAL_LOG_URL_KEY, externalLogCache[1]);
                    }
                    if (json.has("advext")) {
                        externalCtrlCache[1] = json.optString("advext");
                        spUtils.putString(context, EXTERNAL_CTRL_URL_KEY, externalCtrlCache[1]);
                    }
                    if (json.has("sdktrigger")) {
                        triggerReportCache[1] = json.optString("sdktrigger");
                        spUtils.putString(context, TRIGGER_REPORT_URL_KEY, triggerReportCache[1]);
                    }
                    if (json.has("sdkfinalplay")) {
                        finalPlayCache[1] = json.optString("sdkfinalplay");
                        spUtils.putString(context, FINAL_PLAY_URL_KEY, finalPlayCache[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Errors are ignored, which leaves the getters with whatever readCachedUrl finds in
            // preferences, or else the fallback provider.
            @Override
            public void onErrorResponse(Response<String> error) {

            }
        }) {

            // Adds request parameters on top of the common parameter map: a fixed reqcode, the
            // current epoch milliseconds as localtime, and the preset timezone passed through
            // notNull.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = CM.use(ICommonParams.class).commonParamMap();
                params.put("reqcode", "null");
                params.put("localtime", stringUtils.string(System.currentTimeMillis()));
                params.put("timezone", stringUtils.notNull(presetParams.timezone()));
                return params;
            }
        };
        // Only getTimeout is overridden, which sets the request's timeout value to 2000.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getTimeout() {
                return 2000;
            }
        });
        // The request is queued and answered later through the callback, so fetchRemoteUrls
        // returns before any cache is filled; getters called in the meantime use stored or
        // fallback values.
        RequestQueue.getInstance(context).add(request);
    }

    /**
     * Must be called before the getters: it sets fallbackProvider, using DefaultLinksProvider when
     * null is passed, and then starts the fetch.
     */
    public void init(Context context, ILinksProvider provider) {
        // The response callback captures this application context for its preference writes, so
        // the pending request keeps no shorter-lived context.
        Context ctx = context.getApplicationContext();
        fallbackProvider = provider != null ? provider : new DefaultLinksProvider();
        fetchRemoteUrls(ctx);
    }

    // cache[0] marks that the stored preference was already read, cache[1] holds the URL.
    private String readCachedUrl(Context context, String[] cache, String cacheKey) {
        // A non-empty slot 1 wins straight away, so a URL written by the network callback is
        // served even if the preference was read earlier.
        if (!stringUtils.isEmpty(cache[1])) {
            return cache[1];
        }
        // Once the preference has been read, an empty or absent result is returned from memory and
        // not read again; for example, on a fresh install the first call stores whatever getString
        // returns for the missing key (the default passed is null), and later calls return that
        // same value without touching storage.
        if ("1".equals(cache[0])) {
            return cache[1];
        }
        // Because slot 0 is marked before the read, the preference is read at most once per cache
        // in this instance.
        cache[0] = "1";
        cache[1] = spUtils.getString(context, cacheKey, null);
        return cache[1];
    }

    /**
     * Public so that callers can get the new-location URL with built-in defaults rather than the
     * fallback provider's: a valid cached value comes first, then the switch picks a test host
     * over plain http or the production host over https.
     */
    public String resolveNewLocationInfoUrl(Context context) {
        String url = readCachedUrl(context, newLocationInfoCache, NEW_LOCATION_INFO_URL_KEY);
        if (stringUtils.isHttpUrl(url)) {
            return url;
        }
        if (configSwitches.isEnabled(context)) {
            return "http://test-geoapi-inside.adsvc.example" + "/geo-api/city-info/location";
        }
        return "https://geoapi-inside.adsvc.example" + "/geo-api/city-info/location";
    }
}
