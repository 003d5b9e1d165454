/*
 * Loaded splash ad. The host places getAdView's view and receives show, click, exposure and skip
 * events through the SplashAdCallback it sets.
 */
package com.dorvevex.sdk;

import android.view.View;
import com.dorvevex.sdk.u.AdListener;

public interface SplashAd2 {
    /**
     * 当前广告类型 可参考AdConstants
     * @return 当前广告类型
     */
    int getAdType();

    View getAdView();

    void setAdListener(AdListener adListener);

    void setCallback(SplashAdCallback callback);

    String getECPMLevel();

    interface SplashAdCallback {
        void onAdShow();
        void onAdClick(View view);
        void onAdExposed(View view);
        void onAdSkip();
    }

}
