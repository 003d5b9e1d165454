/*
 * Sends the ad-request parameters from a RequestParams and turns the string reply into an
 * AdResponse for a Callback2. Outgoing parameters and the incoming body each pass through
 * SdkDelegate's optional AdConfig transform. Callback2 reports one outcome per reply. A parse
 * error, a null or empty ad list, or a network error becomes onFailure(-1, "unknown"). Only a
 * non-empty list reaches onSuccess(AdResponse).
 */
package com.fenvenex.xm.request;

import com.fenvenex.shadow.base.AdConfig;
import com.fenvenex.shadow.base.NetworkResponse;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.adinfo.NativeAdItem;

import java.util.List;
import java.util.Map;

public class AdNetworkRequest extends com.solmevik.network.b.k {
    /**
     * The parameter source itself is kept, so b() builds a fresh map from it on every call instead
     * of reusing one made at construction.
     */
    private RequestParams params;

    public AdNetworkRequest(RequestParams params, Callback2 callback) {
        // getPackageName() is read before the field is assigned, so a null params fails here with
        // NullPointerException.
        super(1, params.getPackageName(), callback);
        this.params = params;
    }

    /**
     * Returns the map from params.getParams(). When SdkDelegate holds an AdConfig, the map first
     * passes through transformParams. Otherwise it is returned unchanged.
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
     * Subclasses implement only the two package-private abstract methods. The raw listener methods
     * are final, so parsing and the empty-list filter always run first.
     */
    public abstract static class Callback2 implements NetworkResponse.Listener<String> {
        @Override
        public final void onSuccess(NetworkResponse<String> response) {
            AdResponse adResponse;
            List<NativeAdItem> ads;
            try {
                // A null body, a transformBody error or malformed JSON all land in the catch
                // below. Each gives exactly one onFailure call.
                String rawBody = response.data;
                AdConfig adConfig = SdkDelegate.getInstance().getAdConfig();
                if (adConfig != null) {
                    rawBody = adConfig.transformBody(rawBody);
                }
                adResponse = AdResponseParser.parse(rawBody);
                ads = adResponse.getAds();
            } catch (Exception ignore) {
                // This call sits outside any try, so an exception thrown by the subclass here
                // propagates out of onSuccess. Those thrown by the calls below are swallowed.
                onFailure(-1, "unknown");
                return;
            }
            // exceptions thrown by the callbacks are swallowed
            try {
                // A body without "data" gives ads == null. A "data" array whose entries
                // NativeAdItem.parse all rejects gives an empty list. Both are reported as
                // failure.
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

        abstract void onSuccess(AdResponse response);

        abstract void onFailure(int code, String msg);

        @Override
        public final void onError(NetworkResponse<String> response) {
            // The response is ignored. Subclasses always see code -1 and "unknown", whatever the
            // network error was.
            try {
                onFailure(-1, "unknown");
            } catch (Exception ignore) {
            }
        }
    }
}
