/*
 * Events from a splash view back to its owner: ready, error with code and message, skip, dismiss,
 * close, click and countdown ticks. It also has attach and detach hooks that put a wrapped
 * material into a container or take it out; attachView returns whether attaching succeeded.
 */
package com.xyz.sdk.e.mediation.api;

import android.view.ViewGroup;

import com.xyz.sdk.core.mediation.source.SplashMaterialWrapper;

public interface SplashViewListener {

    void onViewReady();

    void onViewError(int code, String message);

    void onAdSkip();

    void onAdDismiss();

    void onViewClosed();

    void onAdClicked();

    void onCountdown(long countdown);

    boolean attachView(ViewGroup container, SplashMaterialWrapper wrapper);

    void detachView(ViewGroup container, SplashMaterialWrapper wrapper);
}
