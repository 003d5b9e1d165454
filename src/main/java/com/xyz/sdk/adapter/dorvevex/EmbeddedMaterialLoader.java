/*
 * Starts a Dorvevex native ad request built from the mediation RequestContext and turns the
 * returned SDK ads into feed materials. loadMaterials copies the request fields, including
 * ctx.adCount, into an AdRequest2 and passes an EmbeddedLoadCallback that later posts results to
 * the main thread. toMaterials is called from there and wraps each ad in a DorvevexNativeMaterial.
 */
package com.xyz.sdk.adapter.dorvevex;

import android.content.Context;

import com.dorvevex.sdk.AdRequest2;
import com.dorvevex.sdk.AdSdkManager;
import com.dorvevex.sdk.NativeAd;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.core.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

public class EmbeddedMaterialLoader implements MaterialLoader<IEmbeddedMaterial> {

    @Override
    public void loadMaterials(Context context, RequestContext ctx, MaterialLoadCallback<IEmbeddedMaterial> mp) {
        // ctx.did is sent as the SDK user id and ctx.pid as the extra params.
        AdSdkManager.getInstance(context).getAdLoader().loadNative(
                new AdRequest2.Builder()
                        .setPgType(ctx.pgType)
                        .setChannel(ctx.channel)
                        .setSource(ctx.source)
                        .setAdCount(ctx.adCount)
                        .setAppId(ctx.platformAppId)
                        .setPositionId(ctx.positionId)
                        .setTagId(ctx.tagId)
                        .setPageIndex(ctx.pageIndex)
                        .setTimeoutMillis(ctx.timeoutMillis)
                        .setUserId(ctx.did)
                        .setExtraParams(ctx.pid)
                        .setPreload(ctx.preload)
                        .build(),
                new EmbeddedLoadCallback(this, mp, ctx)
        );
    }

    /**
     * 将广告数据对象集合转换为泛用型的对象集合，并丢弃无法识别广告类型的对象
     *
     * @param ctx      包含了本次请求广告位的信息
     * @param dorvevexMs  广告数据对象集合
     * @return 泛用的广告对象集合，没有数据时为 null
     */
    final List<IEmbeddedMaterial> toMaterials(RequestContext ctx, List<NativeAd> dorvevexMs) {
        if (dorvevexMs == null || dorvevexMs.isEmpty()) {
            return null;
        }
        List<IEmbeddedMaterial> themizedMs = new ArrayList<IEmbeddedMaterial>(dorvevexMs.size());
        for (NativeAd am : dorvevexMs) {
            IEmbeddedMaterial im = new DorvevexNativeMaterial(am);
            // Each ad is wrapped before filtering because the material maps the SDK image mode to
            // a type. Ads that map to -1 are dropped, so two ads with unrecognised modes give an
            // empty, non-null list.
            int ma = im.getMaterialType();
            if (ma != -1) {
                themizedMs.add(im);
            }
        }
        return themizedMs;
    }

}
