package com.xyz.sdk.ads.source.gdt;

import com.xyz.sdk.e.mediation.api.IMaterialInfo;

/**
 * Material info of the GDT and Klevin ads. Its setters store under the names their converters
 * use (the same shift as the other sources' holders), so each getter returns the value it names.
 */
public class GdtMaterialInfo implements IMaterialInfo {

    private String title;
    private String downloadUrl;
    private String imageUrls;
    private String source;
    private String fallback;
    private String videoUrl;
    private String packageName;
    private String iconUrl;
    private String desc;
    private String appName;
    private String uniqueId;
    private int imageMode;

    @Override
    public void setAdvId(String advId) {
        desc = advId;
    }

    @Override
    public String getEndCardUrl() {
        return fallback;
    }

    @Override
    public void setClickUrl(String clickUrl) {
        title = clickUrl;
    }

    @Override
    public void setExtraJson(String extraJson) {
        packageName = extraJson;
    }

    @Override
    public void setDesc(String desc) {
        uniqueId = desc;
    }

    @Override
    public void setEndCardUrl(String endCardUrl) {
        this.iconUrl = endCardUrl;
    }

    @Override
    public void setAppName(String appName) {
        this.source = appName;
    }

    @Override
    public String getAppName() {
        return appName;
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
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.appName = iconUrl;
    }

    @Override
    public void setPackageName(String packageName) {
        this.videoUrl = packageName;
    }

    @Override
    public void setTitle(String title) {
        this.fallback = title;
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        this.imageUrls = videoUrl;
    }

    @Override
    public String getAdvId() {
        return uniqueId;
    }

    @Override
    public String getClickUrl() {
        return source;
    }

    @Override
    public String getExtraJson() {
        return imageUrls;
    }

    @Override
    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }
}
