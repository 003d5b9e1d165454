/*
 * Routes an ad event to the right reporter and sends SDK log entries. dispatch hands NativeAd
 * instances to ReportDispatcher. For every other AdItem, it builds parameters with ReportHelper
 * and submits a ReportTask. sendLog posts a form, made of the delegate's common headers plus the
 * given fields, to the URL that getSdkVersion returns.
 */
package com.fenvenex.xm.report;

import com.solmevik.network.request.NetworkRequest;
import com.fenvenex.shadow.base.ParamInterceptor;
import com.fenvenex.shadow.base.Response;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.adinfo.AdItem2;
import com.fenvenex.xm.adinfo.NativeAd;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReportSender {

    public static void dispatch(int reportType, AdItem adItem) {
        if (adItem == null) {
            return;
        }
        if (adItem instanceof NativeAd) {
            ReportDispatcher.dispatch(reportType, (NativeAd) adItem);
        } else {
            // Any AdItem that is not a NativeAd is cast to AdItem2, so it has to be one. A null
            // parameter object means nothing is submitted.
            ReportParams mediaParams = ReportHelper.createParams(reportType, (AdItem2) adItem);
            if (mediaParams != null) {
                ReportTask task = new ReportTask(mediaParams);
                SdkDelegate.getInstance().submit(task);
            }
        }
    }

    public static void sendLog(String sdkType, int followPath, String content, String batch, String adId, String reqId, String xmAdId, String info) {
        try {
            String url = SdkDelegate.getInstance().getSdkVersion();
            // Method 1 request; both response callbacks are empty, so the result is ignored.
            NetworkRequest request = new NetworkRequest(1, url, new Response.Listener<String>() {

                @Override
                public void onResponse(Response<String> result) {
                }

                @Override
                public void onErrorResponse(Response<String> result) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Parameters are built only when the request asks for them. Any exception
                    // while building yields an empty map instead of propagating.
                    try {
                        Map<String, String> map = new HashMap<>();
                        map.putAll(SdkDelegate.getInstance().getHeaders());
                        map.put("sdktype", sdkType);
                        // The raw followPath number is translated by the delegate before it is
                        // sent.
                        map.put("followpath", SdkDelegate.getInstance().getFollowPath(followPath));
                        JSONObject addition = new JSONObject();
                        addition.put("content", content);
                        map.put("additional", addition.toString());
                        map.put("batch", SdkDelegate.getInstance().safeString(batch));
                        map.put("adid", SdkDelegate.getInstance().safeString(adId));
                        map.put("ad_id", SdkDelegate.getInstance().safeString(xmAdId));
                        map.put("platform", "DSP");
                        map.put("appid", SdkDelegate.getInstance().safeString(reqId));
                        map.put("info", SdkDelegate.getInstance().safeString(info));
                        // When an interceptor is configured, the map it returns is sent instead of
                        // the built one.
                        ParamInterceptor i = SdkDelegate.getInstance().getAdConfig();
                        if (i != null) {
                            return i.intercept(map);
                        }
                        return map;
                    } catch (Exception e) {
                        return Collections.EMPTY_MAP;
                    }
                }
            };
            SdkDelegate.getInstance().submit(request);
        } catch (Exception e) {
            // Errors while building or submitting the request are swallowed and printed only in
            // debug mode.
            if (SdkDelegate.getInstance().isDebugMode()) {
                e.printStackTrace();
            }
        }
    }

}
