/*
 * Holds one video ad parsed from JSON: fromJson fills the fields once, and the getters only read
 * them.
 */
package com.fenvenex.xm.adinfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频广告数据
 */
public class VideoAdInfo {

    private String videoUrl;         //视频播放链接
    private String iconUrl;           //广告Icon地址
    private int comments;
    private double rating;
    private int videoTime;
    private int template;
    private boolean isFClose;
    private boolean isVoiceOn;
    private List<String> videoReports; //视频曝光回执

    /**
     * Returns null only for null input. Missing keys leave the defaults of the opt calls, such as
     * 0 for ints and NaN for rating. isfclose and voiceon count as true only when they are exactly
     * "1".
     */
    public static VideoAdInfo fromJson(JSONObject data) {
        if (data == null)
            return null;

        VideoAdInfo ad = new VideoAdInfo();

        try {
            ad.videoUrl = data.optString("videourl");
            ad.iconUrl = data.optString("iconurl");
            ad.comments = data.optInt("comments");
            ad.rating = data.optDouble("rating");
            ad.videoTime = data.optInt("videotime");
            ad.template = data.optInt("template");
            ad.isFClose = "1".equals(data.optString("isfclose"));
            ad.isVoiceOn = "1".equals(data.optString("voiceon"));

            // videoReports stays null, not an empty list, when videorep is missing or empty;
            // empty-string entries are still kept.
            JSONArray jsonArray = data.optJSONArray("videorep");
            if (jsonArray != null && jsonArray.length() > 0) {
                ad.videoReports = new ArrayList<String>();
                for (int index = 0; index < jsonArray.length(); index++) {
                    ad.videoReports.add(jsonArray.optString(index));
                }
            }
        } catch (Exception e) {
            //do nothing
        }

        return ad;
    }


    public String getVideoUrl() {
        return videoUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getComments() {
        return comments;
    }

    public double getRating() {
        return rating;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public int getTemplate() {
        return template;
    }

    public boolean isFClose() {
        return isFClose;
    }

    public boolean isVoiceOn() {
        return isVoiceOn;
    }

    public List<String> getVideoReports() {
        return videoReports;
    }

}
