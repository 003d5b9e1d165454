/*
 * Bounded queue of ready ad materials in a LinkedList, oldest first. replaceMaterial appends,
 * evicting one entry when the pool is full. getMaterial either pops the head or rotates it to the
 * tail and marks it used. hasMaterial checks only the head, against a 100 ms recent-use guard plus
 * the retain and expiry flags. All public methods synchronize on the pool, and stored items must
 * implement SourceMaterial because of the casts.
 */
package com.fenvenex.shadow.mediation.source;

import android.os.SystemClock;

import com.fenvenex.shadow.mediation.api.AdMaterial;
import com.fenvenex.shadow.mediation.api.MaterialCache;

import java.util.Iterator;
import java.util.LinkedList;

public class MaterialPool<T extends AdMaterial> implements MaterialCache<T> {

    /**
     * Head is the next material handed out; protected so ActivityMaterialPool can sweep it.
     */
    protected final LinkedList<T> materials;

    private final int capacity;

    public MaterialPool(int capacity) {
        this.capacity = capacity;
        this.materials = new LinkedList<T>();
    }

    /**
     * When the list already holds capacity items, one is evicted before the new material is
     * appended; the evicted one is returned, or null if none was.
     */
    @Override
    public synchronized T replaceMaterial(T material) {
        T evict = null;

        if (materials.size() >= capacity) {
            evict = evictOne();
        }

        materials.add(material);

        return evict;
    }

    @Override
    public synchronized boolean hasMaterial() {
        if (materials.isEmpty()) {
            return false;
        }

        SourceMaterial material = (SourceMaterial) materials.peek();

        // The head is available only if it was last marked used more than 100 ms ago, is not
        // retained and is not expired. Example: marked used at 5,000 ms and checked at 5,050 ms
        // gives 5,000 < 4,950, which is false, so the pool reports nothing available.
        return (material.getLastUsedTime() < (SystemClock.elapsedRealtime() - 100))
                && !material.isRetained()
                && !material.isExpired();
    }

    /**
     * With remove=true the head is popped with no usage, retain or expiry check. Otherwise the
     * head is moved to the tail and marked used, but only if it passes the 100 ms guard; if not,
     * null is returned even when later entries would pass.
     */
    @Override
    public synchronized T getMaterial(boolean remove) {
        if (materials.isEmpty()) {
            return null;
        }

        T material = materials.peek();

        if (material != null && remove) {
            materials.removeFirst();
            return material;
        }

        SourceMaterial wrapped = (SourceMaterial) material;

        if (wrapped != null && (wrapped.getLastUsedTime() < (SystemClock.elapsedRealtime() - 100))) {
            materials.removeFirst();
            // Rotating to the tail spreads successive non-removing calls across all pooled
            // materials in turn.
            materials.add(material);

            wrapped.markUsed();

            return material;
        }

        return null;
    }

    /**
     * Walks the whole list and keeps the last expired or retained material, which is then removed.
     * Example: for [A, B expired, C retained] C is evicted. When none qualify, the oldest head is
     * removed.
     */
    private T evictOne() {
        Iterator<T> iterator = materials.iterator();
        T healthy = null;

        while (iterator.hasNext()) {
            T material = iterator.next();
            SourceMaterial wrapped = (SourceMaterial) material;

            if (wrapped.isExpired() || wrapped.isRetained()) {
                healthy = material;
            }
        }

        if (healthy != null) {
            materials.remove(healthy);
        } else {
            healthy = materials.removeFirst();
        }

        return healthy;
    }
}
