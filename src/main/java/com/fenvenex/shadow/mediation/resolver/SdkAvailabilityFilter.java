/*
 * Rejects SDK types 2, 3, 5 and 6 and accepts every other value, including 1, 4 and -1. The slot
 * id, ad count and SDK name are ignored.
 */
package com.fenvenex.shadow.mediation.resolver;

public class SdkAvailabilityFilter implements SdkAvailabilityChecker {
    @Override
    public boolean isSdkAvailable(String slotId, int sdkType, int adCount, String sdkName) {
        if (sdkType == 3) {
            // 不支持广点通
            return false;
        }

        if (sdkType == 2) {
            // 不支持穿山甲
            return false;
        }

        if (sdkType == 5) {
            return false;
        }

        if (sdkType == 6) {
            // 不支持快手
            return false;
        }
        return true;
    }
}
