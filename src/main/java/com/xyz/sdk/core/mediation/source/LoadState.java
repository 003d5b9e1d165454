/*
 * Mutable load progress record: an index and index array, atomic pending and success counters, a
 * finished flag and a single-permit semaphore.
 */
package com.xyz.sdk.core.mediation.source;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class LoadState {
    public int index;
    public int[] indexes;
    public AtomicInteger pendingCount = new AtomicInteger(0);
    public AtomicInteger successCount = new AtomicInteger(0);
    public AtomicBoolean finished = new AtomicBoolean(false);
    public Semaphore lock = new Semaphore(1);
}
