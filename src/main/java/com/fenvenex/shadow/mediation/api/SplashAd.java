/*
 * A splash ad that loads into a container for an activity and slot, reports through a SplashView2,
 * and is then released.
 */
package com.fenvenex.shadow.mediation.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.fenvenex.shadow.mediation.source.AdSlotInfo;

public interface SplashAd {

    void load(Activity activity, AdSlotInfo slot, ViewGroup container, SplashView2 view);

    void release();
}
