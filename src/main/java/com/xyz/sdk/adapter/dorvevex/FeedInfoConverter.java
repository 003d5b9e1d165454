package com.xyz.sdk.adapter.dorvevex;

import java.util.List;

import com.dorvevex.sdk.f;
import com.dorvevex.sdk.g;
import com.dorvevex.sdk.h;
import com.dorvevex.sdk.ad.a_2;
import com.dorvevex.sdk.impl.c_2;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import org.json.JSONArray;

/**
 * 合赞原生广告数据转换器
 */
public class FeedInfoConverter {

    /**
     * 将合赞的Object转换为中间类
     */
    public static IMaterialInfo convert(g ad) {
        // Always returns an info object. If any step throws, the fields set so far are kept and
        // the rest stay unset.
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
            // Image URLs are stored as a JSON array string, for example ["u1","u2"]. A null or
            // empty list leaves them unset.
            List<h> sources = ad.getImageList();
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
            boolean completed = adEntity.q();
            // The download URL is set only when q() is true; otherwise it is null.
            String downloadUrl = completed ? adEntity.h() : null;
            info.setDownloadUrl(downloadUrl);
            info.setAppName(adEntity.I());
            info.setPackageName(adEntity.f());
        } catch (Exception e) {
            // ignore
        }
        return info;
    }
}
