/*
 * Stores SplashAdCreator instances by integer type and returns the one registered for a given
 * type.
 */
package com.fenvenex.shadow.mediation.api;

public interface SplashCreatorRegistry {
    void putCreator(int type, SplashAdCreator creator);

    SplashAdCreator getCreator(int type);
}
