package com.xyz.sdk.adapter.dorvevex;

import java.util.List;

import com.dorvevex.sdk.f;
import com.dorvevex.sdk.h;
import com.dorvevex.sdk.i;
import com.dorvevex.sdk.ad.a_2;
import com.dorvevex.sdk.impl.c_2;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import org.json.JSONArray;

/**
 * 合赞插屏广告数据信息转换器
 */
public class ImageInfoConverter {

    /**
     * 将合赞的插屏广告转换为中间接口
     */
    public static IMaterialInfo convert(i ad) {
        // Same mapping as FeedInfoConverter; any exception leaves a partly filled info object.
        IMaterialInfo info = new DorvevexAdInfo();
        try {
            c_2 adView = (c_2) ad;
            a_2 adEntity = adView.d();
            int imageMode;
            // Image mode is 2 when V() equals f.f, otherwise 1.
            if (adEntity.V() == f.f)
                imageMode = 2;
            else
                imageMode = 1;
            info.setImageMode(imageMode);
            info.setTitle(adEntity.k());
            info.setDesc(adEntity.O());
            // The image list is read from the cast adView, not from the entity. A null or empty
            // list leaves image URLs unset.
            List<h> imageList = adView.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (h imageInfo : imageList) {
                    jsonArray.put(imageInfo.b());
                }
                info.setImageUrls(jsonArray.toString());
            }
            info.setIconUrl(adEntity.S());
            info.setAdvId(adEntity.X());
            info.setClickUrl(adEntity.T());
            // The download URL is set only when q() is true, otherwise null.
            info.setDownloadUrl(adEntity.q() ? adEntity.h() : null);
            info.setAppName(adEntity.I());
            info.setPackageName(adEntity.f());
        } catch (Exception e) {
            // ignore
        }
        return info;
    }
}
