/*
 * Source of materials of one kind. requestMaterial fetches with a cache flag and scene info and
 * reports to a listener. getMaterial takes one synchronously, and isConfigOn tells whether the
 * source's configuration is enabled.
 */
package com.xyz.sdk.e.mediation.api;

import com.xyz.sdk.core.mediation.source.SceneInfo;

public interface MaterialSource<T extends IMaterial> {


    /**
     * request default material.
     */
    void requestMaterial(boolean isCache, SceneInfo sceneInfo, MediationAdListener<T> listener);

    /**
     * Whether this source's configuration allows requests.
     */
    boolean isConfigOn();

    /**
     * 尝试从缓存中取一条。
     */
    T getMaterial(boolean isCacher, SceneInfo info);
}
