package com.xyz.sdk.e.mediation.api;

import java.lang.ref.SoftReference;
import java.util.Stack;

/**
 * The material pool.
 */
public interface MaterialPool<T extends IMaterial> {
    /**
     * get from the pool
     */
    T get();

    /**
     * off the material to the pool with slot state.
     */
    void offerKeyed(Object material, String slotState);

    /**
     * off the material to the pool anytime.
     */
    void offer(Object material);

    /**
     * put material to a list.
     */
    void putKeyed(String slotState, Object material);

    /**
     * push into pool.
     */
    void push(T material);

    /**
     * pool is empty.
     */
    boolean isEmpty();

    /**
     * clear all object.
     */
    void clear();

    /**
     * restore can be valid materials with slot key.
     */
    void restore(String slotKey, Stack<SoftReference<T>> queue);
}
