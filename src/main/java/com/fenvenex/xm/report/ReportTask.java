/*
 * Runs as an AppTask that sends one ReportSource. It builds a map of device and app fields from
 * the SDK config and custom parameters and overlays the source's query parameters. AdConfig may
 * then transform the map, and it is posted as request parameters, together with the source's
 * headers, to each valid URL from getUrls. When the isclientreport parameter is 1, it also
 * enqueues plain requests carrying only a User-Agent header to the event URLs of a ReportParams.
 * Any exception ends run silently.
 */
package com.fenvenex.xm.report;

import com.solmevik.network.request.NetworkRequest;
import com.fenvenex.shadow.base.AdConfig;
import com.fenvenex.shadow.base.AppTask;
import com.fenvenex.shadow.base.ICustomParams;
import com.fenvenex.shadow.base.PresetParams;
import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.Response;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.base.ShadowLog;

import java.util.HashMap;
import java.util.Map;

public class ReportTask implements AppTask {
    private ReportSource params;

    public ReportTask(ReportSource params) {
        this.params = params;
    }

    @Override
    public String getName() {
        return params.getUrl();
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    public void run() {
        String[] urls = params.getUrls();
        // This return comes before the client-report block, so an empty getUrls also means the
        // event URLs are never requested.
        if (urls == null || urls.length == 0) {
            return;
        }
        try {
            Map<String, String> healthyParams;
            PresetParams presetParams = SdkDelegate.getInstance().getConfig();
            final ICustomParams customParams = SdkDelegate.getInstance().getCustomParams();

            // Text values are encoded with encodeValue, latitude, longitude and operator type go
            // through toParam, and the coordinate time through formatTime.
            healthyParams = new HashMap<>();
            healthyParams.put("softtype", SdkDelegate.getInstance().encodeValue(customParams.softType())); // 包类型
            healthyParams.put("softname", SdkDelegate.getInstance().encodeValue(customParams.softName())); // 应用名称
            healthyParams.put("position", SdkDelegate.getInstance().encodeValue(presetParams.getPosition()));
            healthyParams.put("imei", SdkDelegate.getInstance().encodeValue(presetParams.getImei())); // imei
            healthyParams.put("qid", SdkDelegate.getInstance().encodeValue(customParams.appQid()));
            healthyParams.put("typeid", SdkDelegate.getInstance().encodeValue(customParams.appTypeId()));
            healthyParams.put("ver", SdkDelegate.getInstance().encodeValue(presetParams.getVersion()));
            healthyParams.put("ttaccid", SdkDelegate.getInstance().encodeValue(customParams.accId()));
            healthyParams.put("deviceid", SdkDelegate.getInstance().encodeValue(presetParams.getDeviceId()));
            healthyParams.put("os", SdkDelegate.getInstance().encodeValue(presetParams.getOs()));
            healthyParams.put("lat", SdkDelegate.getInstance().toParam(presetParams.getLatitude()));
            healthyParams.put("lng", SdkDelegate.getInstance().toParam(presetParams.getLongitude()));
            healthyParams.put("coordtime", SdkDelegate.getInstance().formatTime(presetParams.getCoordTime()));
            healthyParams.put("vendor", SdkDelegate.getInstance().encodeValue(presetParams.getVendor()));
            healthyParams.put("network", SdkDelegate.getInstance().encodeValue(presetParams.getNetwork()));
            healthyParams.put("operatortype", SdkDelegate.getInstance().toParam(presetParams.getOperatorType()));
            healthyParams.put("city", SdkDelegate.getInstance().encodeValue(presetParams.getCity()));
            healthyParams.put("oaid", SdkDelegate.getInstance().encodeValue(customParams.oaid()));
            healthyParams.put("aaid", SdkDelegate.getInstance().encodeValue(customParams.aaid()));
            healthyParams.put("hispidc", SdkDelegate.getInstance().encodeValue(presetParams.getHisPidc()));
            healthyParams.put("hispid", SdkDelegate.getInstance().encodeValue(presetParams.getHisPid()));
            healthyParams.put("hiscidc", SdkDelegate.getInstance().encodeValue(presetParams.getHisCidc()));
            healthyParams.put("hiscid", SdkDelegate.getInstance().encodeValue(presetParams.getHisCid()));
            healthyParams.put("srcplat", SdkDelegate.getInstance().encodeValue(presetParams.getSrcPlat()));
            healthyParams.put("srcqid", SdkDelegate.getInstance().encodeValue(presetParams.getSrcQid()));

            // Added after the device fields, so a key the source shares with them replaces the
            // device value.
            healthyParams.putAll(params.getQueryParams());

            AdConfig adConfig = SdkDelegate.getInstance().getAdConfig();
            if (adConfig != null) {
                // The map returned by processParams is the one used from here on.
                healthyParams = adConfig.processParams(healthyParams);
            }

            for (final String innerReportUrl : urls) {
                if (SdkDelegate.getInstance().isValidUrl(innerReportUrl)) {
                    // Returned from getParams, so it is sent as request parameters, not as
                    // headers. Every request in the loop shares this one map instance.
                    final Map<String, String> headers = healthyParams;
                    NetworkRequest<String> networkRequest = new NetworkRequest<String>(
                            1,
                            innerReportUrl,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(Response<String> response) {
                                    // Responses are only logged, and only in debug mode.
                                    if (SdkDelegate.getInstance().isDebugMode() && response != null) {
                                        ShadowLog.d("xm", "onResponse::response=" + response.result);
                                    }
                                }

                                @Override
                                public void onErrorResponse(Response<String> response) {
                                    if (SdkDelegate.getInstance().isDebugMode() && response != null) {
                                        ShadowLog.d("xm", "onErrorResponse::response=" + response.result);
                                    }
                                }
                            }
                    ) {
                        @Override
                        protected Map<String, String> getParams() {
                            return headers;
                        }

                        @Override
                        public Map<String, String> getHeaders() {
                            // The source's header map is read each time the request asks for
                            // headers.
                            return ReportTask.this.params.getHeaders();
                        }
                    };
                    SdkDelegate.getInstance().enqueue(networkRequest);
                }
            }

            // 客户端上报地址
            String isClientReported = params.getQueryParams().get("isclientreport");
            // Compares the stored, already-encoded isclientreport value with the exact text 1.
            if ("1".equals(isClientReported)) {
                // Requires the source to be a ReportParams. Any other ReportSource reaching this
                // point throws a ClassCastException, which the catch below swallows after the main
                // requests are already queued.
                String[] reportUrls = ((ReportParams) params).getReportUrls();
                if (reportUrls == null || reportUrls.length == 0) {
                    // Leaves only the client-report part; the requests above are already enqueued.
                    return;
                }

                // Holds the user agent straight from the config, without the encodeValue step that
                // ReportParams applies to its header.
                final Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", presetParams.getUserAgent());
                for (int i = 0, urlsLength = reportUrls.length; i < urlsLength; i++) {
                    final String url = reportUrls[i];

                    if (SdkDelegate.getInstance().isValidUrl(url)) {
                        // Uses method code 0 and does not override getParams, so nothing from the
                        // parameter map is attached.
                        NetworkRequest<String> networkRequest = new NetworkRequest<String>(
                                0,
                                url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(Response<String> request) {
                                        // nothing
                                    }

                                    @Override
                                    public void onErrorResponse(Response<String> request) {
                                        // nothing
                                    }
                                }
                        ) {
                            @Override
                            public Map<String, String> getHeaders() {
                                return headers;
                            }
                        };
                        SdkDelegate.getInstance().enqueue(networkRequest);
                    }
                }
            }
        } catch (Exception e) {
            // nothing to do here
        }
    }
}
