package com.dorvevex.sdk.request;

import com.dorvevex.sdk.ad.AdInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the ad server's reply: {"code", "message", "requestid", "passback", "data": [ad, ...]}.
 * Ads without an id of their own take the reply's request id.
 */
public class AdResponseParser {

    public static AdResponse parse(String json) throws Exception {
        JSONObject root = new JSONObject(json);
        AdResponse response = new AdResponse();
        response.setCode(root.optInt("code"));
        response.setMessage(root.optString("message"));
        response.setRequestId(root.optString("requestid"));
        response.setPassback(root.optString("passback"));
        List<AdInfo> ads = new ArrayList<>();
        JSONArray data = root.optJSONArray("data");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                if (!item.has("requestid")) {
                    item.put("requestid", response.getRequestId());
                }
                ads.add(AdInfo.fromJson(item));
            }
        }
        response.setAds(ads);
        return response;
    }
}
