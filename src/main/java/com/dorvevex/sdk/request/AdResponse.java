package com.dorvevex.sdk.request;

import com.dorvevex.sdk.ad.AdInfo;

import java.util.List;

/**
 * Parsed ad response. An empty ads list together with code and message describes a failure; code 0
 * counts as -1.
 */
public class AdResponse {

    private String requestId;
    private int code;
    private String passback;
    private List<AdInfo> ads;
    private String message;

    public AdResponse() {

    }

    public void setAds(List<AdInfo> ads) {
        this.ads = ads;
    }

    public void setPassback(String passback) {
        this.passback = passback;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getPassback() {
        return passback;
    }

    public String getRequestId() {
        return requestId;
    }

    public List<AdInfo> getAds() {
        return ads;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
