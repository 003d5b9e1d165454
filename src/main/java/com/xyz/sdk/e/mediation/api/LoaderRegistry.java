/*
 * Maps an int ad type to the material loader stored for it.
 */
package com.xyz.sdk.e.mediation.api;

public interface LoaderRegistry {

    <T> MaterialLoader<T> getLoader(int type);

    void putLoader(int type, MaterialLoader source);
}
