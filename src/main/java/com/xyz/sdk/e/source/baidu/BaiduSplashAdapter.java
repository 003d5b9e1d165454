/*
 * Loads a splash ad into a container supplied by the mediation layer and reports its life cycle to
 * a SplashViewListener. The SDK listener turns a loaded ad into a BaiduSplashMaterial and hands it
 * over through detachView, then attaches it when the ad is presented. Dismissal, failure and
 * closing of the landing page all release the ad. The ad, the container and the material are kept
 * in fields so that these callbacks, which arrive after loadSplash returns, can reach them.
 */
package com.xyz.sdk.e.source.baidu;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.SplashLoader;
import com.xyz.sdk.e.mediation.api.SplashViewListener;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.core.mediation.source.SplashMaterialWrapper;
import com.xyz.sdk.engine.utils.IHandlerUtils;

public class BaiduSplashAdapter implements SplashLoader {

    private SplashAd splashAd;
    private ViewGroup container;
    private SplashMaterialWrapper material;

    @Override
    public void loadSplash(Activity activity, RequestContext requestContext, final ViewGroup container, final SplashViewListener listener) {

        this.container = container;

        SplashInteractionListener interactionListener = new SplashInteractionListener() {
            @Override
            public void onADLoaded() {
                if (listener != null) {
                    // Reads the splashAd field, which is assigned before load() is called.
                    BaiduSplashMaterial material = new BaiduSplashMaterial(splashAd, BaiduSplashConverter.convertSplash(splashAd));
                    BaiduSplashAdapter.this.material = material;
                    listener.detachView(BaiduSplashAdapter.this.container, material);
                }
            }

            @Override
            public void onAdDismissed() {
                release();
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }

            @Override
            public void onAdFailed(String errorMsg) {
                release();
                if (listener != null) {
                    listener.onViewError(-1, errorMsg);
                }
            }

            @Override
            public void onAdPresent() {
                // 广告展示自动回调
                if (listener != null && material != null) {
                    // Here container is the loadSplash parameter, not the field, so it stays set
                    // even after release clears the field. material is the field saved in
                    // onADLoaded, so a present event that arrives before loading finishes does
                    // nothing.
                    listener.attachView(container, material);
                }
            }

            @Override
            public void onAdClick() {
                // 广告被点击自动回调
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onLpClosed() {
                release();
            }

        };

        // Any views left in the container are cleared before the new ad is requested.
        container.removeAllViews();

        RequestParameters.Builder builder = new RequestParameters.Builder()
                .addExtra("fetchAd", "false")
                .addExtra("use_dialog_frame", "true");

        splashAd = new SplashAd(activity, requestContext.platform, builder.build(), interactionListener);
        splashAd.load();
    }

    @Override
    public void cancel() {
    }

    /**
     * Destroys the ad at most once, since the field is then nulled. The container is cleared 1500
     * ms later rather than at once, and the delayed task reads the container field only when it
     * runs.
     */
    private void release() {
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
        CM.use(IHandlerUtils.class).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    container.removeAllViews();
                    container = null;
                }
            }
        }, 1500);
    }

}
