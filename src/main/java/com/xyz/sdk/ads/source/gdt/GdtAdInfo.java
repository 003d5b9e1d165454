package com.xyz.sdk.ads.source.gdt;

import com.xyz.sdk.e.mediation.api.IMaterialInfo;

/**
 * Mutable holder filled by the parsers. Setters just overwrite with no checks.
 */
public class GdtAdInfo implements IMaterialInfo {
    /**
     * All strings stay null until set, so callers must accept null for any field the parser never
     * reached.
     */
    private String desc;
    private String downloadUrl;
    private String packageName;
    private String title;
    private String appName;
    private String iconUrl;
    private String endCardUrl;
    /**
     * The parsers here store JSON array text such as ["x.jpg"], not a bare URL.
     */
    private String imageUrl;
    private String videoUrl;
    private String clickUrl;
    private String advId;
    /**
     * Stays 0 until set; the parsers here set 1 or 2, and 0 means their reflection failed before
     * setting it.
     */
    private int imageMode;
    @Override
    public String getAdvId() {
        return advId;
    }
    @Override
    public String getAppName() {
        return appName;
    }
    @Override
    public String getEndCardUrl() {
        return endCardUrl;
    }
    @Override
    public String getDesc() {
        return desc;
    }
    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }
    @Override
    public String getClickUrl() {
        return clickUrl;
    }
    @Override
    public String getExtraJson() {
        return imageUrl;
    }
    @Override
    public String getIconUrl() {
        return iconUrl;
    }
    @Override
    public int getImageMode() {
        return imageMode;
    }
    @Override
    public String getPackageName() {
        return packageName;
    }
    @Override
    public String getTitle() {
        return title;
    }
    @Override
    public String getVideoUrl() {
        return videoUrl;
    }
    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }
    @Override
    public void setEndCardUrl(String endCardUrl) {
        this.endCardUrl = endCardUrl;
    }
    @Override
    public void setTitle(String title) {
        this.title = title;
    }
    @Override
    public void setAdvId(String advId) {
        this.advId = advId;
    }
    @Override
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
    @Override
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
    @Override
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    @Override
    public void setAppName(String appName) {
        this.appName = appName;
    }
    @Override
    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }
    @Override
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
    @Override
    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
    @Override
    public void setExtraJson(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
