/*
 * Receives either a loaded material, with onLoad returning a boolean to its caller, or a load
 * error.
 */
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.source.LoadMaterialError;

public interface MediationAdListener<T> {

    boolean onLoad(T material);

    void onError(LoadMaterialError error);
}
