/*
 * Parses the video part of an ad's JSON into fields that AdInfo reads through these getters. Flags
 * are true only for the string "1" and numeric fields default to 0. Times arrive in seconds and
 * become milliseconds on read, and AdInfo clamps them.
 */
package com.dorvevex.sdk.ad;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoInfo {

    private String videoUrl;        // 视频
    private String iconUrl;
    private String template;        // 可替换的图片模板
    private int videoTime;          // 视频时长
    private boolean isFullscreenClose;//是否全屏显示关闭按钮
    private boolean voiceOn;//声音开启 1开启 0禁音
    private int delayClose;//延迟关闭倒计时（秒）
    private boolean playAnime;//是否播放动画
    private boolean goLandingPage;
    private int closeInterval;
    private int clickArea;
    private List<String> videoRepUrls;// 视频上报连接集合

    private double rating;
    private int comments;
    //视频模板类型
    private String tempType = "2";

    private String behaviorContent;

    /**
     * Returns null for a null object; otherwise returns a new instance, which stays partly filled
     * if a read throws.
     */
    public static VideoInfo fromJson(JSONObject jsonObject) {
        VideoInfo video = null;
        if (jsonObject != null) {
            try {
                video = new VideoInfo();
                video.videoUrl = jsonObject.optString("videourl");
                video.iconUrl = jsonObject.optString("iconurl"); //应用icon
                // Keeps the default "2" when "tempType" is missing, so isTemplateTypeTwo is true
                // by default.
                video.tempType = jsonObject.optString("tempType", video.tempType);

                video.behaviorContent = jsonObject.optString("behaviorContent");
                video.comments = jsonObject.optInt("comments");
                // optDouble gives NaN when "rating" is missing, and AdInfo.getRating passes that
                // value through.
                video.rating = jsonObject.optDouble("rating");

                video.videoTime = jsonObject.optInt("videotime");
                video.template = jsonObject.optString("template");
                // Only the string "1" sets a flag; "0", any other value or a missing key gives
                // false.
                video.isFullscreenClose = "1".equals(jsonObject.optString("isfclose"));
                video.voiceOn = "1".equals(jsonObject.optString("voiceon"));
                video.delayClose = jsonObject.optInt("delayclose");
                video.closeInterval = jsonObject.optInt("closeinterval");
                video.playAnime = "1".equals(jsonObject.optString("playanime"));
                video.goLandingPage = "1".equals(jsonObject.optString("golandingpage"));
                JSONArray videoUrls = jsonObject.optJSONArray("videorep");
                // videoRepUrls stays null when "videorep" is missing or empty.
                if (videoUrls != null && videoUrls.length() > 0) {
                    video.videoRepUrls = new ArrayList<>();
                    for (int i = 0; i < videoUrls.length(); i++) {
                        video.videoRepUrls.add(videoUrls.optString(i));
                    }
                }
                video.clickArea = jsonObject.optInt("clickarea");

            } catch (Exception e) {
            }
        }
        return video;
    }

    //可以点击的区域
    public int getClickArea() {
        return clickArea;
    }

    //评论数
    public int getComments() {
        return comments;
    }

    //视频关闭时长
    public long getDelayCloseMillis() {
        // delayclose is in seconds, so 3 gives 3000 ms; AdInfo.getDelayCloseMillis clamps the
        // result.
        return delayClose * 1000;
    }

    //视频间隔时长
    public long getCloseIntervalMillis() {
        // closeinterval is in seconds as well; AdInfo.getCloseIntervalMillis replaces values
        // outside 3000 to 10000 ms.
        return closeInterval * 1000;
    }

    //应用ICON
    public String getIconUrl() {
        return iconUrl;
    }

    //评分
    public double getRating() {
        return rating;
    }

    public List<String> getVideoRepUrls() {
        return videoRepUrls;
    }

    public String getTemplate() {
        return template;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isGoLandingPage() {
        return goLandingPage;
    }

    public boolean isTemplateTypeTwo() {
        // Checks tempType, not the template field returned by getTemplate.
        return "2".equals(tempType);
    }

    public boolean isPlayAnime() {
        return playAnime;
    }

    public boolean isVoiceOn() {
        return voiceOn;
    }

    public boolean isFullscreenClose() {
        return isFullscreenClose;
    }

    public String getBehaviorContent() {
        return behaviorContent;
    }

}
