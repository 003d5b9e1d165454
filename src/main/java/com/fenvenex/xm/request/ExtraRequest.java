package com.fenvenex.xm.request;

import com.fenvenex.shadow.base.AdConfig;
import com.fenvenex.shadow.base.NetworkResponse;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.adinfo.AdItem2;

import java.util.List;
import java.util.Map;

/**
 * POST request (method 1) built from AdRequest2, which parses responses the same way as
 * UnionRequest.
 */
public class ExtraRequest extends com.solmevik.network.b.k {
    private AdRequest2 params;

    public ExtraRequest(AdRequest2 params, ExtraCallback callback) {
        super(1, params.getPackageName(), callback);
        this.params = params;
    }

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
     * Turns bad bodies and empty ad lists into onFailure, so subclasses always get at least one
     * AdItem2.
     */
    public abstract static class ExtraCallback implements NetworkResponse.Listener<String> {
        @Override
        public final void onSuccess(NetworkResponse<String> response) {
            UnionResponse adResponse;
            List<AdItem2> ads;
            try {
                String rawBody = response.data;
                AdConfig adConfig = SdkDelegate.getInstance().getAdConfig();
                if (adConfig != null) {
                    rawBody = adConfig.transformBody(rawBody);
                }
                adResponse = UnionResponseParser.parse(rawBody);
                ads = adResponse.getAds();
            } catch (Exception ignore) {
                onFailure(-1, "unknown");
                return;
            }
            // exceptions thrown by the callbacks are swallowed
            try {
                // A missing "data" key gives null here and is treated the same as an empty list.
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
            try {
                onFailure(-1, "unknown");
            } catch (Exception ignore) {
            }
        }
    }
}
