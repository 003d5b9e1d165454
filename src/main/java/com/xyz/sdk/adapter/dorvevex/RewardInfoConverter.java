/*
 * Turns a Dorvevex reward video ad into material info by casting it to RewardAdWrapper and copying
 * its entity's fields. The image mode is always 2, and unlike the feed, interstitial and splash
 * converters it also copies the video URL. Exceptions are caught and ignored, so the caller gets a
 * non-null object holding whatever fields were set before a failure.
 */
package com.xyz.sdk.adapter.dorvevex;

import java.util.List;

import com.dorvevex.sdk.AdConstants;
import com.dorvevex.sdk.ImageInfo;
import com.dorvevex.sdk.InterstitialAd2;
import com.dorvevex.sdk.NativeAd;
import com.dorvevex.sdk.RewardVideoAd2;
import com.dorvevex.sdk.SplashAd2;
import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.impl.BaseAdView;
import com.dorvevex.sdk.impl.RewardAdWrapper;
import com.dorvevex.sdk.impl.SplashAdPresenter;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import org.json.JSONArray;

/**
 * 合赞激励视频广告信息转换器
 */
public class RewardInfoConverter {

    public static IMaterialInfo convert(RewardVideoAd2 ad) {
        IMaterialInfo info = new DorvevexAdInfo();

        try {
            // An ad that is not a RewardAdWrapper throws here and yields an info object with
            // nothing copied.
            RewardAdWrapper adWrapper = (RewardAdWrapper) ad;
            AbstractDownloadTask adEntity = adWrapper.getAdEntity();
            int imageMode = 2;
            info.setImageMode(imageMode);
            info.setTitle(adEntity.getTitle());
            info.setDesc(adEntity.getDescription());
            List<ImageInfo> sources = adEntity.getImages();
            if (null != sources && !sources.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (ImageInfo imageInfo : sources) {
                    jsonArray.put(imageInfo.getUrl());
                }
                info.setExtraJson(jsonArray.toString());
            }
            info.setIconUrl(adEntity.getIconUrl());
            info.setAdvId(adEntity.getAdId());
            info.setClickUrl(adEntity.getLandingPageUrl());
            String downloadUrl = adEntity.hasDownloadUrl() ? adEntity.getDownloadUrl() : null;
            info.setDownloadUrl(downloadUrl);
            info.setAppName(adEntity.getAppName());
            info.setPackageName(adEntity.getApkName());
            // The video URL is set last, so a failure in any earlier getter leaves it unset.
            info.setVideoUrl(adEntity.getVideoUrl());
        } catch (Exception e) {
            // ignore
        }
        return info;
    }
}
