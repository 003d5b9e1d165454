/*
 * Read/write record of an ad's display fields: URLs for the ad, image, icon, video and end card,
 * plus title, description, app and package names, click count, index and location names.
 * setClickCount takes a String while getClickCount returns an int. setIndex has no getter and
 * getCityName has no setter.
 */
package com.fenvenex.shadow.mediation.api;

public interface AdRecord {
    String getAdUrl();

    void setAdUrl(String mAdUrl);

    String getAdTitle();

    void setAdTitle(String mAdTitle);

    String getDescription();

    void setDescription(String mDescription);

    String getImageUrl();

    void setImageUrl(String mImageUrl);

    String getIconUrl();

    void setIconUrl(String mIconUrl);

    String getVideoUrl();

    void setVideoUrl(String mVideoUrl);

    String getEndCardUrl();

    void setEndCardUrl(String mEndCardUrl);

    String getAppName();

    void setAppName(String mAppName);

    String getPackageName();

    void setPackageName(String mPackageName);

    int getClickCount();

    void setClickCount(String mClickCount);

    void setIndex(int index);

    String getCountryName();

    void setCountryName(String countryName);

    String getCityName();
}
