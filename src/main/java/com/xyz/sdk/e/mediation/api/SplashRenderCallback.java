/*
 * Extends the splash callback with rendering hooks. These are a start signal, a ready signal
 * carrying the chosen material, view and listener, and renderInto, which puts a material into a
 * container and reports success.
 */
package com.xyz.sdk.e.mediation.api;

import android.view.ViewGroup;

import com.xyz.sdk.core.mediation.source.SplashMaterialWrapper;

public interface SplashRenderCallback extends ISplashCallback {

    void onRenderStart();

    void onRenderReady(SplashMaterialWrapper wrapper, ViewGroup splashView, SplashViewListener listener);

    boolean renderInto(ViewGroup container, SplashMaterialWrapper material);
}
