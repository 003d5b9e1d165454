/*
 * Splash view contract that a SplashAd drives. show renders a BaseSourceMaterial into a container
 * and returns a boolean, and setTimeout sets a timeout. The remaining methods report an error with
 * a code and message, or an ad lifecycle event.
 */
package com.fenvenex.shadow.mediation.api;

import android.view.ViewGroup;

import com.fenvenex.shadow.mediation.source.BaseSourceMaterial;

/**
 * desc : 打开APP广告视图
 */

public interface SplashView2 {
    void onErrorWithCode(int code, String errorMessage);

    boolean show(ViewGroup container, BaseSourceMaterial material);

    void setTimeout(long timeout);

    void onAdPresent();

    void onAdClick();

    void onAdSkip();

    void onAdDismiss();

    void onTimeout();

    void onAdDestroy();
}
