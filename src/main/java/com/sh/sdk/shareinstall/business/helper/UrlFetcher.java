/*
 * Posts the app key with a fixed ctype to a fixed endpoint. UrlResponseHandler then calls
 * notifyUrls or notifyError here to pass the outcome to a UrlListener.
 */
package com.sh.sdk.shareinstall.business.helper;

import com.sh.sdk.shareinstall.http.HttpRequests;
import com.sh.sdk.shareinstall.config.ConfigResult;

import java.util.HashMap;

public class UrlFetcher {
    public void fetchShareUrls(String appKey, UrlListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ctype", "2");
        params.put("appkey", appKey);
        HttpRequests.post("https://check.linkservice.example/wwwroot", params, new UrlResponseHandler(this, listener), true);
    }

    /**
     * Both notify methods ignore a null listener.
     */
    void notifyUrls(UrlListener listener, ConfigResult result) {
        if (listener != null) {
            listener.onUrlsReceived(result);
        }
    }

    final void notifyError(UrlListener listener) {
        if (listener != null) {
            listener.onError();
        }
    }

    public interface UrlListener {
        void onUrlsReceived(ConfigResult result);

        void onError();
    }
}
