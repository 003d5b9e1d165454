/*
 * Loads materials of one type either through a MediationAdListener callback or directly as a
 * return value, with flags for cache use and early loading. isReady reports whether the loader is
 * ready.
 */
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.source.SceneInfo;

public interface MaterialLoader<T extends AdMaterial> {

    void loadMaterial(boolean useCache, boolean earlyLoad, SceneInfo sceneInfo, MediationAdListener<T> callback);

    T getMaterial(boolean useCache, boolean earlyLoad, SceneInfo sceneInfo);

    boolean isReady();
}
