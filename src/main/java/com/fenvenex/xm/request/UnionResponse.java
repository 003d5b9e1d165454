/*
 * Holds one parsed union reply: the transformed body, the optional "callback_params" value as
 * passback, and the accepted AdItem2 list.
 */
package com.fenvenex.xm.request;

import com.fenvenex.xm.adinfo.AdItem2;

import java.util.List;

public class UnionResponse {
    private String rawBody;
    /**
     * Null when the JSON has no "callback_params" key.
     */
    private String passback;
    /**
     * Null when the JSON lacks "data", otherwise only the items AdItem2.fromJson accepted.
     */
    private List<AdItem2> ads;

    public String getRawBody() {
        return rawBody;
    }

    public void setRawBody(String rawBody) {
        this.rawBody = rawBody;
    }

    public void setPassback(String passback) {
        this.passback = passback;
    }

    public String getPassback() {
        return passback;
    }

    public void setAds(List<AdItem2> ads) {
        this.ads = ads;
    }

    public List<AdItem2> getAds() {
        return ads;
    }
}
