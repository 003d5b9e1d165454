/*
 * Plain holder for an ad material's text fields, URLs and image mode, with no validation or
 * copying. Setters and getters are paired by the field they share, not by name: setClickUrl feeds
 * getTitle, setAdvId feeds getDesc, setEndCardUrl feeds getIconUrl, setVideoUrl feeds getClickUrl,
 * setTitle feeds getExtraJson, setDesc feeds getAdvId, setAppName feeds getEndCardUrl, setIconUrl
 * feeds getAppName, setPackageName feeds getVideoUrl and setExtraJson feeds getPackageName. Only
 * the download URL and image mode go in and out under matching names. Fields never set read back
 * as null, and image mode as 0.
 */
package com.xyz.sdk.e.source.juhe;

import com.xyz.sdk.e.mediation.api.IMaterialInfo;

public class JuheMaterialInfo implements IMaterialInfo {

    private String desc;
    private String title;
    private String appName;
    private String packageName;
    private String videoUrl;
    private String iconUrl;
    private String sdkId;
    private String downloadUrl;
    private String actionText;
    private String sourceTag;
    private String privacyUrl;
    /**
     * Image mode as passed to setImageMode; NativeInfoConverter stores 2 for video ads and 1
     * otherwise.
     */
    private int imageMode;

    @Override
    public void setAdvId(String advId) {
        this.desc = advId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setClickUrl(String clickUrl) {
        this.title = clickUrl;
    }

    @Override
    public void setExtraJson(String extra) {
        this.packageName = extra;
    }

    @Override
    public void setAppName(String appName) {
        this.sourceTag = appName;
    }

    @Override
    public void setDesc(String desc) {
        this.actionText = desc;
    }

    @Override
    public void setDownloadUrl(String url) {
        this.downloadUrl = url;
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
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public void setIconUrl(String icon) {
        this.appName = icon;
    }

    @Override
    public void setPackageName(String packageName) {
        this.videoUrl = packageName;
    }

    @Override
    public void setTitle(String title) {
        this.sdkId = title;
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        this.privacyUrl = videoUrl;
    }

    @Override
    public String getAdvId() {
        return actionText;
    }

    @Override
    public void setEndCardUrl(String endCardUrl) {
        this.iconUrl = endCardUrl;
    }

    @Override
    public String getEndCardUrl() {
        return sourceTag;
    }

    @Override
    public String getClickUrl() {
        return privacyUrl;
    }

    @Override
    public String getExtraJson() {
        return sdkId;
    }

    @Override
    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }
}
