/*
 * Loads a single splash ad for the given activity and hands the result to the SplashViewListener.
 * loadSplash sizes the slot from the request, or from the display when the request gives no size,
 * and then starts the SDK load. On success it resolves material info through FieldReflector and
 * passes a new SplashMaterial to detachView. Errors and timeouts both end in onViewError. Every
 * callback does nothing when viewListener is null.
 */
package com.xyz.sdk.e.source.toutiao;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.MainThread;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bykv.vk.openvk.TTSphObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;
import com.xyz.sdk.e.mediation.api.SplashLoader;
import com.xyz.sdk.e.mediation.api.SplashViewListener;
import com.xyz.sdk.core.mediation.source.RequestContext;

public class SplashSource implements SplashLoader {
    @Override
    public void loadSplash(Activity activity, RequestContext requestContext, final ViewGroup container, final SplashViewListener viewListener) {
        TTVfNative ttVfNative = TTVfSdk.getVfManager().createVfNative(activity.getApplicationContext());
        int width = requestContext.width;
        int height = requestContext.height;
        // If either dimension is not positive, both are replaced: width becomes the display width
        // and height becomes 1.5 times that. For example, a 1080-pixel-wide screen gives 1080 by
        // 1620, and a request of 720 by 0 also loses its 720.
        if (width <= 0 || height <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            manager.getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
            height = (int) (1.5f * width);
        }
        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(requestContext.platform)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(width, height)
                .build();
        ttVfNative.loadSphVs(adSlot, new TTVfNative.SphVfListener() {
            @Override
            public void onSphVsLoad(TTSphObject ad) {

                if (viewListener != null) {
                    IMaterialInfo materialInfo = FieldReflector.resolveMaterial(ad);
                    SplashMaterial splashMaterial = new SplashMaterial(ad, materialInfo);
                    viewListener.detachView(container, splashMaterial);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (viewListener != null) {
                    viewListener.onViewError(errorCode, message);
                }
            }

            @Override
            public void onTimeout() {
                if (viewListener != null) {
                    // A timeout is reported with code -3 and the message "timeout", so hosts
                    // receive it through the same call as SDK errors.
                    viewListener.onViewError(-3, "timeout");
                }
            }
        }, 3000);
    }

    @Override
    @MainThread
    public void cancel() {
        
    }
}
