/*
 * Stand-in for the GDT (Tencent ads) SDK, com.qq.e: called members only; it loads plain ads
 * (standin.ads.AdContent) and calls the listeners the code set.
 */
package com.qq.e.ads.nativ;

public class NativeUnifiedADAppMiitInfo {
    private final String appName;

    public NativeUnifiedADAppMiitInfo(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAuthorName() {
        return "";
    }

    public long getPackageSizeBytes() {
        return 0;
    }

    public String getPermissionsUrl() {
        return "";
    }

    public String getPrivacyAgreement() {
        return "";
    }

    public String getVersionName() {
        return "";
    }
}
