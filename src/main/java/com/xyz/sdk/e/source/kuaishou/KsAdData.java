/*
 * Holds the text and URL material taken from a Kuaishou ad so the mediation layer can read it
 * through IMaterialInfo. Most setters store into a differently named field, so a value comes back
 * through a getter other than its setter's partner. The mappers in this package pick setters so
 * that each getter returns the intended item.
 */
package com.xyz.sdk.e.source.kuaishou;

import com.xyz.sdk.e.mediation.api.IMaterialInfo;

public class KsAdData implements IMaterialInfo {

    private String desc;
    private String adId;
    private String imageList;
    private String videoUrl;
    private int imageMode;
    private String iconUrl;
    private String title;
    private String downloadUrl;
    private String packageName;
    private String appName;
    private String extra;
    private String h5Url;

    public KsAdData() {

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
    public void setDesc(String desc) {
        // Stores into adId, which getAdvId returns; the mappers pass the creative id or llsid
        // here, so getAdvId yields that id.
        this.adId = desc;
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
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.appName = iconUrl;
    }

    @Override
    public int getImageMode() {
        return imageMode;
    }

    @Override
    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public void setPackageName(String packageName) {
        this.videoUrl = packageName;
    }

    @Override
    public String getTitle() {
        return title;
    }


    @Override
    public void setTitle(String title) {
        this.h5Url = title;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }


    @Override
    public void setVideoUrl(String videoUrl) {
        // Stores into imageList, which getExtraJson returns; the mappers pass a JSON array of
        // image URLs here.
        this.imageList = videoUrl;
    }

    @Override
    public String getAdvId() {
        return adId;
    }

    @Override
    public void setAdvId(String adId) {
        // Stores into desc, read back by getDesc; the mappers pass the ad description here.
        this.desc = adId;
    }

    @Override
    public String getEndCardUrl() {
        return h5Url;
    }

    @Override
    public void setEndCardUrl(String endCardUrl) {
        this.iconUrl = endCardUrl;
    }

    @Override
    public String getClickUrl() {
        return extra;
    }

    @Override
    public void setClickUrl(String clickUrl) {
        this.title = clickUrl;
    }

    @Override
    public void setAppName(String extra) {
        // Stores into extra, which getClickUrl returns rather than getAppName.
        this.extra = extra;
    }

    @Override
    public String getExtraJson() {
        return imageList;
    }

    @Override
    public void setExtraJson(String extra) {
        // Stores into packageName, so getPackageName returns what the mappers pass here as the
        // package name.
        this.packageName = extra;
    }
}
