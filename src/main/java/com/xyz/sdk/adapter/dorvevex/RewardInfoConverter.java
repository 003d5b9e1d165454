package com.xyz.sdk.adapter.dorvevex;

import java.util.List;

import com.dorvevex.sdk.h;
import com.dorvevex.sdk.m;
import com.dorvevex.sdk.ad.a_2;
import com.dorvevex.sdk.impl.f;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import org.json.JSONArray;

/**
 * 合赞激励视频广告信息转换器
 */
public class RewardInfoConverter {

    /**
     * Never throws: a failed cast or getter leaves a partly filled info object.
     */
    public static IMaterialInfo convert(m ad) {
        IMaterialInfo info = new DorvevexAdInfo();

        try {
            f adWrapper = (f) ad;
            a_2 adEntity = adWrapper.a();
            // Reward ads always use image mode 2, unlike splash ads, which use 1.
            int imageMode = 2;
            info.setImageMode(imageMode);
            info.setTitle(adEntity.k());
            info.setDesc(adEntity.O());
            // Image URLs are stored as a JSON array string built from U(); a null or empty list
            // leaves them unset.
            List<h> sources = adEntity.U();
            if (null != sources && !sources.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (h imageInfo : sources) {
                    jsonArray.put(imageInfo.b());
                }
                info.setImageUrls(jsonArray.toString());
            }
            info.setIconUrl(adEntity.S());
            info.setAdvId(adEntity.X());
            info.setClickUrl(adEntity.T());
            String downloadUrl = adEntity.q() ? adEntity.h() : null;
            info.setDownloadUrl(downloadUrl);
            info.setAppName(adEntity.I());
            info.setPackageName(adEntity.f());
            // Only this converter sets the video URL.
            info.setVideoUrl(adEntity.n());
        } catch (Exception e) {
            // ignore
        }
        return info;
    }
}
