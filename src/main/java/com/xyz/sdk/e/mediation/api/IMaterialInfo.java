/*
 * Mutable set of ad creative fields, each exposed as a getter and setter pair. The fields are
 * text, app name, icon, video, end card, click and download links, package name, advertiser id,
 * image mode and an extra JSON string.
 */
package com.xyz.sdk.e.mediation.api;

public interface IMaterialInfo {

    String getDesc();

    String getDownloadUrl();

    String getPackageName();

    String getTitle();

    String getClickUrl();

    String getAdvId();

    void setAdvId(String value);

    void setImageMode(int imageModel);
    String getAppName();

    String getIconUrl();

    String getVideoUrl();

    int getImageMode();

    void setDesc(String value);

    void setDownloadUrl(String value);

    void setPackageName(String value);

    void setTitle(String value);

    String getEndCardUrl();

    void setEndCardUrl(String value);

    void setAppName(String value);

    void setIconUrl(String value);

    void setVideoUrl(String value);

    String getExtraJson();

    void setExtraJson(String value);

    void setClickUrl(String value);
}
