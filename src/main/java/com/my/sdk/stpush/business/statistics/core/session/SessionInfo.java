/*
 * Plain holder for session values: channel, app key and version strings, plus millisecond
 * timestamps for install, active, online, register, start and log events. The strings default to
 * the four-character text "null" rather than a null reference, and each timestamp starts at 0
 * until it is set. The setters store values exactly as given, with no validation.
 */
package com.my.sdk.stpush.business.statistics.core.session;

/**
 * Session实体类
 * <p> 封装Session参数字段
 */
public class SessionInfo {

    /**
     * 渠道
     */
    private String channel = "null";

    /**
     * 首次安装时间（时间戳）
     */
    private long firstInstallTime;

    /**
     * 上次活跃时间（时间戳）
     */
    private long lastActiveTime;

    /**
     * 上次在线时间（时间戳）
     */
    private long lastOnlineTime;

    /**
     * 上次注册时间（时间戳）
     */
    private long lastRegisterTime;

    /**
     * 上次启动时间（时间戳）
     */
    private long lastStartTime;

    /**
     * 上次log时间（时间戳）
     */
    private long lastLogTime;

    /**
     * AppKey
     */
    private String appKey = "null";

    /**
     * 版本号
     */
    private String version = "null";

    /**
     * Returns the text "null" until setChannel is called, never a null reference, unless null is
     * passed to the setter.
     */
    public String getChannel() {
        return channel;
    }

    /**
     * Passing null here replaces the "null" text default with a real null reference.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * A value of 0 means the install time was never set.
     */
    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    /**
     * A value of 0 means no active time has been recorded.
     */
    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public long getLastOnlineTime() {
        return lastOnlineTime;
    }

    public void setLastOnlineTime(long lastOnlineTime) {
        this.lastOnlineTime = lastOnlineTime;
    }

    public long getLastRegisterTime() {
        return lastRegisterTime;
    }

    public void setLastRegisterTime(long lastRegisterTime) {
        this.lastRegisterTime = lastRegisterTime;
    }

    public long getLastStartTime() {
        return lastStartTime;
    }

    public void setLastStartTime(long lastStartTime) {
        this.lastStartTime = lastStartTime;
    }

    public long getLastLogTime() {
        return lastLogTime;
    }

    public void setLastLogTime(long lastLogTime) {
        this.lastLogTime = lastLogTime;
    }

    /**
     * Returns the text "null" until setAppKey stores a value.
     */
    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Returns the text "null" until setVersion stores a value.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
