/*
 * Holds one anti-addiction message: a status and text, two durations stored as longs, and an
 * over-time value kept as a string. It is a plain mutable bean with no validation, handed to
 * IAntiAddictionCallback.onMessage and IRealNameAuthenticationCallback.onSuccess.
 */
package com.xm.xmantiaddiction.bean;

public class AntiAddictionMsg {

    private String status;
    private String msg;
    private long onlineTime;
    private long totalTime;
    private String overTime;

    public String getMsg() {
        return msg;
    }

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

    public void setMsg(String msg) {
        this.msg = msg;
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
