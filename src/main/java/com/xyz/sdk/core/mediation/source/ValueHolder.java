/*
 * Mutable holder for one generic value and an int count.
 */
package com.xyz.sdk.core.mediation.source;

public class ValueHolder<T> {
    public T value;
    public int count;
}
