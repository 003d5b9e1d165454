/*
 * Mutable holder with plain getters and setters for online time, total time, over time and status.
 * The two times are longs, while over time and status are stored as strings.
 */
package com.lannonex.assassin.module.login.bean;

public class PreventAddictionEvent {

    private long onlineTime;
    private String overTime;
    private String status;
    private long totalTime;

    public long getOnlineTime() {
        return onlineTime;
    }

    public String getOverTime() {
        return overTime;
    }

    public String getStatus() {
        return status;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }
}
