/*
 * Builds the mediation material info for a Dorvevex interstitial ad with the same field mapping as
 * the feed converter. The ad is cast to BaseAdView, and both its entity and its own image list are
 * read. Exceptions from the cast or from any getter are swallowed, so the result is never null but
 * may be partly filled.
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
 * 合赞插屏广告数据信息转换器
 */
public class ImageInfoConverter {

    /**
     * 将合赞的插屏广告转换为中间接口
     */
    public static IMaterialInfo convert(InterstitialAd2 ad) {
        IMaterialInfo info = new DorvevexAdInfo();
        try {
            // An interstitial that is not a BaseAdView throws here and yields an info object with
            // no copied fields.
            BaseAdView adView = (BaseAdView) ad;
            AbstractDownloadTask adEntity = adView.getAdEntity();
            int imageMode;
            if (adEntity.getAdStyle() == AdConstants.TYPE_ELEVEN)
                imageMode = 2;
            else
                imageMode = 1;
            info.setImageMode(imageMode);
            info.setTitle(adEntity.getTitle());
            info.setDesc(adEntity.getDescription());
            // Images come from the view, not the entity. A null or empty list leaves extra JSON
            // unset, and N images give a JSON array of N URL strings in list order.
            List<ImageInfo> imageList = adView.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (ImageInfo imageInfo : imageList) {
                    jsonArray.put(imageInfo.getUrl());
                }
                info.setExtraJson(jsonArray.toString());
            }
            info.setIconUrl(adEntity.getIconUrl());
            info.setAdvId(adEntity.getAdId());
            info.setClickUrl(adEntity.getLandingPageUrl());
            // When there is no download URL, the field is set to null rather than left untouched.
            info.setDownloadUrl(adEntity.hasDownloadUrl() ? adEntity.getDownloadUrl() : null);
            info.setAppName(adEntity.getAppName());
            info.setPackageName(adEntity.getApkName());
        } catch (Exception e) {
            // ignore
        }
        return info;
    }
}
