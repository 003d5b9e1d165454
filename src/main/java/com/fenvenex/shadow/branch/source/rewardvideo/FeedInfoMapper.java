/*
 * Builds an AdRecord for an SDK interstitial ad. It casts the ad to RewardVideoAdAdapter and
 * copies the fields of its AdItem into a new XMAdParams. The index is always 2. A failed cast or
 * any other exception leaves the record partly filled, but it is still returned.
 */
package com.fenvenex.shadow.branch.source.rewardvideo;

import com.fenvenex.shadow.mediation.api.AdRecord;
import com.fenvenex.xm.AdResource;
import com.fenvenex.xm.InterstitialAd;
import com.fenvenex.xm.ad.RewardVideoAdAdapter;
import com.fenvenex.xm.adinfo.AdItem;

import java.util.List;

import org.json.JSONArray;

public class FeedInfoMapper {

    public static AdRecord toMaterialInfo(InterstitialAd interstitialAd) {
        AdRecord adParams = new XMAdParams();
        try {
            RewardVideoAdAdapter adapter = (RewardVideoAdAdapter) interstitialAd;
            AdItem adItem = adapter.getAd();

            adParams.setIndex(2);
            adParams.setAdTitle(adItem.getTitle());
            adParams.setDescription(adItem.getDescription());
            // Images are read from the AdItem, not from the ad object. Their URLs become one JSON
            // array string, and a null or empty list leaves the field unset.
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
