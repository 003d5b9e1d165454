/*
 * Events a splash load reports back to the caller that passed this callback to
 * ISplashManager.loadSplash.
 */
package com.fenvenex.shadow.mediation.api;

/**
 * desc : 开屏视图回调
 */

public interface ISplashCallback {

    void onAdPresent();

    void onTimeout();

    void onAdClick();

    void onAdSkip();

    void onAdDismiss();

    void onError();
}
