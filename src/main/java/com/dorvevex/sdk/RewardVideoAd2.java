/*
 * Loaded reward video ad, delivered by RewardVideoListener.onAdLoaded. It is shown in an Activity
 * with an AdSession display listener and exposes its download task, click info and eCPM level.
 */
package com.dorvevex.sdk;

import android.app.Activity;
import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.u.AdListener;
import com.dorvevex.sdk.video.AdSession;

/**
 * 激励视频广告
 */

public interface RewardVideoAd2 {

    void show(Activity activity, AdSession.AdDisplayListener displayListener);

    AbstractDownloadTask getAbsAdvEntity();


    boolean isDownload();

    String getECPMLevel();

    void onPicked();

    void setAdListener(AdListener adListener);


    void setTimeout(int timeout);

    ClickInfo getXMClickInfo();
}
