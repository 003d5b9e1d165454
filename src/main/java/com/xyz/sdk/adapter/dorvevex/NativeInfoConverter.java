/*
 * Converts a Dorvevex splash ad into material info by casting it to SplashAdPresenter and copying
 * its ad entity's fields. Unlike the feed and interstitial converters, it fixes the image mode at
 * 1 and takes the images from the entity. Any exception is swallowed and the possibly partial info
 * is still returned, so NativeAdShower always gets a non-null object.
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
 * 合赞开屏广告数据转换器
 */
public class NativeInfoConverter {

    /**
     * 将合赞的开屏广告转换为内部使用的
     */
    public static IMaterialInfo convert(SplashAd2 splashAd) {
        IMaterialInfo info = new DorvevexAdInfo();

        try {
            // A splash ad of any other implementation class throws here, leaving the returned info
            // without copied fields.
            SplashAdPresenter ad = (SplashAdPresenter) splashAd;
            AbstractDownloadTask adEntity = ad.getAdEntity();
            int imageMode = 1;
            info.setImageMode(imageMode);
            info.setTitle(adEntity.getTitle());
            info.setDesc(adEntity.getDescription());
            // Each image adds its URL to a JSON array string in list order; a null or empty list
            // leaves extra JSON untouched.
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
        } catch (Exception e) {
            // ignore
        }
        return info;
    }
}
