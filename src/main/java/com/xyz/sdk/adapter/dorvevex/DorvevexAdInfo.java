/*
 * Plain mutable holder for one ad's material fields behind the IMaterialInfo interface: each
 * setter stores its argument unchanged and the matching getter returns the last value stored.
 * Nothing is validated, parsed or converted, so string fields read null and imageMode reads 0
 * until they are set.
 */
package com.xyz.sdk.adapter.dorvevex;

import com.xyz.sdk.e.mediation.api.IMaterialInfo;

public class DorvevexAdInfo implements IMaterialInfo {
    private String clickUrl;
    private String title;
    private String desc;
    private String advId;
    private String iconUrl;
    private String downloadUrl;
    private String appName;
    private String packageName;
    /**
     * Kept exactly as the string given to setExtraJson; it is never parsed here, so malformed JSON
     * only surfaces in whatever code later reads it.
     */
    private String extraJson;
    /**
     * The only primitive field, so unlike the others it can never be null and reads 0 before
     * setImageMode is called.
     */
    private int imageMode;
    private String videoUrl;
    private String endCardUrl;

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public String getAdvId() {
        return advId;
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
    public String getEndCardUrl() {
        return endCardUrl;
    }

    @Override
    public String getClickUrl() {
        return clickUrl;
    }

    @Override
    public String getExtraJson() {
        return extraJson;
    }

    @Override
    public int getImageMode() {
        return imageMode;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Setters overwrite without checks: a second call replaces the first value, and passing null
     * clears the field.
     */
    @Override
    public void setAdvId(String advId) {
        this.advId = advId;
    }

    @Override
    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void setEndCardUrl(String endCardUrl) {
        this.endCardUrl = endCardUrl;
    }

    @Override
    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    @Override
    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

    @Override
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
