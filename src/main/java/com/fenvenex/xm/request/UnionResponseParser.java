/*
 * Parses a union JSON reply into a UnionResponse. The "callback_params" string becomes the
 * passback, and each "data" entry is converted with AdItem2.fromJson. Exceptions propagate to the
 * request callbacks, which report failure.
 */
package com.fenvenex.xm.request;

import com.fenvenex.xm.adinfo.AdItem2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UnionResponseParser {
    public static UnionResponse parse(String rawBody) throws Exception {
        UnionResponse response = new UnionResponse();
        response.setRawBody(rawBody);
        // A body that is not a JSON object throws here, after rawBody has been set on a response
        // that is then lost.
        JSONObject jsonObject = new JSONObject(rawBody);
        if (jsonObject.has("callback_params")) {
            String passback = jsonObject.optString("callback_params");
            response.setPassback(passback);
        }
        if (jsonObject.has("data")) {
            // A "data" value that is not an array gives null, and the length() call then throws
            // NullPointerException.
            JSONArray dataArr = jsonObject.optJSONArray("data");
            int len = dataArr.length();
            List<AdItem2> ads = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                // A non-object entry gives null and still goes to fromJson. Null results are
                // skipped, so 4 entries with 2 rejected leave 2 ads.
                JSONObject obj = dataArr.optJSONObject(i);
                AdItem2 ad = AdItem2.fromJson(obj);
                if (ad != null) {
                    ads.add(ad);
                }
            }
            response.setAds(ads);
        }
        return response;
    }
}
