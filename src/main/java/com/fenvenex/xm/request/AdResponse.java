/*
 * Holds one parsed reply from AdResponseParser: the body after any AdConfig transform, the
 * optional passback and the accepted ad items.
 */
package com.fenvenex.xm.request;

import com.fenvenex.xm.adinfo.NativeAdItem;

import java.util.List;

public class AdResponse {
    private String rawBody;
    /**
     * Stays null when the JSON has no "passback" key.
     */
    private String passback;
    /**
     * Null when the JSON lacks "data". Otherwise it holds only the items that NativeAdItem.parse
     * did not reject.
     */
    private List<NativeAdItem> ads;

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

    public void setAds(List<NativeAdItem> ads) {
        this.ads = ads;
    }

    public List<NativeAdItem> getAds() {
        return ads;
    }
}
