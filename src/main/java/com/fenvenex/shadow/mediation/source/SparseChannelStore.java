/*
 * Stores splash ad creators keyed by integer platform id in a SparseArray. getCreator returns null
 * for an id never registered, and putCreator replaces any earlier creator under the same id.
 */
package com.fenvenex.shadow.mediation.source;

import android.util.SparseArray;

import com.fenvenex.shadow.mediation.api.SplashAdCreator;
import com.fenvenex.shadow.mediation.api.SplashCreatorRegistry;

/**
 * 扩展广告源缓存池
 */
public class SparseChannelStore implements SplashCreatorRegistry {

    private final SparseArray<SplashAdCreator> channels;

    public SparseChannelStore() {
        channels = new SparseArray<SplashAdCreator>();
    }

    @Override
    public SplashAdCreator getCreator(int platformId) {
        return channels.get(platformId);
    }

    @Override
    public void putCreator(int platformId, SplashAdCreator creator) {
        channels.put(platformId, creator);
    }
}
