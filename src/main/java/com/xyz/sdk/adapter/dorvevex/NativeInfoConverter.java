package com.xyz.sdk.adapter.dorvevex;

import java.util.List;

import com.dorvevex.sdk.h;
import com.dorvevex.sdk.n;
import com.dorvevex.sdk.ad.a_2;
import com.dorvevex.sdk.impl.g;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import org.json.JSONArray;

/**
 * 合赞开屏广告数据转换器
 */
public class NativeInfoConverter {

    /**
     * 将合赞的开屏广告转换为内部使用的
     */
    public static IMaterialInfo convert(n splashAd) {
        // Never throws; conversion stops at the first exception and returns what has been filled
        // in.
        IMaterialInfo info = new DorvevexAdInfo();

        try {
            g ad = (g) splashAd;
            a_2 adEntity = ad.c();
            // Splash ads always use image mode 1.
            int imageMode = 1;
            info.setImageMode(imageMode);
            info.setTitle(adEntity.k());
            info.setDesc(adEntity.O());
            // Image URLs are stored as a JSON array string; a null or empty list leaves them
            // unset.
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
            // The download URL is set only when q() is true, otherwise null.
            String downloadUrl = adEntity.q() ? adEntity.h() : null;
            info.setDownloadUrl(downloadUrl);
            info.setAppName(adEntity.I());
            info.setPackageName(adEntity.f());
        } catch (Exception e) {
            // ignore
        }
        return info;
    }
}
