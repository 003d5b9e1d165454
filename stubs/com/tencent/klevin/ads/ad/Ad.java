/*
 * Stand-in for the Klevin ad SDK (com.tencent.klevin): called members only; it loads plain ads
 * (standin.ads.AdContent), shows them in the plain ad screen, and calls the listeners the code set.
 */
package com.tencent.klevin.ads.ad;

import android.content.Context;

import standin.ads.AdContent;
import standin.ads.PlainAdActivity;

/** A loaded ad; show() opens the plain ad screen. */
abstract class Ad {
    private static Context appContext;
    final long posId;

    Ad(long posId) {
        this.posId = posId;
    }

    static void setContext(Context context) {
        appContext = context.getApplicationContext();
    }

    String title() {
        return AdContent.title("Klevin", String.valueOf(posId));
    }

    void open(PlainAdActivity.Callback callback) {
        PlainAdActivity.launch(appContext, KlevinAdActivity.class, title(), callback);
    }

    static boolean noAd(AdRequest request) {
        return request == null || request.posId <= 0 || appContext == null;
    }
}
