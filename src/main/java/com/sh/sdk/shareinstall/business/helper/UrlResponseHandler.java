/*
 * Parses the endpoint's reply. A Code of "200" with non-empty Url1 and Url2 yields a ConfigResult
 * holding both; every other outcome, including transport errors and bad JSON, ends in one onError
 * call.
 */
package com.sh.sdk.shareinstall.business.helper;

import com.sh.sdk.shareinstall.http.ResponseCallback;
import com.sh.sdk.shareinstall.support2.ObjectUtils;
import com.sh.sdk.shareinstall.config.ConfigResult;

import org.json.JSONObject;

class UrlResponseHandler extends ResponseCallback.StringCallback {
    private final UrlFetcher fetcher;
    private final UrlFetcher.UrlListener listener;

    UrlResponseHandler(UrlFetcher fetcher, UrlFetcher.UrlListener listener) {
        this.fetcher = fetcher;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        fetcher.notifyError(listener);
    }

    @Override
    public void onSuccess(String str) {
        try {
            JSONObject json = new JSONObject(str);
            if ("200".equals(json.optString("Code"))) {
                String china = json.optString("Url1");
                String foreign = json.optString("Url2");
                // Both URLs must be present; a single empty value fails the whole response rather
                // than delivering a partial result.
                if (ObjectUtils.isEmpty(china) || ObjectUtils.isEmpty(foreign)) {
                    fetcher.notifyError(listener);
                    return;
                }
                ConfigResult result = new ConfigResult();
                result.setCheckSum(china).setAppKey(foreign);
                fetcher.notifyUrls(listener, result);
                return;
            }
            // Any code other than 200, including an absent code read as empty, is an error.
            fetcher.notifyError(listener);
        } catch (Exception e) {
            fetcher.notifyError(listener);
        }
    }
}
