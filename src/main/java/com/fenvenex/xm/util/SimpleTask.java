/*
 * Background task that sends the same request, with the same method, parameters and headers, to
 * each URL in its array through the SdkDelegate request queue. Responses and errors are both
 * ignored, so the task reports no outcome. A null or empty URL array sends nothing.
 */
package com.fenvenex.xm.util;

import com.solmevik.network.request.StringRequest;
import com.fenvenex.shadow.base.AppTask;
import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.Response;
import com.fenvenex.shadow.base.SdkDelegate;

import java.util.Map;

public class SimpleTask implements AppTask {
    private final int method;
    private final String[] urls;
    private Map<String, String> params;
    private Map<String, String> headers;

    /**
     * The maps are stored by reference, so changes the caller makes before run executes reach the
     * requests.
     */
    public SimpleTask(int method, String[] urls, Map<String, String> params, Map<String, String> headers) {
        this.method = method;
        this.urls = urls;
        this.params = params;
        this.headers = headers;
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    public void run() {
        if (this.urls != null && this.urls.length != 0) {
            String[] urlArray = this.urls;
            int count = urlArray.length;

            for (int index = 0; index < count; ++index) {
                String url = urlArray[index];
                StringRequest request = new StringRequest(this.method, url, this.params, this.headers, new Response.Listener<String>() {
                    @Override
                    public void onResponse(Response<String> response) {
                    }

                    @Override
                    public void onErrorResponse(Response<String> error) {
                    }
                });
                SdkDelegate.getInstance().addRequest(request);
            }

        }
    }

    @Override
    public String getName() {
        return "simple-task";
    }
}
