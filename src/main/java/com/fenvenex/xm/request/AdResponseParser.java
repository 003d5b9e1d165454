/*
 * Parses a JSON reply into an AdResponse. It copies the optional "passback" string and converts
 * each "data" entry with NativeAdItem.parse. Any exception goes to the caller, and Callback2 turns
 * it into a failure.
 */
package com.fenvenex.xm.request;

import com.fenvenex.xm.adinfo.NativeAdItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdResponseParser {
    public static AdResponse parse(String rawBody) throws Exception {
        AdResponse response = new AdResponse();
        response.setRawBody(rawBody);
        // The raw body is stored before parsing. A body that is not a JSON object makes this
        // constructor throw, and the partly filled response is lost.
        JSONObject jsonObject = new JSONObject(rawBody);
        if (jsonObject.has("passback")) {
            String passback = jsonObject.optString("passback");
            response.setPassback(passback);
        }
        // If "data" exists but is not an array, optJSONArray returns null and dataArr.length()
        // throws NullPointerException.
        if (jsonObject.has("data")) {
            JSONArray dataArr = jsonObject.optJSONArray("data");
            int len = dataArr.length();
            List<NativeAdItem> ads = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                // Non-object entries give null here and are still handed to NativeAdItem.parse.
                // Null results are dropped, so 3 entries with one rejected leave 2 ads.
                JSONObject obj = dataArr.optJSONObject(i);
                NativeAdItem ad = NativeAdItem.parse(obj);
                if (ad != null) {
                    ads.add(ad);
                }
            }
            response.setAds(ads);
        }
        return response;
    }
}
