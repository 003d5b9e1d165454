/*
 * A plain holder for one ad's material info as IMaterialInfo: each setter stores its value in a
 * field and the matching getter returns it unchanged. The one indirection is the click URL, which
 * is kept in the extraInfo field. No value is checked, and each field starts as null or 0 until
 * set.
 */
package com.xyz.sdk.adapter.klevin;

import com.xyz.sdk.e.mediation.api.IMaterialInfo;

/**
 * 广告素材信息实体
 */
public class MediationAdData implements IMaterialInfo {
    /**
     * Written by setAdvId and returned by getAdvId.
     */
    private String adId;

    /**
     * The image layout code, which stays 0 until it is set.
     */
    private int imageMode;
    private String title;
    private String desc;
    /**
     * Kept separately from extraJson; the two are set and read independently.
     */
    private String imageUrls;
    private String videoUrl; //视频地址
    private String downloadUrl;
    private String packageName;
    private String iconUrl;
    private String appName;
    /**
     * Holds the click URL; only the click URL accessors read or write this field.
     */
    private String extraInfo;
    private String extraJson;

    @Override
    public String getAdvId() {
        return adId;
    }

    @Override
    public void setAdvId(String adId) {
        this.adId = adId;
    }

    @Override
    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

    @Override
    public int getImageMode() {
        return this.imageMode;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String getClickUrl() {
        // Reads extraInfo, the field that setClickUrl writes.
        return extraInfo;
    }

    @Override
    public void setClickUrl(String clickUrl) {
        this.extraInfo = clickUrl; //put click url at here
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String getExtraJson() {
        // Returns the stored string as set, without parsing it.
        return this.extraJson;
    }

    @Override
    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getImageUrls() {
        return imageUrls;
    }

    @Override
    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }
}
