/*
 * Loads feed ads through the ad SDK's native manager and passes the wrapped results to the
 * mediation callback. A request is made only when the lifecycle observable reports a live top
 * activity; without one, the callback gets an error and nothing is requested. The SDK listener
 * turns a load into onMaterialsLoaded after convertResponses wraps each response. Failures and
 * no-fill both go to onError with the SDK's own code and message.
 */
package com.xyz.sdk.e.source.baidu;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.engine.utils.IStringUtils;
import com.xyz.sdk.engine.utils.IUtils;

import java.util.ArrayList;
import java.util.List;

public class BaiduFeedSource implements MaterialLoader<IEmbeddedMaterial> {

    private IStringUtils stringUtils = CM.use(IStringUtils.class);

    @Override
    public void loadMaterials(Context context, final RequestContext requestContext, final MaterialLoadCallback<IEmbeddedMaterial> callback) {

        // The native manager is built on the top activity, not on the passed context, so the
        // request is refused at once when that activity is missing or not alive.
        IActivityLifecycleObservable activityLifecycleObservable = CM.use(IActivityLifecycleObservable.class);
        Activity topActivity = activityLifecycleObservable.topActivity();
        if (topActivity == null || !CM.use(IUtils.class).isActivityAlive(topActivity)) {
            if (callback != null) {
                callback.onError(new LoadMaterialError(-1, "activity not alive"));
            }
            return;
        }

        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(3)
                .build();

        BaiduNativeManager baiduNativeManager = new BaiduNativeManager(topActivity, requestContext.platform);
        baiduNativeManager.setCacheVideoOnlyWifi(true);

        BaiduNativeManager.FeedAdListener listener = new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A null or empty response list reaches the callback as null, not as an empty
                // list.
                List<IEmbeddedMaterial> converted = convertResponses(requestContext, list);
                callback.onMaterialsLoaded(converted);
            }

            @Override
            public void onNativeFail(int errorCode, String errorMessage) {
                LoadMaterialError error = new LoadMaterialError(errorCode, errorMessage);
                callback.onError(error);
            }

            @Override
            public void onNoAd(int i, String s) {
                // No-fill takes the same onError path as a failure and keeps the SDK's code, so
                // the callback cannot tell the two apart except by that code.
                LoadMaterialError error = new LoadMaterialError(i, s);
                callback.onError(error);
            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {

            }
        };

        baiduNativeManager.loadFeedAd(requestParameters, listener);
    }

    /**
     * Wraps each response in a feed material and keeps it only when its material type is not -1.
     * For example, three responses where one resolves to type -1 give a list of two. The input
     * order is kept.
     */
    private List<IEmbeddedMaterial> convertResponses(RequestContext requestContext, List<NativeResponse> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        // The capacity covers the case where every response is kept.
        List<IEmbeddedMaterial> converted = new ArrayList<>(list.size());
        for (NativeResponse response : list) {
            BaiduFeedMaterial material = new BaiduFeedMaterial(response);
            if (material.getMaterialType() != -1) {
                converted.add(material);
            }
        }
        return converted;
    }

}
