/*
 * Converts an SDK native ad into an AdRecord. It casts the ad to NativeAdAdapter, reads its AdItem
 * and copies the fields into a new XMAdParams. If any step throws, copying stops and the record is
 * returned holding only what was set before the exception.
 */
package com.fenvenex.shadow.branch.source.rewardvideo;

import com.fenvenex.shadow.mediation.api.AdRecord;
import com.fenvenex.xm.AdConstants;
import com.fenvenex.xm.AdResource;
import com.fenvenex.xm.NativeAd;
import com.fenvenex.xm.ad.NativeAdAdapter;
import com.fenvenex.xm.adinfo.AdItem;

import java.util.List;

import org.json.JSONArray;

public class BannerInfoMapper {

    public static AdRecord toMaterialInfo(NativeAd nativeAd) {
        AdRecord adParams = new XMAdParams();
        try {
            NativeAdAdapter ad = (NativeAdAdapter) nativeAd;
            AdItem adItem = ad.getAd();

            int adType = adItem.getAdStyle();
            // Index becomes 2 only when the ad style equals AdConstants.TYPE_THREE. Any other
            // style gives 1.
            if (adType != AdConstants.TYPE_THREE && adType != AdConstants.TYPE_THREE) {
                adParams.setIndex(1);
            } else {
                adParams.setIndex(2);
            }

            adParams.setAdTitle(adItem.getTitle());
            adParams.setDescription(adItem.getDescription());
            // Images come from the NativeAd's own list, not from the AdItem.
            List<AdResource> resourceList = nativeAd.getImageList();
            // The URLs are stored as one JSON array string, so two images with URLs a and b give
            // ["a","b"]. A null or empty list leaves the field unset.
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
        } catch (Exception ignore) {

        }
        return adParams;
    }

}
