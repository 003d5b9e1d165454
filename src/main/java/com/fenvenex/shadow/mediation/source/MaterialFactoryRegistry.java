/*
 * Maps integer keys to material fetchers. Lookups never return null: a key with no fetcher gets a
 * new EmptySourceLoader, which fails the request with an "empty source" error.
 */
package com.fenvenex.shadow.mediation.source;

import android.util.SparseArray;

import com.fenvenex.shadow.mediation.api.MaterialFetcher;
import com.fenvenex.shadow.mediation.api.NativeSourceRegistry;

public class MaterialFactoryRegistry implements NativeSourceRegistry {

    /**
     * SparseArray gives int keys without boxing; it is not synchronized.
     */
    private final SparseArray<MaterialFetcher<?>> factories = new SparseArray<>();

    @Override
    public <T> MaterialFetcher<T> getNativeSource(int appKey) {
        MaterialFetcher<?> factory = factories.get(appKey);

        if (factory == null) {
            // The fallback is created per miss and not stored, so a later put for the same key
            // still takes effect.
            factory = new EmptySourceLoader();
        }

        // Unchecked cast: the caller's type T is trusted to match what was registered under the
        // key.
        return (MaterialFetcher<T>) factory;
    }

    @Override
    public void putNativeSource(int key, MaterialFetcher source) {
        // A second put with the same key replaces the earlier fetcher.
        factories.put(key, source);
    }
}
