package com.xyz.sdk.e.mediation.api;

import com.xyz.sdk.core.mediation.source.LoadMaterialError;

/** Hears the outcome of a load; onLoad returns true when it used the ad. */
public interface MediationAdListener<T> {

    boolean onLoad(T material);

    void onError(LoadMaterialError error);
}
