/*
 * Wraps a loaded splash object together with its resolved material info and connects it to the
 * host's splash view. bindViews attaches a touch listener to the container and translates the
 * SDK's splash callbacks into SplashViewListener calls. It then adds the SDK-provided view to the
 * container. Download progress is connected separately, when the host registers a download state
 * listener.
 */
package com.xyz.sdk.e.source.toutiao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTSphObject;
import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;
import com.xyz.sdk.e.mediation.api.SplashViewListener;
import com.xyz.sdk.core.mediation.source.SplashMaterialWrapper;
import com.xyz.sdk.engine.utils.TouchUtils;

public class SplashMaterial extends SplashMaterialWrapper {
    TTSphObject splashObject;
    private TTAppDownloadListener downloadListener;

    public SplashMaterial(TTSphObject splashObject, IMaterialInfo materialInfo) {
        super(materialInfo);
        this.splashObject = splashObject;
    }

    private void bindDownloadListener(TTSphObject object, SplashMaterialWrapper splashMaterial) {
        // Non-download ads never get an SDK download listener. The early return on an existing
        // listener keeps repeated registrations from creating a second one.
        if (!splashMaterial.isDownload()) {
            return;
        }
        if (downloadListener != null) {
            return;
        }
        downloadListener = DownloadListenerFactory.createDownloadListener(splashMaterial);
        object.setDownloadListener(downloadListener);
    }

    @Override
    public void registerDownloadListener(DownloadStateListener downloadListener) {
        super.registerDownloadListener(downloadListener);
        bindDownloadListener(splashObject, this);
    }

    @Override
    public void bindViews(Activity activity, final ViewGroup container, final SplashViewListener viewListener) {
        TouchUtils.attachTouchListener(container, this);
        splashObject.setSplashInteractionListener(new TTSphObject.VfInteractionListener() {
            @Override
            public void onClicked(View view, int i) {
                if (viewListener != null) {
                    viewListener.onAdClicked();
                }
            }

            // Showing is reported as attachView with this material, not through a dedicated show
            // callback.
            @Override
            public void onShow(View view, int i) {
                if (viewListener != null) {
                    viewListener.attachView(container, SplashMaterial.this);
                }
            }

            @Override
            public void onSkip() {
                if (viewListener != null) {
                    viewListener.onAdSkip();
                }
            }

            // The SDK's time-over event is forwarded as onViewReady, and no other completion call
            // is made.
            @Override
            public void onTimeOver() {
                if (viewListener != null) {
                    viewListener.onViewReady();
                }
            }
        });
        container.addView(splashObject.getSplashView());
    }
}
