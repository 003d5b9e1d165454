package com.sh.sdk.shareinstall.http;

import java.util.Map;

/**
 * Runs a GET on a worker thread: builds the query URL through the owning HttpRequest, executes it,
 * and routes the result to the callback.
 */
class GetTask implements Runnable {

    final String url;

    final Map params;

    final Map headers;

    final ResponseCallback callback;

    final HttpRequest owner;

    GetTask(HttpRequest owner, String requestUrl, Map params, Map headers, ResponseCallback callback) {
        this.owner = owner;
        this.url = requestUrl;
        this.params = params;
        this.headers = headers;
        this.callback = callback;
    }

    @Override
    public void run() {

        HttpResponse result = new HttpExecutor().doGet(owner.appendQuery(url, params), headers);

        // Only exactly 200 counts as success; e.g. 204, or a failed connection with status 0, goes
        // to the error path.
        if (result.statusCode == 200) {
            callback.deliverSuccess(result);
        } else {
            callback.deliverResponse(result);
        }
    }
}
