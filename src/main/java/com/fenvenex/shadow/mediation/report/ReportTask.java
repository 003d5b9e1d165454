/*
 * Runs one ReportEvent as a queued task. It checks the event's tagId as a URL, merges
 * SdkDelegate's headers with the event's params and lets the AdConfig rewrite them when one is
 * present. It then enqueues a NetworkRequest whose getParams returns the merged map. Response and
 * error callbacks do nothing.
 */
package com.fenvenex.shadow.mediation.report;

import com.solmevik.network.request.NetworkRequest;
import com.fenvenex.shadow.base.AdConfig;
import com.fenvenex.shadow.base.AppTask;
import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.Response;
import com.fenvenex.shadow.base.SdkDelegate;

import java.util.HashMap;
import java.util.Map;

public class ReportTask implements AppTask {
    private ReportEvent event;

    public ReportTask(ReportEvent event) {
        this.event = event;
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    public String getName() {
        return event.getEventName();
    }

    @Override
    public void run() {
        String url = event.getTagId();
        // An event whose tagId fails isValidUrl is dropped without building a request.
        if (!SdkDelegate.getInstance().isValidUrl(url)){
            return;
        }
        try {
            Map<String, String> params = new HashMap<>();
            params.putAll(SdkDelegate.getInstance().getHeaders());
            // Event params are added after the headers, so an event key overrides a header with
            // the same name.
            params.putAll(event.getParams());
            AdConfig adConfig = SdkDelegate.getInstance().getAdConfig();
            if (adConfig != null) {
                // processParams may return a different map, so params is reassigned before being
                // captured.
                params = adConfig.processParams(params);
            }
            NetworkRequest request;
            // The anonymous request subclass can only capture an effectively final variable, hence
            // this copy.
            final Map<String, String> finalParams = params;
            request = new NetworkRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(Response<String> response) {
                }

                @Override
                public void onErrorResponse(Response<String> response) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return finalParams;
                }
            };
            SdkDelegate.getInstance().enqueue(request);
        }catch (Exception e){

        }
    }
}
