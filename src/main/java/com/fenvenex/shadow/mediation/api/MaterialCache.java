/*
 * Holds a cached material of type T that can be checked for, read, or swapped for a new one.
 */
package com.fenvenex.shadow.mediation.api;

public interface MaterialCache<T extends AdMaterial> {

    boolean hasMaterial();

    T getMaterial(boolean useCache);

    T replaceMaterial(T newMaterial);
}
