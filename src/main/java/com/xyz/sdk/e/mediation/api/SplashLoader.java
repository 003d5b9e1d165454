/*
 * Loads a splash ad into a container for one request and reports view events to a listener; cancel
 * abandons the load.
 */
package com.xyz.sdk.e.mediation.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.xyz.sdk.core.mediation.source.RequestContext;

public interface SplashLoader {

    void loadSplash(Activity activity, RequestContext context, ViewGroup adContainer, SplashViewListener listener);

    void cancel();
}
