/*
 * Classifies the device by probing three cases in order: a Smartisan brand at version 7.2.0 or
 * later, a service in package com.hmct.push, or a Sony brand that resolves the DEVICE_SDK_INFO
 * service. The first match is stored in a static cache. When nothing matches, the cache stays NONE
 * and later calls probe again. Each probe reads SdkContextHolder.context.
 */
package com.quaberel.sdk.device;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.quaberel.sdk.core.CoreConsts;
import com.quaberel.sdk.core.SdkContextHolder;

import java.lang.reflect.Method;

public final class DeviceType {
    public final static String smartisanBrand = "Smartisan".toLowerCase();

    private static int cachedDeviceCode = CoreConsts.Device.NONE.code;

    public static int getDeviceCode() {
        // NONE also serves as the "not yet decided" marker, so only a matched case is cached.
        if (cachedDeviceCode != CoreConsts.Device.NONE.code) {
            return cachedDeviceCode;
        }
        if (isSmartisan()) {
            cachedDeviceCode = CoreConsts.Device.SMARTISAN.code;
        } else if (isHmctPush()) {
            cachedDeviceCode = CoreConsts.Device.HISENSE.code;
        } else if (!TextUtils.isEmpty(Build.BRAND.toLowerCase()) && Build.BRAND.toLowerCase().contains("sony")
                    && isSonyPush()) {
            cachedDeviceCode = CoreConsts.Device.SONY.code;
        }
        return cachedDeviceCode;
    }

    private static boolean isSmartisan() {
        try {
            // smartisan os check
            if (TextUtils.equals(smartisanBrand, Build.BRAND.toLowerCase())) {
                Method method = Class.forName("android.os.SystemProperties")
                        .getMethod("get", String.class, String.class);
                method.setAccessible(true);
                // Reads the property through reflection with "unknown" as the default, then keeps
                // the text before the first '-'. A value that is not dotted digits, such as that
                // default, fails the regex and the method returns false.
                String strVersion = ((String) method.invoke(null, "ro.smartisan.version", "unknown")).split("-")[0]
                        .trim();

                // true when the installed version is at least 7.2.0
                String toVersion = "7.2.0".trim();
                if (strVersion.matches("([0-9]+)?((\\.[0-9]+)*)?")
                        && toVersion.matches("([0-9]+)?((\\.[0-9]+)*)?")) {
                    String[] strVersions = strVersion.split("\\.");
                    String[] toVersions = toVersion.split("\\.");
                    int sl = strVersions.length;
                    int tl = toVersions.length;
                    // Parts are compared left to right over the longer length. "7.3" returns true
                    // at the second part and "7.1.9" returns false there. "7.2" runs out of parts
                    // and returns true, because the remaining target part is 0.
                    int l = sl > tl ? sl : tl;
                    for (int i = 0; i < l; i++) {
                        if (i < sl && i < tl) {
                            int s = Integer.parseInt(strVersions[i]);
                            int t = Integer.parseInt(toVersions[i]);
                            if (s > t) {
                                return true;
                            } else if (s < t) {
                                return false;
                            }
                        } else if (sl > tl) {
                            for (int n = i; n < sl; n++) {
                                int s = Integer.parseInt(strVersions[n]);
                                if (s > 0) {
                                    return true;
                                }
                            }
                            return true;
                        } else {
                            for (int n = i; n < tl; n++) {
                                int t = Integer.parseInt(toVersions[n]);
                                if (t > 0) {
                                    return false;
                                }
                            }
                            return true;
                        }
                    }
                    return true;
                }
            }
        } catch (Throwable t) {
            // Failures from reflection or number parsing end here, and the method reports false.
            t.getMessage();
        }
        return false;
    }

    private static boolean isHmctPush() {
        PackageManager manager;
        try {
            manager = SdkContextHolder.context.getPackageManager();
            Intent intent = new Intent();
            intent.setPackage("com.hmct.push");
            // Any resolvable service in that package counts, whatever its action. Failures,
            // including an unset context, give false.
            if (manager.resolveService(intent, PackageManager.GET_RESOLVED_FILTER) != null) {
                return true;
            }
        } catch (Throwable t) {
            t.getMessage();
        }
        return false;
    }

    private static boolean isSonyPush() {
        boolean isSonyService = false;
        Intent i = new Intent("com.sonymobile.action.service.DEVICE_SDK_INFO");
        // Unlike the other probes, this call has no try/catch, so an exception here reaches the
        // caller of getDeviceCode.
        ResolveInfo info = SdkContextHolder.context.getPackageManager()
                .resolveService(i, PackageManager.GET_RESOLVED_FILTER);
        if (info != null && info.serviceInfo != null) {
            isSonyService = true;
        }
        return isSonyService;
    }
}
