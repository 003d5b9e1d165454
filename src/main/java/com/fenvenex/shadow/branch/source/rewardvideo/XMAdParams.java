/*
 * Holds the request identifiers and the returned creative fields of one ad record behind the
 * AdRecord accessors. The identifiers are app key, position, slot, user and type; the creative
 * fields are title, description, image and video URLs, landing URL, source and token. Each setter
 * stores its argument as given and each getter returns it, with no checks or conversion. Unset
 * fields keep Java defaults: null for strings and 0 for type. Nothing is synchronized, so sharing
 * a record across threads needs outside locking.
 */
package com.fenvenex.shadow.branch.source.rewardvideo;

import com.fenvenex.shadow.mediation.api.AdRecord;

/**
 * 广告数据定义
 */

public class XMAdParams implements AdRecord {
    /**
     * Request identifiers; null or empty values are accepted as they are.
     */
    private String appKey;
    private String posId;
    private String userId;
    private String slotId;
    /**
     * Stays 0 until setType is called.
     */
    private int type;

    /**
     * Creative content fields, each null until its setter runs.
     */
    private String title;
    private String desc;
    private String imageUrl;
    private String videoUrl;
    /**
     * Stored and returned through the same AdRecord accessors as the other fields, with no special
     * handling.
     */
    private String token;
    private String landingUrl;
    private String source;


    @Override
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public void setPosId(String posId) {
        this.posId = posId;
    }

    @Override
    public String getPosId() {
        return posId;
    }

    @Override
    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    @Override
    public String getLandingUrl() {
        return landingUrl;
    }
}
