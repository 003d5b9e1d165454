/*
 * Holds an app key and checksum pair; the setters return this so calls can be chained, e.g. new
 * ConfigResult().setAppKey(k).setCheckSum(c).
 */
package com.sh.sdk.shareinstall.config;

/**
 * 配置信息
 */
public class ConfigResult {


    private String appKey;
    private String checkSum;


    public String getAppKey() {
        return appKey;
    }

    public String getCheckSum() {
        return checkSum;
    }

    @Override
    public String toString() {
        // Labels the fields with shortened names rather than the field names.
        return "SdkConfig{" +
                "appH='" + appKey + '\'' +
                ", checkS='" + checkSum + '\'' +
                '}';
    }


    public ConfigResult setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public ConfigResult setCheckSum(String checkSum) {
        this.checkSum = checkSum;
        return this;
    }


}
