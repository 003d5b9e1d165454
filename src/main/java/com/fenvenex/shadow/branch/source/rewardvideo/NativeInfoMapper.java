/*
 * Maps an SDK splash ad to an AdRecord by casting it to NativeAdAdapter and copying the fields of
 * its AdItem into a new XMAdParams. It follows the same steps as BannerInfoMapper. Any exception
 * stops the copy and returns the record as filled so far.
 */
package com.fenvenex.shadow.branch.source.rewardvideo;

import com.fenvenex.shadow.mediation.api.AdRecord;
import com.fenvenex.xm.AdConstants;
import com.fenvenex.xm.AdResource;
import com.fenvenex.xm.SplashAd;
import com.fenvenex.xm.ad.NativeAdAdapter;
import com.fenvenex.xm.adinfo.AdItem;

import java.util.List;

import org.json.JSONArray;

public class NativeInfoMapper {

    public static AdRecord toMaterialInfo(SplashAd splashAd) {
        AdRecord adParams = new XMAdParams();
        try {
            NativeAdAdapter adapter = (NativeAdAdapter) splashAd;
            AdItem adItem = adapter.getAd();

            int adType = adItem.getAdStyle();
            // Gives 2 only for style AdConstants.TYPE_THREE and 1 for every other style.
            if (adType != AdConstants.TYPE_THREE && adType != AdConstants.TYPE_THREE) {
                adParams.setIndex(1);
            } else {
                adParams.setIndex(2);
            }

            adParams.setAdTitle(adItem.getTitle());
            adParams.setDescription(adItem.getDescription());
            // Images come from the adapter's list, and each URL goes into one JSON array string,
            // for example ["a","b"].
            List<AdResource> resourceList = adapter.getImageList();
            if (resourceList != null && !resourceList.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (AdResource resource : resourceList) {
                    jsonArray.put(resource.getUrl());
                }
                adParams.setPackageName(jsonArray.toString());
            }
            adParams.setIconUrl(adItem.getVideoCoverUrl());
            adParams.setAdUrl(adItem.getLandingUrl());
            adParams.setImageUrl(adItem.getAdId());
            // The download URL is kept only for app-download items and is null otherwise.
            adParams.setVideoUrl(adItem.isDownloadApp() ? adItem.getDownloadUrl() : null);
            adParams.setEndCardUrl(adItem.getExtraInfo());
            adParams.setAppName(adItem.getApkName());
        } catch (Exception ignore) {

        }
        return adParams;
    }

}
