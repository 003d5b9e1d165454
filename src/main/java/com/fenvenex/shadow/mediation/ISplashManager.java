/*
 * Declares a single entry point that loads a splash ad into a container for an activity and
 * reports events through ISplashCallback.
 */
package com.fenvenex.shadow.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import com.fenvenex.shadow.mediation.api.ISplashCallback;
import com.fenvenex.shadow.mediation.source.SceneInfo;

public interface ISplashManager {

    void loadSplash(Activity activity, ViewGroup container, SceneInfo sceneInfo, ISplashCallback callback);
}
