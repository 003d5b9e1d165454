/*
 * Copies the fields of a Dorvevex native feed ad into a new material-info object for the mediation
 * layer. The ad is cast to BaseAdView to reach its ad entity, which supplies the title,
 * description, icon, ids, landing page and app details, while the image list comes from the
 * NativeAd itself. Any exception during copying is swallowed, so callers always get an object
 * back, possibly only partly filled.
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
 * 合赞原生广告数据转换器
 */
public class FeedInfoConverter {

    /**
     * 将合赞的Object转换为中间类
     */
    public static IMaterialInfo convert(NativeAd ad) {
        IMaterialInfo info = new DorvevexAdInfo();

        try {
            // If the ad is not a BaseAdView, the cast throws and the catch below swallows it, so
            // the returned info holds nothing copied from the ad.
            BaseAdView adView = (BaseAdView) ad;
            AbstractDownloadTask adEntity = adView.getAdEntity();
            int imageMode;
            // Style TYPE_ELEVEN gives image mode 2, and every other style gives 1.
            if (adEntity.getAdStyle() == AdConstants.TYPE_ELEVEN)
                imageMode = 2;
            else
                imageMode = 1;
            info.setImageMode(imageMode);
            info.setTitle(adEntity.getTitle());
            info.setDesc(adEntity.getDescription());
            List<ImageInfo> sources = ad.getImageList();
            // Image URLs are joined into a JSON array string in list order, so two images give
            // ["url1","url2"]; a null or empty list leaves extra JSON unset.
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
            boolean completed = adEntity.hasDownloadUrl();
            // The download URL is read only when the entity reports one; otherwise null is stored.
            String downloadUrl = completed ? adEntity.getDownloadUrl() : null;
            info.setDownloadUrl(downloadUrl);
            info.setAppName(adEntity.getAppName());
            info.setPackageName(adEntity.getApkName());
        } catch (Exception e) {
            // ignore
        }
        return info;
    }
}
