/*
 * Receives the result of one material load: the list of loaded materials, or a load error.
 */
package com.xyz.sdk.e.mediation.api;

import com.xyz.sdk.core.mediation.source.LoadMaterialError;

import java.util.List;

public interface MaterialLoadCallback<T> {

    void onMaterialsLoaded(List<T> loadedMaterials);

    void onError(LoadMaterialError loadError);
}
