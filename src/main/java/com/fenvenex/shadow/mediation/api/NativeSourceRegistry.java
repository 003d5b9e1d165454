/*
 * Stores MaterialFetcher instances by integer type; on lookup, the caller chooses the generic type
 * T.
 */
package com.fenvenex.shadow.mediation.api;

public interface NativeSourceRegistry {

    void putNativeSource(int type, MaterialFetcher fetcher);

    <T> MaterialFetcher<T> getNativeSource(int type);
}
