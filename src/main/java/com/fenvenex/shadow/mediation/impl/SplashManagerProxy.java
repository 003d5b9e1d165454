/*
 * Implements ISplashManager by forwarding loadSplash unchanged to a SplashLoader created for the
 * slot id when the proxy is built, so each proxy carries one loader's state.
 */
package com.fenvenex.shadow.mediation.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.fenvenex.shadow.mediation.ISplashManager;
import com.fenvenex.shadow.mediation.api.ISplashCallback;
import com.fenvenex.shadow.mediation.source.SceneInfo;

public class SplashManagerProxy implements ISplashManager {
    private ISplashManager delegate;

    public SplashManagerProxy(String slotId) {
        delegate = new SplashLoader(slotId);
    }

    @Override
    public void loadSplash(Activity activity, ViewGroup container, SceneInfo sceneInfo,
            ISplashCallback callback) {
        delegate.loadSplash(activity, container, sceneInfo, callback);
    }
}
