/*
 * Decides whether an SDK type may be used for a slot, given its ad count and SDK name.
 */
package com.fenvenex.shadow.mediation.resolver;

/**
 * desc : SDK可用性检测器
 */

public interface SdkAvailabilityChecker {
    boolean isSdkAvailable(String slotId, int sdkType, int adCount, String sdkName);
}
