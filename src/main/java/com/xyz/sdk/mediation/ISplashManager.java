/*
 * Contract for loading a splash into the given container for a scene and reporting the outcome
 * through the callback; MediationManager.createSplashManager returns one for each position id.
 */
package com.xyz.sdk.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import com.xyz.sdk.e.mediation.api.ISplashCallback;
import com.xyz.sdk.core.mediation.source.SceneInfo;

public interface ISplashManager {

    void loadSplash(Activity activity, ViewGroup container, SceneInfo sceneInfo, ISplashCallback callback);
}
