/*
 * Holds Toutiao ad material strings and an image mode behind IMaterialInfo, with each value stored
 * under a field that a differently named getter returns. The pairing matches BaiduMaterial's:
 * setTitle feeds getEndCardUrl, setClickUrl feeds getTitle, setAdvId feeds getDesc, setDesc feeds
 * getAdvId, setEndCardUrl feeds getIconUrl, setIconUrl feeds getAppName, setAppName feeds
 * getClickUrl, setExtraJson feeds getPackageName, setPackageName feeds getVideoUrl and setVideoUrl
 * feeds getExtraJson. ToutiaoFieldReader calls the setters against this pairing, so both sides
 * must change together.
 */
package com.xyz.sdk.e.source.toutiao;

import com.xyz.sdk.e.mediation.api.IMaterialInfo;

public class ToutiaoMaterial implements IMaterialInfo {

    private String fallback;
    private String title;
    private String imageUrls;
    private String source;
    private String appName;
    private String packageName;
    private String uniqueId;
    private String iconUrl;
    private String desc;
    private String videoUrl;
    private String downloadUrl;
    /**
     * Defaults to 0 until setImageMode is called; the converters set 1 or 2.
     */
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
        iconUrl = endCardUrl;
    }

    @Override
    public void setAppName(String appName) {
        source = appName;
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
        appName = iconUrl;
    }

    @Override
    public void setPackageName(String packageName) {
        videoUrl = packageName;
    }

    @Override
    public void setTitle(String title) {
        fallback = title;
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        imageUrls = videoUrl;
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
