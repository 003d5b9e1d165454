/*
 * Adapts an AdRecord to the source-material getters. Each getter reads one record accessor and
 * returns null (or -1 for the style type) when no record is held. Several getters read accessors
 * with other names: getSourceId returns the ad URL, getAdId the image URL, getDownloadUrl the city
 * name, and getAppName the end-card URL.
 */
package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.api.AdRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class NativeAdWrapper extends BaseSourceMaterial {

    private AdRecord info;

    public NativeAdWrapper(AdRecord info) {
        this.info = info;
    }

    @Override
    public String getTitle() {
        return info != null ? info.getAdTitle() : null;
    }

    @Override
    public String getSourceId() {
        return info != null ? info.getAdUrl() : null;
    }

    @Override
    public String getAdId() {
        return info != null ? info.getImageUrl() : null;
    }

    @Override
    public String getDesc() {
        return info != null ? info.getDescription() : null;
    }

    /**
     * Parses the record's package-name string as a JSON array and builds one Image per element. A
     * missing value or malformed JSON gives null, while an empty array gives an empty list.
     */
    @Override
    public List<Image> getImageList() {
        try {
            if (info != null && info.getPackageName() != null) {
                JSONArray array = new JSONArray(info.getPackageName());
                int len = array.length();
                List<Image> result = new ArrayList<Image>(len);
                for (int i = 0; i < len; i++) {
                    result.add(new Image(array.optString(i)));
                }
                return result;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    public String getIconUrl() {
        return info != null ? info.getIconUrl() : null;
    }

    @Override
    public String getRawTitle() {
        return info != null ? info.getCountryName() : null;
    }

    @Override
    public String getDownloadUrl() {
        return info != null ? info.getCityName() : null;
    }

    @Override
    public String getPackageName() {
        return info != null ? info.getAppName() : null;
    }

    @Override
    public String getAppName() {
        return info != null ? info.getEndCardUrl() : null;
    }

    @Override
    public String getClickUrl() {
        return info != null ? info.getVideoUrl() : null;
    }

    @Override
    public int getStyleType() {
        // The record's click count serves as the style type.
        return info != null ? info.getClickCount() : -1;
    }

    @Override
    public boolean isDownload() {
        // True when the record's app name is non-null, the same value getPackageName returns.
        return info != null && info.getAppName() != null;
    }

    @Override
    public boolean isActivityRequired() {
        return false;
    }

    @Override
    public int getMaterialType() {
        // Fixed at 3 for every wrapped record.
        return 3;
    }
}
