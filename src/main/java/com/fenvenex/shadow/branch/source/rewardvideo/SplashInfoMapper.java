/*
 * Maps an SDK reward video ad to an AdRecord by casting it to SplashAdAdapter and copying the
 * fields of its AdItem into a new XMAdParams. ExpressAdLoader uses it to build the wrapper it
 * shows. Any exception stops the copy and returns the record as filled so far.
 */
package com.fenvenex.shadow.branch.source.rewardvideo;

import com.fenvenex.shadow.mediation.api.AdRecord;
import com.fenvenex.xm.AdResource;
import com.fenvenex.xm.RewardVideoAd;
import com.fenvenex.xm.ad.SplashAdAdapter;
import com.fenvenex.xm.adinfo.AdItem;

import java.util.List;

import org.json.JSONArray;

public class SplashInfoMapper {

    public static AdRecord toMaterialInfo(RewardVideoAd rewardVideoAd) {
        AdRecord adParams = new XMAdParams();
        try {
            SplashAdAdapter adapter = (SplashAdAdapter) rewardVideoAd;
            AdItem adItem = adapter.getAd();

            // The index is always 1 here, whatever the ad style.
            adParams.setIndex(1);
            adParams.setAdTitle(adItem.getTitle());
            adParams.setDescription(adItem.getDescription());
            // Images are taken from the AdItem, and their URLs become one JSON array string. A
            // null or empty list leaves the field unset.
            List<AdResource> resourceList = adItem.getImages();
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
            // Null unless the item is marked as an app download.
            adParams.setVideoUrl(adItem.isDownloadApp() ? adItem.getDownloadUrl() : null);
            adParams.setEndCardUrl(adItem.getExtraInfo());
            adParams.setAppName(adItem.getApkName());
        } catch (Exception e) {
        }
        return adParams;
    }

}
