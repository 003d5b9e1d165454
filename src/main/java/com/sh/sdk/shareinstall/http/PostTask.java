package com.sh.sdk.shareinstall.http;

import java.util.Map;

/**
 * Runs a POST on a worker thread: asks the owning HttpRequest for the body and content type,
 * executes the request, and routes the result to the callback.
 */
class PostTask implements Runnable {

    final String url;

    final Map params;

    final Map headers;

    final String body;

    final boolean compress;

    final ResponseCallback callback;

    final HttpRequest owner;

    PostTask(HttpRequest owner, String url, Map params, String body, boolean compress, Map headers, ResponseCallback callback) {
        this.owner = owner;
        this.url = url;
        this.params = params;
        this.body = body;
        this.compress = compress;
        this.headers = headers;
        this.callback = callback;
    }

    @Override
    public void run() {

        // Body encoding happens here on the worker thread, so Codec work stays off the thread that
        // created the request.
        HttpResponse result = new HttpExecutor().doPost(url, owner.buildBody(params, body, compress), owner.resolveContentType(params, body), headers);

        // Only status 200 is success; anything else, including status 0 after an exception, takes
        // the error path.
        if (result.statusCode == 200) {
            callback.deliverSuccess(result);
        } else {
            callback.deliverResponse(result);
        }
    }

}
