/*
 * Keeps one AdSourceLoader per slot id, all built with the pool's slot type, creating each lazily
 * on first lookup. Lookup and creation are synchronized on the map, so concurrent callers asking
 * for the same id share one instance.
 */
package com.xyz.sdk.core.mediation.source;

import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.e.mediation.api.MaterialSource;

import java.util.HashMap;
import java.util.Map;

public class MaterialSourcePool<T extends IMaterial> {

    private final Map<String, MaterialSource<T>> sources = new HashMap<>();

    private String slotType;

    public MaterialSourcePool(String slotType) {
        this.slotType = slotType;
    }

    private MaterialSource<T> createSource(String slotId) {
        return new AdSourceLoader<>(slotId, slotType);
    }

    public MaterialSource<T> getSource(String slotId) {
        synchronized (sources) {
            MaterialSource<T> source = sources.get(slotId);
            if (source == null) {
                source = createSource(slotId);
                sources.put(slotId, source);
            }
            return source;
        }
    }
}
