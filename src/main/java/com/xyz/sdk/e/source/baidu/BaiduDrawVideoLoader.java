/*
 * Loads portrait video ads through BaiduNativeManager, sizing the request from the
 * RequestContext's width and height and passing its platform field to the manager. Each returned
 * NativeResponse is wrapped in a BaiduNativeMaterial and handed to the mediation callback. Fail
 * and no-ad results both become a LoadMaterialError carrying the SDK's code and message. The
 * download, landing-page and click callbacks of this load listener do nothing.
 */
package com.xyz.sdk.e.source.baidu;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.IDrawVideoMaterial;
import com.xyz.sdk.core.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

public class BaiduDrawVideoLoader implements MaterialLoader<IDrawVideoMaterial> {

    @Override
    public void loadMaterials(Context context, final RequestContext requestContext, final MaterialLoadCallback<IDrawVideoMaterial> callback) {
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .setWidth(requestContext.width)
                .setHeight(requestContext.height).build();
        BaiduNativeManager manager = new BaiduNativeManager(context, requestContext.platform);
        manager.loadPortraitVideoAd(requestParameters, new BaiduNativeManager.PortraitVideoAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> materials) {
                // toMaterials returns null for a null or empty response list, and that null goes
                // to onMaterialsLoaded rather than being reported as an error.
                List<IDrawVideoMaterial> list = toMaterials(requestContext, materials);
                callback.onMaterialsLoaded(list);
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onNativeFail(int errorCode, String message) {
                LoadMaterialError error = new LoadMaterialError(errorCode, message);
                callback.onError(error);
            }

            @Override
            public void onNoAd(int errorCode, String message) {
                LoadMaterialError error = new LoadMaterialError(errorCode, message);
                callback.onError(error);
            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onAdClick() {

            }
        });
    }

    private List<IDrawVideoMaterial> toMaterials(RequestContext requestContext, List<NativeResponse> materials) {
        if (materials == null || materials.isEmpty()) {
            return null;
        }
        // A raw list lets IEmbeddedMaterial items be collected and returned as
        // List<IDrawVideoMaterial>.
        List list = new ArrayList<>(materials.size());
        for (NativeResponse response : materials) {
            IEmbeddedMaterial iEmbeddedMaterial = new BaiduNativeMaterial(response);
            // Entries typed -1 are left out; if none remain, an empty list is returned, not null.
            if (iEmbeddedMaterial.getMaterialType() != -1) {
                list.add(iEmbeddedMaterial);
            }
        }
        return list;
    }
}
