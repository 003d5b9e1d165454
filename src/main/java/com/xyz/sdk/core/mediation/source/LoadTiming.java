/*
 * Bookkeeping shared by all requests of one load: delivery switch, below-floor flag, start and end
 * times, finished-request count.
 */
package com.xyz.sdk.core.mediation.source;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class LoadTiming {
    public final AtomicBoolean isLoading = new AtomicBoolean(false);
    public final AtomicBoolean hasFloorFiltered = new AtomicBoolean(false);
    public long startTime;
    public long endTime;
    public AtomicInteger doneCount = new AtomicInteger(0);
}
