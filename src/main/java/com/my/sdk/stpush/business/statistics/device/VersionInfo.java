/*
 * Holds the verCode, priority and isMain values read from a control class. PluginVersionChecker
 * compares majorVersion first and uses minorVersion only when those are equal.
 */
package com.my.sdk.stpush.business.statistics.device;

/**
 * 插件版本实体类
 */
public class VersionInfo {

    /**
     * 版本号（verCode）
     */
    private int majorVersion;

    /**
     * 优先级（priority）
     */
    private int minorVersion;

    /**
     * 是否是主通道包
     */
    private boolean isMain;

    //Getter Setter

    public int getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(int majorVersion) {
        this.majorVersion = majorVersion;
    }

    public int getMinorVersion() {
        return minorVersion;
    }

    public void setMinorVersion(int minorVersion) {
        this.minorVersion = minorVersion;
    }

    /**
     * Used by isLatestVersion only when another file has both numbers equal to the current one.
     */
    public boolean isMain() {
        return isMain;
    }

    public void setMain(boolean main) {
        isMain = main;
    }
}
