/*
 * Holds the push identity values (accid, muid, tourist flag and channel) and two switches, push
 * logging and MAC use, in one lazily created instance. Each setter returns that same instance, so
 * calls can be chained. LOG_TAG is the prefix the other classes put before their own log tags.
 */
package com.my.sdk.stpush;

/**
 * 获取推送消息配置类
 */

public class StPushConfig {

    private static StPushConfig mInstance = null;
    public static final String LOG_TAG = "STLOG_";

    private StPushConfig() {

    }
    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static StPushConfig getInstance() {
        if (mInstance == null) {
            synchronized (StPushConfig.class) {
                if (mInstance == null) {
                    mInstance = new StPushConfig();
                }
            }
        }
        return mInstance;
    }

    private String accid;
    private String muid;
    /**
     * Kept as a String rather than a boolean, and passed through setTourist and getTourist
     * unchanged.
     */
    private String isTourist;
    private String channel;

    // default closed
    private boolean enablePushLog = false;
    private boolean enableMac = false;


    public synchronized  StPushConfig setAccid(String accid) {
        this.accid = accid;
        return this;
    }

    public synchronized StPushConfig setMuid(String muid) {
        this.muid = muid;
        return this;
    }
    public synchronized  StPushConfig setTourist(String isTourist) {
        this.isTourist = isTourist;
        return this;
    }
    public synchronized StPushConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }
    public String getAccid() {
        return accid;
    }
    public String getMuid() {
        return muid;
    }
    public String getTourist() {
        return isTourist;
    }
    public String getChannel() {
        return channel;
    }
    public StPushConfig enablePushLog(boolean enable) {
        this.enablePushLog = enable;
        return this;
    }
    /**
     * Package-private, so only code in com.my.sdk.stpush can read the logging switch.
     */
    boolean getPushLogEnable() {
        return this.enablePushLog;
    }

    public boolean isEnableMac() {
        return enableMac;
    }

    public StPushConfig setEnableMac(boolean enableMac) {
        this.enableMac = enableMac;
        return this;
    }

}
