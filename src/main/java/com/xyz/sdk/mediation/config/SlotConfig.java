/*
 * Read-only view of a slot's settings and plans used by the mediation code; BaseSlotConfig is the
 * shown implementation.
 */
package com.xyz.sdk.mediation.config;

import java.util.List;

public interface SlotConfig {

    String getCoinRange();

    boolean isConfigOn();

    int videoMaxNum();

    int getFloorPrice();

    int getNumOfReq();

    long overtime();

    long version();

    int interval();

    List<Plan> takePlan();

    List<Plan> takeUPPlan();

    Plan takeOCPAPlan();

    List<Plan> shuffle();

}
