/*
 * Caches one MediationLoader per placement id, all built with the pool's slot type. getSource
 * creates a loader on first request and returns that same instance afterwards. The map is locked
 * across lookup and insertion, so concurrent first calls for one id share one loader.
 */
package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.api.AdMaterial;
import com.fenvenex.shadow.mediation.api.MaterialLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告源加载器缓存池
 *
 * @param <T> 广告类型
 */
public class SourcePool<T extends AdMaterial> {

    private final Map<String, MaterialLoader<T>> cache;
    private int slotType;

    public SourcePool(int slotType) {
        cache = new HashMap<String, MaterialLoader<T>>();
        this.slotType = slotType;
    }

    public MaterialLoader<T> getSource(String placementId) {
        synchronized (cache) {
            MaterialLoader<T> loader = cache.get(placementId);
            if (loader == null) {
                loader = createSource(placementId);
                cache.put(placementId, loader);
            }
            return loader;
        }
    }

    private MaterialLoader<T> createSource(String placementId) {
        return new MediationLoader<T>(placementId, slotType);
    }
}
