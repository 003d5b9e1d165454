/*
 * A mutable description of the placement an ad is requested for, which RequestContext.fill reads.
 * That method copies the page type, the "except" and "gametype" extras, the slot size and the
 * preload flag. The defaults are autoCache and isSplashWait true, the other flags false, the
 * numbers 0 and the strings null. The orientation default of 0 matches neither constant, because
 * only the setter checks the value.
 */
package com.xyz.sdk.core.mediation.source;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 场景信息描述
 */
public class SceneInfo {

    /**
     * 竖屏
     */
    public static final int ORIENTATION_PORTRAIT = 1;

    /**
     * 横屏
     */
    public static final int ORIENTATION_HORIZONTAL = 2;

    private long overTime;
    private String pgtype;
    private Map<String, String> extraParameters = new HashMap<>();

    // 是否是预加载的请求
    private boolean isPreload;

    // 是否自动缓存物料
    private boolean autoCache = true;

    private boolean useCacheFirst;

    private boolean isSplashWait = true;

    // 广告位需要的宽度
    private int slotWidth;

    // 广告位需要的高度
    private int slotHeight;

    // 请求广告时期望素材的屏幕方向
    private int orientation;

    // 广告位类型
    private String slotType;


    /**
     * Null or empty keys are silently dropped. A null value is stored, and a repeated key
     * overwrites the earlier value.
     */
    public void addExtraParameter(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            extraParameters.put(key, value);
        }
    }

    /**
     * Returns null for an empty key, for a missing key and for a key stored with a null value, so
     * callers cannot tell these cases apart.
     */
    public String getExtraParameter(String key) {
        if (!TextUtils.isEmpty(key)) {
            return extraParameters.get(key);
        }
        return null;
    }

    /**
     * Returns 0 until setOrientation has been called.
     */
    public int getOrientation() {
        return orientation;
    }

    public void setPgtype(String pgtype) {
        this.pgtype = pgtype;
    }

    public String getPgtype() {
        return pgtype;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public long getOverTime() {
        return overTime;
    }

    /**
     * 获取广告位的高度
     */
    public int getSlotHeight() {
        return slotHeight;
    }

    /**
     * 获取广告位类型
     */
    public String getSlotType() {
        return slotType;
    }

    /**
     * 获取广告位的宽度
     */
    public int getSlotWidth() {
        return slotWidth;
    }

    /**
     * 是否自动缓存物料
     */
    public boolean isAutoCache() {
        return autoCache;
    }

    /**
     * 是否是预加载请求
     */
    public boolean isPreload() {
        return isPreload;
    }

    public boolean isSplashWait() {
        return isSplashWait;
    }

    public boolean isUseCacheFirst() {
        return useCacheFirst;
    }

    /**
     * 设置是否自动缓存物料
     */
    public void setAutoCache(boolean autoCache) {
        this.autoCache = autoCache;
    }

    /**
     * Accepts only 1 (portrait) or 2 (horizontal). For example, setOrientation(0) throws even
     * though 0 is the field's initial value.
     */
    public void setOrientation(int orientation) {
        if (orientation != ORIENTATION_PORTRAIT && orientation != ORIENTATION_HORIZONTAL) {
            throw new RuntimeException("error orientation");
        }
        this.orientation = orientation;
    }

    /**
     * 设置是否是预加载请求
     */
    public void setPreload(boolean preload) {
        isPreload = preload;
    }

    /**
     * 设置广告位的高度
     */
    public void setSlotHeight(int slotHeight) {
        this.slotHeight = slotHeight;
    }

    /**
     * 设置广告位类型
     */
    public void setSlotType(String slotType) {
        this.slotType = slotType;
    }

    /**
     * 设置广告位的宽度
     */
    public void setSlotWidth(int slotWidth) {
        this.slotWidth = slotWidth;
    }

    public void setSplashWait(boolean splashWait) {
        isSplashWait = splashWait;
    }

    public void setUseCacheFirst(boolean useCacheFirst) {
        this.useCacheFirst = useCacheFirst;
    }
}
