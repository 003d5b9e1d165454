/*
 * Requests express draw ads from the ad SDK and delivers them as ExpressDrawMaterial objects. The
 * slot parameters come from the request context, and SDK errors are wrapped into a
 * LoadMaterialError. Successful results are converted and filtered before onMaterialsLoaded is
 * called.
 */
package com.xyz.sdk.e.source.toutiao;

import android.content.Context;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

public class ExpressDrawMaterialLoader implements MaterialLoader<ExpressDrawMaterial> {

  @Override
  public void loadMaterials(Context context, final RequestContext requestContext, final MaterialLoadCallback<ExpressDrawMaterial> callback) {
    //创建广告请求参数
    VfSlot request = new VfSlot.Builder()
        .setCodeId(requestContext.platform) //广告位id
        .setImageAcceptedSize(1080, 1920)
        .setSupportDeepLink(true)
        .setAdCount(requestContext.retryCount)
        .setOrientation(requestContext.duration == 2? 2: 1)
        .build();
    //请求广告
    TTVfSdk.getVfManager().createVfNative(context)
        .loadExpressDrawVf(request, new TTVfNative.NtExpressVfListener() {
          @Override
          public void onError(int code, String message) {
            // The SDK error code and message are carried in both the exception and the error
            // passed on.
            MaterialLoadException e = new MaterialLoadException(code, message);
            LoadMaterialError error = new LoadMaterialError(code, message, e);
            callback.onError(error);
          }
          //广告请求成功后，获取广告数据
          @Override
          public void onNtExpressVnLoad(List<TTNtExpressObject> ads) {
            List<ExpressDrawMaterial> materialList = toMaterials(requestContext, ads);
            callback.onMaterialsLoaded(materialList);
          }
        });
  }

  private List<ExpressDrawMaterial> toMaterials(RequestContext context, List<TTNtExpressObject> ads) {
    // A null or empty result gives null, not an empty list.
    if (ads == null || ads.isEmpty()) {
      return null;
    }
    List<ExpressDrawMaterial> result = new ArrayList<ExpressDrawMaterial>(ads.size());
    for (TTNtExpressObject info : ads) {
      ExpressDrawMaterial material = new ExpressDrawMaterial(info);
      // Because getMaterialType returns 15 for ExpressDrawMaterial, every converted object is
      // kept.
      if (material.getMaterialType() != -1) {
        result.add(material);
      }
    }
    return result;
  }

}
