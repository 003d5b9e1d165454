/*
 * Requests one express banner ad from the ad SDK for a request context and passes the resulting
 * materials to the callback. The pixel size in the request is converted to dp for the slot. SDK
 * errors are wrapped into a LoadMaterialError, and each returned SDK object becomes a
 * BannerExpressMaterial.
 */
package com.xyz.sdk.e.source.toutiao;

import android.content.Context;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.IBannerMaterial;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.engine.utils.IDensityUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerMaterialLoader implements MaterialLoader<IBannerMaterial> {
  /**
   * Resolved once for each loader instance, through CM.
   */
  private IDensityUtils densityUtils = CM.use(IDensityUtils.class);

  @Override
  public void loadMaterials(Context context, final RequestContext requestContext, final MaterialLoadCallback<IBannerMaterial> callback) {
    TTVfNative ttAdNative = TTVfSdk.getVfManager().createVfNative(context);

    float width = densityUtils.px2dp(context, requestContext.width);
    float height = densityUtils.px2dp(context, requestContext.height);
    // If either converted dimension is zero, both fall back to 320 by 80 dp. For example, a
    // request with a set width but a height of 0 still uses 320 by 80.
    if (width == 0 || height == 0) {
      width = 320;
      height = 80;
    }
    //创建广告请求参数
    VfSlot adSlot = new VfSlot.Builder()
        .setCodeId(requestContext.platform) //广告位id
        .setExpressViewAcceptedSize(width, height) //期望模板广告view的size,单位dp
        .setImageAcceptedSize(228, 150)
        .setSupportDeepLink(true)
        .setAdCount(1)
        .build();
    //请求广告，调用Banner广告异步请求接口
    ttAdNative.loadBnExpressVb(adSlot, new TTVfNative.NtExpressVfListener() {
      @Override
      public void onError(int code, String message) {
        // The SDK error code and message are kept both in the exception and in the error passed
        // on.
        MaterialLoadException e = new MaterialLoadException(code, message);
        LoadMaterialError error = new LoadMaterialError(code, message, e);
        callback.onError(error);
      }

      @Override
      public void onNtExpressVnLoad(List<TTNtExpressObject> ads) {
        List<IBannerMaterial> materialList = toMaterials(requestContext, ads);
        callback.onMaterialsLoaded(materialList);
      }
    });
  }

  private List<IBannerMaterial> toMaterials(RequestContext context, List<TTNtExpressObject> ads) {
    // A null or empty SDK result gives null, and that null is handed to onMaterialsLoaded as it
    // is.
    if (ads == null || ads.isEmpty()) {
      return null;
    }
    List<IBannerMaterial> result = new ArrayList<IBannerMaterial>(ads.size());
    for (TTNtExpressObject info : ads) {
      result.add(new BannerExpressMaterial(info));
    }
    return result;
  }

}
