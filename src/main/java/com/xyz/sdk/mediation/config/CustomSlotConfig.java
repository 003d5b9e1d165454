/*
 * Lets a caller build a slot config by hand. Each added plan goes to the priced or unpriced list
 * by the sign of its price. NONE is a shared config that reports itself off with version 0.
 */
package com.xyz.sdk.mediation.config;

/**
 * 外部对应的广告配置
 */

public class CustomSlotConfig extends BaseSlotConfig {

    public static final CustomSlotConfig NONE = new DisabledSlotConfig();

    public void addUnpricedPlan(String adType, String slot, String source, String appid, String tagid, int numbers , int floorPrice){
        addUnPricePlan(Plan.create(adType, slot, source, appid, tagid, numbers ,floorPrice));
    }

    public void add(String adType, String slot, String source, String appid, String tagid, int numbers , int price){

        //时间设置1000ms 视频设置 2000ms
        setOverTime("reward_video".equals(slot) ? 2 * 1000 : 1000);

        // Any negative price, including -2, goes to the unpriced list. 0 and above go to the
        // priced list.
        if (price < 0) {
            addUnpricedPlan(adType, slot, source, appid, tagid, numbers, price);
        } else {
            addPlan(Plan.create(adType, slot, source, appid, tagid, numbers , price));
        }
    }

}
