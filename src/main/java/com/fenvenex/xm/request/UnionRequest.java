/*
 * Sends the parameters from a SimpleAdRequest and parses the reply with UnionResponseParser for a
 * Callback2. Outgoing parameters and the incoming body each pass through the optional AdConfig
 * transform. Callback2 reports one outcome per reply. Parse errors, a null or empty AdItem2 list
 * and network errors become onFailure(-1, "unknown"). Only a non-empty list reaches
 * onSuccess(UnionResponse).
 */
package com.fenvenex.xm.request;

import com.fenvenex.shadow.base.AdConfig;
import com.fenvenex.shadow.base.NetworkResponse;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.adinfo.AdItem2;

import java.util.List;
import java.util.Map;

public class UnionRequest extends com.solmevik.network.b.k {
    /**
     * The source is kept, and getParams() is called again on each b() call.
     */
    private SimpleAdRequest params;

    public UnionRequest(SimpleAdRequest params, Callback2 callback) {
        // params.getPackageName() is read before assignment, so a null params throws
        // NullPointerException here.
        super(1, params.getPackageName(), callback);
        this.params = params;
    }

    /**
     * Returns a fresh parameter map, passed through transformParams only when SdkDelegate has an
     * AdConfig.
     */
    @Override
    protected Map<String, String> b() {
        Map<String, String> paramsMap = params.getParams();
        AdConfig adConfig = SdkDelegate.getInstance().getAdConfig();
        if (adConfig != null) {
            return adConfig.transformParams(paramsMap);
        }
        return paramsMap;
    }

    /**
     * The raw listener methods are final, so subclasses only ever see parsed, non-empty results or
     * the fixed failure pair.
     */
    public abstract static class Callback2 implements NetworkResponse.Listener<String> {
        @Override
        public final void onSuccess(NetworkResponse<String> response) {
            UnionResponse adResponse;
            List<AdItem2> ads;
            try {
                // A null body, a transform error or invalid JSON all reach the catch below and
                // give one onFailure.
                String rawBody = response.data;
                AdConfig adConfig = SdkDelegate.getInstance().getAdConfig();
                if (adConfig != null) {
                    rawBody = adConfig.transformBody(rawBody);
                }
                adResponse = UnionResponseParser.parse(rawBody);
                ads = adResponse.getAds();
            } catch (Exception ignore) {
                // Not wrapped in a try, so an exception thrown by the subclass here propagates.
                onFailure(-1, "unknown");
                return;
            }
            // exceptions thrown by the callbacks are swallowed
            try {
                // A missing "data" key gives null, and a "data" array whose entries all fail
                // AdItem2.fromJson gives an empty list. Both are failures.
                if (ads == null) {
                    onFailure(-1, "unknown");
                } else if (ads.isEmpty()) {
                    onFailure(-1, "unknown");
                } else {
                    onSuccess(adResponse);
                }
            } catch (Exception ignore) {

            }
        }

        abstract void onSuccess(UnionResponse response);

        abstract void onFailure(int code, String msg);

        @Override
        public final void onError(NetworkResponse<String> response) {
            // The error response is ignored, so every network error looks the same to subclasses.
            try {
                onFailure(-1, "unknown");
            } catch (Exception ignore) {
            }
        }
    }
}
