package com.xyz.sdk.core.mediation.source;

import android.app.Activity;

import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.e.mediation.api.IMaterial;

/** An interstitial (or full-screen video) ad. */
public interface IInterstitialMaterial extends IMaterial {

    void show(Activity activity, IInterstitialListener listener);
}
