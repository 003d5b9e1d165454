/*
 * Maps integer source types to material loaders in a SparseArray. putLoader replaces any loader
 * already held for the same type, and getLoader falls back to a new EmptySourceLoader when none is
 * registered, so callers never receive null.
 */
package com.xyz.sdk.core.mediation.source;

import android.util.SparseArray;

import com.xyz.sdk.e.mediation.api.LoaderRegistry;
import com.xyz.sdk.e.mediation.api.MaterialLoader;

public class FactoryRegistry implements LoaderRegistry {
    private final SparseArray<MaterialLoader<?>> factories = new SparseArray<>();

    @SuppressWarnings("unchecked")
    @Override
    public <T> MaterialLoader<T> getLoader(int sourceType) {
        MaterialLoader factory = factories.get(sourceType);
        return factory == null ? new EmptySourceLoader() : factory;
    }

    @Override
    public void putLoader(int sourceType, MaterialLoader factory) {
        factories.put(sourceType, factory);
    }
}
