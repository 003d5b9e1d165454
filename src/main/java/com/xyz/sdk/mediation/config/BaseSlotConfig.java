/*
 * Holds one ad slot's settings and its candidate plans. A parser or caller fills it through
 * setters, and other code reads it through the SlotConfig interface. Priced plans, unpriced plans
 * and one separate plan are kept apart. The two lists are returned live, so callers see later
 * additions and the in-place sort done by shuffle. Two getters normalize on first read: a request
 * count below 1 becomes 1, and a negative video limit becomes Integer.MAX_VALUE.
 */
package com.xyz.sdk.mediation.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaseSlotConfig implements SlotConfig {

    private boolean isConfigOn = true;

    private long version;
    private String slot;
    private int floorPrice;
    private int numOfReq;
    private long overtime;
    private int interval;

    private String coinRange;

    private final List<Plan> plans = new ArrayList<>();

    private final List<Plan> unPricePlans = new ArrayList<>();

    private Plan oCPAPlan;

    /**
     * -1 means not set; videoMaxNum turns any negative value into Integer.MAX_VALUE and stores it.
     */
    private int videoMaxNum = -1;

    public BaseSlotConfig() {}

    @Override
    public String getCoinRange() {
        return coinRange;
    }

    public void setCoinRange(String coinRange) {
        this.coinRange = coinRange;
    }

    @Override
    public boolean isConfigOn() {
        return isConfigOn;
    }

    @Override
    public int videoMaxNum() {
        if (videoMaxNum < 0) {
            videoMaxNum = Integer.MAX_VALUE;
        }
        return videoMaxNum;
    }

    @Override
    public int getFloorPrice() {
        return floorPrice;
    }

    /**
     * @return 数量设置
     */
    @Override
    public int getNumOfReq() {
        // Clamps and stores the value, so a stored 0 or -3 reads back as 1 from then on.
        if (numOfReq < 1) {
            numOfReq = 1;
        }
        return numOfReq;
    }

    /**
     * @return 总请求时间
     */
    @Override
    public long overtime() {
        return overtime;
    }

    @Override
    public long version() {
        return version;
    }

    @Override
    public int interval() {
        return interval;
    }

    @Override
    public final List<Plan> takePlan() {
        return plans;
    }

    @Override
    public List<Plan> takeUPPlan() {
        return unPricePlans;
    }

    @Override
    public Plan takeOCPAPlan() {
        return oCPAPlan;
    }

    @Override
    public final List<Plan> shuffle() {
        Collections.sort(plans, new PlanComparator());
        return takePlan();
    }

    class PlanComparator implements Comparator<Plan> {

        /**
         * Orders by descending price: prices 5, 9, 7 sort to 9, 7, 5.
         */
        @Override
        public int compare(Plan lhs, Plan rhs) {
            if (rhs.price > lhs.price) {
                return 1;
            } else if (rhs.price < lhs.price) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    public void setConfigOn(boolean configOn) {
        isConfigOn = configOn;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setSlot(String slot){
        this.slot = slot;
    }

    public void setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
    }

    public void setNumOfReq(int numOfReq) {
        this.numOfReq = numOfReq;
    }

    public void setOverTime(long time){
        this.overtime = time;
    }

    public void setInterval(int interval){
        this.interval = interval;
    }

    public void addPlan(Plan plan){
        plans.add(plan);
    }

    public void addUnPricePlan(Plan plan) {
        unPricePlans.add(plan);
    }

    public void setOCPAPlan(Plan plan) {
        oCPAPlan = plan;
    }

    public void setVideoMaxNum(int videoMaxNum) {
        this.videoMaxNum = videoMaxNum;
    }
}
